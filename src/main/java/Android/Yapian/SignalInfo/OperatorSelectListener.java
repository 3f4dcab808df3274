package Android.Yapian.SignalInfo;

import android.widget.RadioGroup;

/**
 * Sets the operator of the single-entry dialog; an unknown id keeps the previous value.
 */
final class OperatorSelectListener implements RadioGroup.OnCheckedChangeListener {
	final CellEntryDialog entry;

	OperatorSelectListener(CellEntryDialog entry) {
		this.entry = entry;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio0:
			entry.selected = 46000;
			break;
		case R.id.radio1:
			entry.selected = 46001;
			break;
		case R.id.radio2:
			entry.selected = 46003;
			break;
		}
	}
}
