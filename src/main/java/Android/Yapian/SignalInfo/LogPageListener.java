package Android.Yapian.SignalInfo;

import android.view.View;

/**
 * Moves the log list by step pages (-1 previous, 1 next), then reloads it as onRestart does.
 */
final class LogPageListener implements View.OnClickListener
{
	final LogActivity activity;
	final int step;

	LogPageListener(LogActivity a, int step)
	{
		this.activity = a;
		this.step = step;
	}

	public final void onClick(View v)
	{
		activity.pageIndex += step;
		activity.reload();
	}
}
