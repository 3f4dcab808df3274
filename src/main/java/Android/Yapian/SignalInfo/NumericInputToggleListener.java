/*
 * Switches the LAC and CID inputs between a text keyboard and a number keypad as the hex checkbox
 * toggles.
 */
package Android.Yapian.SignalInfo;

import android.text.InputType;
import android.widget.CompoundButton;

final class NumericInputToggleListener implements CompoundButton.OnCheckedChangeListener {
    NumericInputToggleListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton ttb, boolean isChecked) {
        // Hex needs a text keyboard for the letters a-f; decimal gets a number keypad.
        if (isChecked) {
            // TYPE_CLASS_TEXT is used with no variation flags, so any characters can be typed, not
            // just hex digits.
            this.activity.lacEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            this.activity.cidEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            return;
        }
        this.activity.lacEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.activity.cidEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    final SearchActivity activity;
}
