/*
 * Replaces TelephonyManager.getNeighboringCellInfo so tests can set the neighbouring cells the app
 * reads.
 */
package Android.Yapian.SignalInfo;

import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The device's neighbouring cells, which Robolectric's own shadow does not give.
 */
@Implements(TelephonyManager.class)
public class NeighborShadow extends ShadowTelephonyManager {
	/**
	 * Static, so it is shared by every shadowed TelephonyManager. Each call returns a copy, so
	 * callers cannot change the list.
	 */
	static final List<NeighboringCellInfo> neighbors = new ArrayList<NeighboringCellInfo>();

	@Implementation
	protected List<NeighboringCellInfo> getNeighboringCellInfo() {
		return new ArrayList<NeighboringCellInfo>(neighbors);
	}
}
