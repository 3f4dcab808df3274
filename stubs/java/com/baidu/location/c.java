package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener: receives each fix.
 */
public interface c {
	void a(a_2 location);
}
