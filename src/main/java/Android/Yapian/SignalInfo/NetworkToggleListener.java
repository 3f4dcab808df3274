package Android.Yapian.SignalInfo;

import android.widget.CompoundButton;

/**
 * Mirrors the network checkbox into networkOnly. Checking it with no connection shows a warning and
 * unchecks the box.
 */
final class NetworkToggleListener implements CompoundButton.OnCheckedChangeListener {
    NetworkToggleListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton ttb, boolean isChecked) {
        if (isChecked) {
            if (!SearchActivity.isNetworkConnected(this.activity)) {
                this.activity.showDialog("网络未连接！", "警告");
                this.activity.netCheck.setChecked(false);
                // The unchecking has already set networkOnly to false.
                return;
            }
            this.activity.networkOnly = true;
            return;
        }
        this.activity.networkOnly = false;
    }

    final SearchActivity activity;
}
