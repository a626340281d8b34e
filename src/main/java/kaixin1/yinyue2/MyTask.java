/*
 * Downloads the page at the first URL off the UI thread, collects its body as text, and reports to
 * the given Handler: what -1 with no payload on an IOException, or what 0 carrying the text when
 * the task finishes.
 */
package kaixin1.yinyue2;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

//下载音乐页面信息的线程

public class MyTask extends AsyncTask<String, Integer, StringBuffer> {
	private Handler mHandler;
	private StringBuffer sbHTML;

	public MyTask(Handler handler) {
		mHandler = handler;
		sbHTML = new StringBuffer();
	}

	@Override
	protected StringBuffer doInBackground(String... urls) {
		DefaultHttpClient httpCleint = new DefaultHttpClient(); //客户端
		HttpGet get=new HttpGet(urls[0]); // GET请求
		try {
			HttpResponse hr = httpCleint.execute(get); //发送客户端请求给Wen服务器
			//解析服务器发送回来的响应
			BufferedReader br = new BufferedReader(new InputStreamReader(hr
					.getEntity().getContent()));
			sbHTML = new StringBuffer();
			String temp = br.readLine();
			while(temp != null){
				// readLine drops line endings, so '\n' is re-added to keep the page's line
				// structure.
				sbHTML.append(temp).append('\n');
				temp = br.readLine();
			}
		} catch (IOException e) { //打开连接失败
			//发送空消息
			mHandler.sendEmptyMessage(-1);
			// A null result makes onPostExecute send nothing, so a failure produces only the -1
			// message.
			return null;
		} finally {
			// Runs on success and failure alike, releasing the client's connections.
			httpCleint.getConnectionManager().shutdown();
		}
		return sbHTML;
	}
//下载操作执行完成后，更新UI
	@Override
	protected void onPostExecute(StringBuffer result) {
		if(result!=null){  //结果非空时才通知UI
			Message msg =mHandler.obtainMessage();
			msg.what = 0;
			msg.obj = result;
			
			mHandler.sendMessage(msg);
		}
		super.onPostExecute(result);
	}
}
