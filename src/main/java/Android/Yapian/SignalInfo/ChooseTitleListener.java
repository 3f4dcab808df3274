package Android.Yapian.SignalInfo;

import android.view.View;

/**
 * Opens the title chooser, whose choice reloads the list with that title's rows.
 */
final class ChooseTitleListener implements View.OnClickListener
{
	final LogActivity activity;

	ChooseTitleListener(LogActivity a)
	{
		this.activity = a;
	}

	public final void onClick(View v)
	{
		LogActivity.showTitleDialog(activity);
	}
}
