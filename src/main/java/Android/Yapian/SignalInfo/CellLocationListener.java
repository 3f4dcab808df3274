/*
 * Keeps the service's cell state in step with the phone's serving cell. Each location report is
 * turned into area, cell and network ids (and, for CDMA, base station coordinates), taken from the
 * first LTE cell info or from the GSM or CDMA location. The values are compared with the stored
 * ones using the network type the activity recorded. Only a real change updates service.cellState,
 * refreshes its notifier, records the current network type and sends the state to a registered
 * client.
 */
package Android.Yapian.SignalInfo;

import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

final class CellLocationListener
extends PhoneStateListener {

	final CellService service;

	CellLocationListener(CellService service) {
		super();
		this.service = service;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onCellLocationChanged(CellLocation location) {
		super.onCellLocationChanged(location);
		if (location != null) {
			int lac = 0;
			int cid = 0;
			int nid = 0;
			double lat = 0.0D;
			double lng = 0.0D;
			// getAllCellInfo needs API 17, so on older devices an LTE network falls through to the
			// GSM and CDMA branches and the ids come from the CellLocation itself.
			boolean isApi17 = Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1;
			if (isApi17 && SignalInfoActivity.networkType == TelephonyManager.NETWORK_TYPE_LTE){
				List<CellInfo> cellInfos = service.telephonyManager.getAllCellInfo();
				if (cellInfos!=null && cellInfos.size()>0){
					// Only the first reported cell is read; if it is not an LTE cell, lac, cid and
					// nid all stay 0.
					CellInfo cellInfo = cellInfos.get(0);
					if (cellInfo instanceof CellInfoLte){
						CellInfoLte cl = (CellInfoLte) cellInfos.get(0); 
						// The tracking area code goes into lac, the cell identity into cid and the
						// physical cell id into nid, so the LTE case below compares them with the
						// stored lac, cid and nid.
						lac = cl.getCellIdentity().getTac();
						cid = cl.getCellIdentity().getCi();
						nid = cl.getCellIdentity().getPci();
						lat = 0;
						lng = 0;
					}
				}
			} else if (location instanceof GsmCellLocation) {
				GsmCellLocation gl = (GsmCellLocation) location;
				lac = gl.getLac();
				cid = gl.getCid();
				// Larger cell ids are folded to their low part, e.g. 70000 becomes 70000 % 65536 =
				// 4464.
				if (cid > 65536) {
					cid = cid % 65536;
				}
			} else if (location instanceof CdmaCellLocation) {
				CdmaCellLocation cdmal = (CdmaCellLocation) location;
				// CDMA ids reuse the same locals: the system id is carried as lac and the base
				// station id as cid.
				lac = cdmal.getSystemId();
				cid = cdmal.getBaseStationId();
				nid = cdmal.getNetworkId();
				// Base station coordinates come in units of 0.25 seconds
				lng = cdmal.getBaseStationLongitude() * 0.25D / 3600.0D;
				// For example, a raw latitude of 144000 gives 144000 * 0.25 / 3600 = 10 degrees.
				lat = cdmal.getBaseStationLatitude() * 0.25D / 3600.0D;
				if (cid > 65536) {
					cid = cid % 65536;
				}
			}

			String netOperator = service.telephonyManager.getNetworkOperator();
			int radioType = SignalInfoActivity.networkType;
			// The recorded network type, not the kind of CellLocation, decides which stored fields
			// are compared. When nothing changed, the method returns early and neither networkType
			// nor the client is touched.
			switch (radioType) {
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				if (cid != service.cellState.cellInfo.bid 
				|| lac != service.cellState.cellInfo.sid
				|| nid != service.cellState.cellInfo.nid) {
					if (netOperator != null) {
						service.cellState.setOperator(netOperator);
					}
					service.cellState.cellInfo.sid = lac;
					service.cellState.setNid(nid);
					service.cellState.cellInfo.bid = cid;
					// Rounds to five decimals, e.g. 10.1234567 becomes Math.round(1012345.67) /
					// 100000.0 = 10.12346.
					service.cellState.cellInfo.cdmaLatitude = Math.round(lat*100000)/100000.0D;
					service.cellState.cellInfo.cdmaLongitude = Math.round(lng*100000)/100000.0D;
					service.cellState.notifier.update();
					service.cellState.notifier.notifyChanged();
				} else {
					return;
				}
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				if (cid != service.cellState.cellInfo.cid 
				|| lac != service.cellState.cellInfo.lac
				|| nid != service.cellState.cellInfo.nid) {
					if (netOperator != null) {
						service.cellState.setOperator(netOperator);
					}
					service.cellState.setLac(lac);
					service.cellState.setNid(nid);
					service.cellState.setCid(cid);
					service.cellState.notifier.update();
					service.cellState.notifier.notifyChanged();
				} else {
					return;
				}
				break;
			default:
				if (cid != service.cellState.cellInfo.cid
				|| lac != service.cellState.cellInfo.lac) {
					if (netOperator != null) {
						service.cellState.setOperator(netOperator);
					}
					service.cellState.setLac(lac);
					service.cellState.setCid(cid);
					service.cellState.notifier.update();
					service.cellState.notifier.notifyChanged();
				} else {
					return;
				}
				break;
			}
			service.cellState.networkType = service.telephonyManager.getNetworkType();
			// Message 11 carries the whole cell state, the same code ClientMessageHandler sends on
			// registration. It is held back while SignalUploader.signal is -113, the lowest value
			// SignalStrengthListener can store.
			if (service.client != null && SignalUploader.signal != -113) {
				try {
					service.client.send(Message.obtain(service.handler,
							11, service.cellState));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void onDataConnectionStateChanged(int state) {
		super.onDataConnectionStateChanged(state);
	}
}
