/*
 * Holds two static helpers: a hex parser that adds 13, and a one-button alert dialog.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.content.Context;

public final class MiscUtils {
	public static Integer parseHexPlus13(String hex) {
		Integer result;
		try {
			// Example: "1A" gives 26 + 13 = 39; null, non-hex or too-large input falls back to 13.
			result = Integer.parseInt(hex, 16) + 13;
		} catch (Exception e) {
			e.printStackTrace();
			result = 13;
		}
		return result;
	}
	
	public static void showAlertDialog(Context context, String message, String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(message);
		builder.setPositiveButton("关闭", null);
		builder.create().show();
	}
}
