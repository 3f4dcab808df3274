package stubserver;

/**
 * Coordinate conversions that the stand-ins need: WGS84 to gcj02 (China's offset datum) and on to
 * Baidu's bd09, and back from bd09 to WGS84 by iterating the forward conversion. Points are
 * {lng, lat} in degrees.
 */
public final class CoordConvert {
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;
	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	public static double[] wgs84ToGcj02(double lng, double lat) {
		double x = lng - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ wave(x, y, 160.0);
		double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ wave(x, x, 150.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * Math.PI);
		dLng = dLng * 180.0 / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lng + dLng, lat + dLat };
	}

	/** The periodic part of the gcj02 offset along t (y for latitude, x for longitude). */
	private static double wave(double x, double t, double k) {
		return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)
				+ 20.0 * Math.sin(t * Math.PI) + 40.0 * Math.sin(t / 3.0 * Math.PI)
				+ k * Math.sin(t / 12.0 * Math.PI) + 2.0 * k * Math.sin(t / 30.0 * Math.PI)) * 2.0 / 3.0;
	}

	public static double[] gcj02ToBd09(double lng, double lat) {
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
		return new double[] { z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006 };
	}

	public static double[] wgs84ToBd09(double lng, double lat) {
		double[] g = wgs84ToGcj02(lng, lat);
		return gcj02ToBd09(g[0], g[1]);
	}

	/** The WGS84 point whose bd09 is the one given, found by fixed-point iteration. */
	public static double[] bd09ToWgs84(double lng, double lat) {
		double[] w = { lng, lat };
		for (int i = 0; i < 30; i++) {
			double[] b = wgs84ToBd09(w[0], w[1]);
			w[0] -= b[0] - lng;
			w[1] -= b[1] - lat;
		}
		return w;
	}
}
