/*
 * Click handler that closes the map's input dialog and does nothing while that dialog has not been
 * created.
 */
package Android.Yapian.SignalInfo;

import android.view.View;

final class DismissDialogListener
implements View.OnClickListener {
	
	final WebMap map;

	DismissDialogListener(WebMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(View v) {
		if (map.inputDialog != null)
			map.inputDialog.dismiss();
	}
}
