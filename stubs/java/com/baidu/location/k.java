package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. Only the coordinate type, a(String), changes what
 * the stand-in client hands on; the other switches have no effect.
 */
public final class k {
	String coordType = "gcj02";

	public void a() {}
	public void b() {}
	public void c() {}
	public void d() {}
	public void e() {}
	public void f() {}
	public void g() {}

	public void a(String coordType) {
		this.coordType = coordType;
	}

	public void b(String addressType) {}
}
