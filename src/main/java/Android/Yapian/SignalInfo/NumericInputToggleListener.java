package Android.Yapian.SignalInfo;

import android.widget.CompoundButton;

/**
 * Switches the LAC and CID fields together, so both fields always share one input type.
 */
final class NumericInputToggleListener implements CompoundButton.OnCheckedChangeListener {
    NumericInputToggleListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton ttb, boolean isChecked) {
        // 1 = free text input, 2 = numeric input
        if (isChecked) {
            this.activity.lacEdit.setInputType(1);
            this.activity.cidEdit.setInputType(1);
            return;
        }
        this.activity.lacEdit.setInputType(2);
        this.activity.cidEdit.setInputType(2);
    }

    final SearchActivity activity;
}
