package Android.Yapian.SignalInfo;

import android.view.View;

/**
 * 上一页
 * 
 */
final class PreviousPageListener implements View.OnClickListener {
	final EnterActivity activity;

	PreviousPageListener(EnterActivity a) {
		this.activity = a;
	}

	public final void onClick(View v) {
		// Passes pageIndex - 1 to loadPage without any check here.
		activity.loadPage(activity.pageIndex - 1);
	}
}
