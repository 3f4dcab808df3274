/*
 * Dialog button listener whose onClick does nothing, so pressing its button triggers no action of
 * its own.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

/**
 * 无操作点击监听
 */
final class NoOpClickListener implements DialogInterface.OnClickListener
{
	final LogActivity activity;
	NoOpClickListener(LogActivity a){activity=a;}

	@Override
	public final void onClick(DialogInterface dlg, int which)
	{
	}
}
