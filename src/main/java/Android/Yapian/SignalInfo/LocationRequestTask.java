/*
 * Timer task that, on each run while the service has a TelephonyManager, asks the platform to
 * report the cell location again, which reaches onCellLocationChanged.
 */
package Android.Yapian.SignalInfo;

import android.telephony.CellLocation;

import java.util.TimerTask;

public final class LocationRequestTask
extends TimerTask {

	final CellService service;
	
	public LocationRequestTask(CellService service) {
		super();
		this.service = service;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void run() {
		if (service.telephonyManager != null) {
			CellLocation.requestLocationUpdate();
		}
	}
}
