/*
 * Downloads an update package in the background behind a horizontal progress dialog that shows
 * percent done, then hands the saved file to the system installer or shows a failure toast. The
 * constructor fixes the target path and shows the dialog at once. doInBackground waits the given
 * delay, streams the HTTP body to disk and returns 1 or 0, which onPostExecute reads; the dialog's
 * cancel button cancels the task.
 */
package Android.Yapian.SignalInfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadTask extends AsyncTask
{
	final SignalInfoActivity activity;
	/*下载版本号*/
	String version;
	/*下载文件大小*/
	Long fileSize;
	/*下载地址*/
	String url;
	ProgressDialog progressDialog;
	private File apkFile;
	ApkDownloadTask(SignalInfoActivity act,String uri,long size,String v)
	{
		activity=act;
		version=v;
		fileSize=size;
		url=uri;
		// The name embeds the version string, so each version is saved as its own file in a
		// signalInfo folder on external storage.
		apkFile=new File(Environment.getExternalStorageDirectory().toString()+File.separator+"signalInfo"+File.separator+"基站侦测v"+version+".apk");
		progressDialog=new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL) ;
		progressDialog.setMessage("更新文件下载中...");
		progressDialog.setButton("取    消",new CancelDownloadListener(this));
		progressDialog.show();
	}
	@Override
	protected final Object doInBackground(Object... params)
	{
		// The caller must pass Integer values; UpgradeClickListener passes {100}, a 100 ms wait
		// before connecting.
		return this.download((Integer[])params);
	}
	private Integer download(Integer... delay)
	{
		// Stays 0 on a non-200 reply, any exception or an empty body; becomes 1 only once at least
		// one byte was written.
		Integer result=0;
		if(delay.length>0&&delay[0].intValue()>0)
		{
			try 
			{
				Thread.sleep(delay[0].intValue());
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		InputStream is=null;
		FileOutputStream fos=null;
		try
		{
			URL url2=new URL(url);
			System.out.println(url);
			HttpURLConnection conn=(HttpURLConnection)url2.openConnection();
			if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				is=conn.getInputStream();
				// Creates the signalInfo folder if it is missing, before the output stream opens
				// on it.
				apkFile.getParentFile().mkdirs();
				fos=new FileOutputStream(apkFile);
				byte[] buffer=new byte[1024];
				int len=0;
				int numread=0;
				while((len=is.read(buffer))>0)
				{
					fos.write(buffer,0,len);
					fos.flush();
					numread+=len;
					// Bytes read so far over the expected size, e.g. 512000 read of fileSize
					// 1024000 gives 50.
					int percent=(int)(((double)numread/(double)this.fileSize)*100);
					this.publishProgress(new Integer[]{percent});
				}
				fos.flush();
				if(numread>0)
				{
					result=1;
				}
			}
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
		finally
		{
			if(fos!=null)
			{
				try 
				{
					fos.close();
				}
				catch (IOException e)
				{
				}
			}
			if(is!=null)
			{
				try 
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return result;
	}
	
	@Override
	protected final void onCancelled()
	{
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
		}
		super.onCancelled();
	}
	
	@Override
	protected final void onPostExecute(Object result) 
	{
		Integer res=(Integer)result;
		progressDialog.dismiss();
		// Only result 1 starts the installer; any other value shows the failure toast.
		if(res.intValue()==1)
		{
			String filePath=apkFile.getPath();
			Intent intent=new Intent(Intent.ACTION_VIEW);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		intent.setDataAndType(Uri.parse("file://"+filePath),"application/vnd.android.package-archive");
    		activity.startActivity(intent);
		}
		else
		{
			Toast.makeText(activity,"下载失败!", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) 
	{
		Integer[] progress=(Integer[])values;
		// progress[0] is the percent computed in download.
		progressDialog.setProgress(progress[0]);
	}
}
