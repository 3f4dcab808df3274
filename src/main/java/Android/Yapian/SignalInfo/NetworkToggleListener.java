package Android.Yapian.SignalInfo;

import android.widget.CompoundButton;

/**
 * Mirrors the network checkbox into useNetwork. Checking it with no connection shows a warning and
 * unchecks the box.
 */
final class NetworkToggleListener implements CompoundButton.OnCheckedChangeListener {
    NetworkToggleListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton ttb, boolean isChecked) {
        if (isChecked) {
            if (!SearchActivity.isNetworkAvailable(this.activity)) {
                this.activity.showAlert("网络未连接！", "警告");
                this.activity.networkCheck.setChecked(false);
            }
            this.activity.useNetwork = true;
            return;
        }
        this.activity.useNetwork = false;
    }

    final SearchActivity activity;
}
