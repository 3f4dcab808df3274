package Android.Yapian.SignalInfo;

import android.widget.CompoundButton;

final class RefreshToggleListener implements CompoundButton.OnCheckedChangeListener {
    RefreshToggleListener(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.refreshEnabled = isChecked;
        this.activity.refreshClickListener.onClick(compoundButton);
    }

    final SignalInfoActivity activity;
}
