/*
 * Turns each signal report into a level on a 0 to 31 scale in service.signalLevel, picked by the
 * recorded network type, and stores the dBm equivalent in SignalUploader.signal. A stronger
 * reading, once the cell state has an mcc, refreshes the cell state's notifier. Every reading goes
 * to a registered client as message 10.
 */
package Android.Yapian.SignalInfo;

import android.os.Message;
import android.os.RemoteException;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

final class SignalStrengthListener
extends PhoneStateListener {
	
	final CellService service;
	
	SignalStrengthListener(CellService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onSignalStrengthsChanged(SignalStrength strength) {
		super.onSignalStrengthsChanged(strength);
		if (strength != null) {
			switch (SignalInfoActivity.networkType) {
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				service.signalLevel = strength.getCdmaDbm();
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				 // For LTE the level comes from the first reported cell; if that is not an LTE
				 // cell, the previous signalLevel stays.
				 List<CellInfo> cellInfos = service.telephonyManager.getAllCellInfo();
				 if (cellInfos != null && cellInfos.size() > 0){
					 CellInfo cellInfo = cellInfos.get(0);
					 if(cellInfo instanceof CellInfoLte){
						 CellInfoLte cl = (CellInfoLte) cellInfos.get(0);
						 service.signalLevel= cl.getCellSignalStrength().getDbm();
					 } 
				 }
				 break;
			default:
			service.signalLevel = strength.getGsmSignalStrength();
				break;
			}
			// Positive values above 31 are treated as dBm with the sign missing and are negated;
			// 99 becomes 0.
			if (service.signalLevel > 31 && service.signalLevel != 99) {
				service.signalLevel = service.signalLevel * -1;
			} else if (service.signalLevel == 99) {
				service.signalLevel = 0;
			}
			// Convert dBm values to the 0..31 ASU scale
			if (service.signalLevel < 0 && service.signalLevel >= -113) {
				// Integer division drops the half, e.g. -84 gives (-84 + 113) / 2 = 14.
				service.signalLevel = (service.signalLevel + 113) / 2;
			} else if (service.signalLevel < -113) {
				service.signalLevel = 0;
			}
			Log.d("cellservice", "------------------>信号强度设定=" + service.signalLevel);
			// Back to dBm: level 14 gives -113 + 28 = -85, so an odd input such as -84 comes back
			// one lower.
			int ss = -113 + service.signalLevel * 2;
			// Only a rise refreshes the notifier, but the new value is stored either way.
			if (ss > SignalUploader.signal) {
				SignalUploader.signal = ss;
				if (service.cellState.cellInfo.mcc > 0) {
					service.cellState.notifier.update();
					service.cellState.notifier.notifyChanged();
				}
			} else {
				SignalUploader.signal = ss;
			}
			if (service.client != null) {
				try {
					service.client.send(Message.obtain(service.handler,
							10, service.signalLevel, 0));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
