/*
 * Cancel button of the new-version dialog: the click only dismisses the dialog and starts no
 * download.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask task;
	DismissClickListener(VersionCheckTask task)
	{
		this.task=task;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
