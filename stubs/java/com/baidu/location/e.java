package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import stubserver.CoordConvert;

/**
 * Stand-in for the Baidu location SDK's client, which can't be had here. c() takes the device's own
 * last location from Android's LocationManager (network first, then GPS) and hands it to the
 * registered listener on the main thread as a network fix (type 161), converted from WGS84 to the
 * coordinate type of the options ("bd09ll" or "gcj02"). Without a location nothing is handed on;
 * d() drops a fix that is still pending.
 */
public final class e {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private c listener;
	private k options = new k();
	private Runnable pending;

	public e(Context context) {
		this.context = context;
	}

	public void a(k options) {
		this.options = options;
	}

	public void b(c listener) {
		this.listener = listener;
	}

	public void c() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException denied) {
			return;
		}
		if (location == null || listener == null) {
			return;
		}
		double[] point = "bd09ll".equals(options.coordType)
				? CoordConvert.wgs84ToBd09(location.getLongitude(), location.getLatitude())
				: CoordConvert.wgs84ToGcj02(location.getLongitude(), location.getLatitude());
		final a_2 fix = new a_2(161, point[1], point[0], location.getAccuracy());
		final c target = listener;
		handler.removeCallbacks(pending);
		pending = new Runnable() {
			public void run() {
				pending = null;
				target.a(fix);
			}
		};
		handler.post(pending);
	}

	public void d() {
		if (pending != null) {
			handler.removeCallbacks(pending);
			pending = null;
		}
	}
}
