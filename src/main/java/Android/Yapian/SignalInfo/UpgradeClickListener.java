/*
 * Upgrade button of the new-version dialog: closes it and starts an ApkDownloadTask with the URL,
 * byte size and version from the version check.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class UpgradeClickListener implements DialogInterface.OnClickListener
{
	private final String url;
	private final long fileSize;
	private final String version;
	final VersionCheckTask task;
	UpgradeClickListener(VersionCheckTask task,String url,long fileSize,String v)
	{
		this.task=task;
		this.url=url;
		this.fileSize=fileSize;
		version=v;
	}
	@Override
	public final void onClick(DialogInterface dialog,int which) 
	{
		dialog.dismiss();
		// The {100} argument delays the download by 100 ms before it connects.
		new ApkDownloadTask(task.activity,url,fileSize,version).execute(new Integer[]{100});
	}
}
