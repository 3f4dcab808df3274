/*
 * Asks the update server whether a newer release exists, sending the current version code and
 * appType, and if so offers the upgrade in a dialog. The reply is plain text of key=value parts
 * separated by semicolons; fetchRelease turns it into a map, or null on any failure. onPostExecute
 * reads url, size, info and ver from the map and wires the buttons to UpgradeClickListener and
 * DismissClickListener.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

final class VersionCheckTask extends AsyncTask
{
	final SignalInfoActivity activity;
	VersionCheckTask(SignalInfoActivity act)
	{
		activity=act;
	}
	@Override
	protected final Object doInBackground(Object... params) 
	{
		return this.fetchRelease((Integer[])params);
	}
	
	private Map fetchRelease(Integer... delay)
	{
		Map params=null;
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
		HttpURLConnection conn=null;
		try
		{
			URL url=new URL(String.format("https://www.cellsignal.example:3304/SignalCHK.aspx?ver=%d&type=%d",SignalInfoActivity.getVersionCode(activity),activity.appType));
			conn=(HttpURLConnection)url.openConnection();
			int responseCode=conn.getResponseCode();
			if(responseCode==HttpURLConnection.HTTP_OK)
			{
				// Lines are joined with no separator, so a reply spread over lines reads as one
				// string.
				BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer buff=new StringBuffer();
				String line="";
				while((line=reader.readLine())!=null)
				{
						buff.append(line);
				}
				reader.close();
				String content=buff.toString();
				if(content!=null&&content.length()>0)
				{
					String[] paramGroup=content.split(";");
					// A reply with no semicolon gives no map and no dialog;
					// "url=u;size=2048;info=fix;ver=2.1" gives four entries.
					if(paramGroup.length>1)
					{
						params=new HashMap();
						String longStr=null;
						int index;
						for(int i=0;i<paramGroup.length;i++)
						{
							longStr=paramGroup[i];
							index=longStr.indexOf("=");
							// Splits at the first '=', so a value may contain '='; a part with no
							// '=' makes substring throw, and the catch returns null.
							params.put(longStr.substring(0, index), longStr.substring(index+1, longStr.length()));
						}
					}
				}
			}
		}
		catch(Exception x)
		{
			// Any exception discards a partly built map.
			params=null;
		}
		finally
		{
			if(conn!=null)
			{
				conn.disconnect();
			}
		}
		return params;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		Map params=(Map)result;
		if(params!=null)
		{
			if(Environment.getExternalStorageDirectory()!=null)//sd卡存在时
			{
				String url=(String)params.get("url");
				// size is in kilobytes: "2048" becomes 2097152 bytes, shown through
				// FileSizeFormatter and used by ApkDownloadTask for percent.
				long fileSize=1024*Long.parseLong((String)params.get("size"));
				String sFileSize=FileSizeFormatter.format(fileSize);
				String updInfo=(String)params.get("info");
				String ver=(String)params.get("ver");
				String tip="发现新版本 v"+ver+"   "+sFileSize;
				new AlertDialog.Builder(activity)
				.setTitle(tip)
				.setMessage(updInfo)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("升    级", new UpgradeClickListener(this,url,fileSize,ver))
				.setNegativeButton("取    消", new DismissClickListener(this)).create().show();
			}
		}
	}
}
