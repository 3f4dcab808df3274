/*
 * Maps the three carrier radio buttons to an mcc value on the search activity's shared cellLookup.
 * OpenMapClickListener later forwards that value as the Mcc extra.
 */
package Android.Yapian.SignalInfo;

import android.widget.RadioGroup;

final class CarrierRadioListener implements RadioGroup.OnCheckedChangeListener {
    CarrierRadioListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId) {
            case R.id.radio0: {
                this.activity.cellLookup.mcc = 46000;
                break;
            }
            case R.id.radio1: {
                this.activity.cellLookup.mcc = 46001;
                break;
            }
            case R.id.radio2: {
                this.activity.cellLookup.mcc = 46003;
                break;
            }
            // Any other checked id, including -1 when the group is cleared, leaves mcc at its
            // previous value.
            default: {
                break;
            }
        }
    }

    final SearchActivity activity;
}
