/*
 * Handles the cancel button by emptying the browser's shared item list and dismissing the dialog,
 * with no export started.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class ExportCancelListener implements DialogInterface.OnClickListener {
	final FileBrowserDialog browser;
	
	ExportCancelListener(FileBrowserDialog browser) {
		super();
		this.browser = browser;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.browser.items.clear();
		this.browser.dialog.dismiss();
	}
}
