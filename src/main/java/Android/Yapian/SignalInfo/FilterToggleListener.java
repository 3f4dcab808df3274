package Android.Yapian.SignalInfo;

import android.widget.CompoundButton;

final class FilterToggleListener implements CompoundButton.OnCheckedChangeListener {
    FilterToggleListener(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.filterEnabled = isChecked;
        this.activity.clearListener.onClick(compoundButton);
    }

    final SignalInfoActivity activity;
}
