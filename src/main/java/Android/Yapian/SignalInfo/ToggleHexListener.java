/*
 * Sets the hex box to the opposite of the watched box's new state. It switches both inputs to
 * numeric entry when the watched box is checked, and to text entry, which allows the letters a to
 * f, when it is not.
 */
package Android.Yapian.SignalInfo;

import android.text.InputType;
import android.widget.CompoundButton;

final class ToggleHexListener
implements android.widget.CompoundButton.OnCheckedChangeListener {
	
	final WebMap map;
	
	ToggleHexListener(WebMap map) {
		this.map = map;
	}

	@Override
	public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
		if (isChecked) {
			map.hexCheck.setChecked(false);
			map.firstInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			map.secondInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			map.hexCheck.setChecked(true);
			map.firstInput.setInputType(InputType.TYPE_CLASS_TEXT);
			map.secondInput.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}
}
