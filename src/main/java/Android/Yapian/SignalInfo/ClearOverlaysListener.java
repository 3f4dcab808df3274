/*
 * Dialog button handler that runs the page's ClearOverlays() script in the map's web view;
 * map.points is left unchanged.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class ClearOverlaysListener
implements DialogInterface.OnClickListener {
	
	final WebMap map;
	
	ClearOverlaysListener(WebMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		map.webView.loadUrl("javascript:ClearOverlays()");
	}
}
