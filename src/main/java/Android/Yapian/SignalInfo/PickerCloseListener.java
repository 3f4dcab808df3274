/*
 * Resets the picker on Close: it empties the listing and sets currentDir to null, so
 * FilePickerItemListener ignores taps until onClick rebuilds both.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class PickerCloseListener implements DialogInterface.OnClickListener {
	final FilePickerClickListener picker;

	PickerCloseListener(final FilePickerClickListener p) {
		picker = p;
	}

	public final void onClick(DialogInterface dialog, int which) {
		picker.items.clear();
		picker.currentDir = null;
	}
}
