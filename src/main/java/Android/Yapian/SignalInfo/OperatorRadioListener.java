/*
 * Stores the checked operator radio as 46000, 46001 or 46003 in map.selectedOperator; any other id
 * leaves it unchanged.
 */
package Android.Yapian.SignalInfo;

import android.widget.RadioGroup;

final class OperatorRadioListener
implements RadioGroup.OnCheckedChangeListener {
	
	final WebMap map;
	
	OperatorRadioListener(WebMap map) {
		this.map = map;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			map.selectedOperator = 46000;
			break;
		case R.id.radio1:
			map.selectedOperator = 46001;
			break;
		case R.id.radio2:
			// 46003 makes InsertPointListener read the inputs as sid and bid.
			map.selectedOperator = 46003;
			break;
		}
	}
}
