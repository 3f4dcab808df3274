/*
 * Holds one fix, set only through the package-private constructor.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix: d() its type (161 = a network fix), a() latitude,
 * b() longitude, c() radius in metres, and b.g the address (null when unknown).
 */
public final class a_2 {
	/**
	 * The address part of a fix.
	 */
	public static final class Address {
		public String g;
	}

	private final int type;
	private final double latitude;
	private final double longitude;
	private final float radius;
	public final Address b = new Address();

	a_2(int type, double latitude, double longitude, float radius) {
		this.type = type;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public int d() {
		return type;
	}

	public double a() {
		return latitude;
	}

	public double b() {
		return longitude;
	}

	public float c() {
		return radius;
	}
}
