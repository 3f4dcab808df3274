/*
 * Cancel button of the download dialog: closes it, then cancels the task with interruption
 * allowed.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener
{
	final ApkDownloadTask task;
	CancelDownloadListener(ApkDownloadTask task)
	{
		this.task=task;
	}
	@Override
	public final void onClick(DialogInterface dialog,int which) 
	{
		dialog.dismiss();
		task.cancel(true);
	}
}
