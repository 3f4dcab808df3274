/*
 * Sets the decimal box to the opposite of the watched box's new state. setChecked calls the other
 * box's listener only when its state actually changes.
 */
package Android.Yapian.SignalInfo;

import android.widget.CompoundButton;

final class ToggleDecimalListener
implements android.widget.CompoundButton.OnCheckedChangeListener {
	
	final WebMap map;
	
	ToggleDecimalListener(WebMap map) {
		this.map = map;
	}

	@Override
	public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
		if (isChecked)
			map.decimalCheck.setChecked(false);
		else
			map.decimalCheck.setChecked(true);
	}
}
