package Android.Yapian.SignalInfo;

import android.widget.CompoundButton;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.outer.activity.soundEnabled = isChecked;
    }

    SoundToggleListener(WarningSettingsClickListener outer) {
        super();
        this.outer = outer;
    }

    final WarningSettingsClickListener outer;
}
