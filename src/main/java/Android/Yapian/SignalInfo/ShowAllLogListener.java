package Android.Yapian.SignalInfo;

import android.view.View;

/**
 * Shows every title's rows, from the first page.
 */
final class ShowAllLogListener implements View.OnClickListener
{
	final LogActivity activity;

	ShowAllLogListener(LogActivity a)
	{
		this.activity = a;
	}

	public final void onClick(View v)
	{
		activity.currentTitle = "";
		activity.pageIndex = 0;
		activity.reload();
	}
}
