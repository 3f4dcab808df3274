/*
 * Starts an ExportTask for the current title in the browsed folder, then empties the browser's
 * item list and closes the dialog.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class ExportConfirmListener implements DialogInterface.OnClickListener {
	final FileBrowserDialog browser;
	
	ExportConfirmListener(FileBrowserDialog browser) {
		super();
		this.browser = browser;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String theFile = "";
		
		// currentPath stays empty until a row is tapped; otherwise path /sdcard and title T give
		// /sdcard/T.txt.
		if (!this.browser.currentPath.equals("")) {
			theFile = this.browser.currentPath + "/" + this.browser.activity.currentTitle + ".txt";
		} else {
			theFile = "./" + this.browser.activity.currentTitle + ".txt";
		}
		new ExportTask(this.browser.activity).execute(new String[] { theFile });
		this.browser.items.clear();
		this.browser.dialog.dismiss();
	}
}
