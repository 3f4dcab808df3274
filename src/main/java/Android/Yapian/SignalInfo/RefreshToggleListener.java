package Android.Yapian.SignalInfo;

import android.widget.CompoundButton;

final class RefreshToggleListener implements CompoundButton.OnCheckedChangeListener {
    RefreshToggleListener(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.filterEnabled = isChecked;
        this.activity.queryListener.onClick(compoundButton);
    }

    final SignalInfoActivity activity;
}
