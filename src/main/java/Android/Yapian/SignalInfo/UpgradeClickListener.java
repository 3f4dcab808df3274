package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class UpgradeClickListener implements DialogInterface.OnClickListener
{
	private final String url;
	private final long fileSize;
	private final String version;
	final VersionCheckTask task;
	UpgradeClickListener(VersionCheckTask f,String Url,long ms,String v)
	{
		task=f;
		url=Url;
		fileSize=ms;
		version=v;
	}
	@Override
	public final void onClick(DialogInterface dialog,int which) 
	{
		dialog.dismiss();
		new ApkDownloadTask(task.activity,url,fileSize,version).execute(new Integer[]{100});
	}
}
