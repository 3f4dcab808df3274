/*
 * List-dialog handler that centres the map on the chosen point. which indexes map.points, so the
 * dialog items must be in the same order, and SetMapCenter gets longitude, latitude and that
 * index.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

import java.util.Map;

final class MarkerClickListener
implements DialogInterface.OnClickListener {
	
	final WebMap map;
	
	MarkerClickListener(WebMap map) {
		this.map = map;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Map<String, String> mapper = map.points.get(which);
		map.webView.loadUrl("javascript:SetMapCenter(" + mapper.get("Lng") + ","
				+ mapper.get("Lat") + "," + which + ")");
		dialog.dismiss();
	}
}
