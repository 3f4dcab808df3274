package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. Only the coordinate type, a(String), changes what
 * the stand-in client hands on; the other switches are kept and have no effect.
 */
public final class k {
	String coordType = "gcj02";
	String addressType = "";
	int switches = 0;

	public void a() { switches |= 1; }
	public void b() { switches |= 2; }
	public void c() { switches |= 4; }
	public void d() { switches |= 8; }
	public void e() { switches |= 16; }
	public void f() { switches |= 32; }
	public void g() { switches |= 64; }

	public void a(String coordType) {
		this.coordType = coordType;
	}

	public void b(String addressType) {
		this.addressType = addressType;
	}
}
