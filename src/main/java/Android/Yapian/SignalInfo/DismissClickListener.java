package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	final VersionCheckTask task;
	DismissClickListener(VersionCheckTask f)
	{
		task=f;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
