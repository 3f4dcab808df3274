package Android.Yapian.SignalInfo;

/**
 * The static block loads the "yapian" native library when the class is first used. If the library
 * is missing, initialization fails and none of the native methods can be called.
 */
public class E {
	
	static {
	      System.loadLibrary("yapian");
	}
	public static native String e1(String input);
	public static native String e2(String input);
	public static native String d(String input);
}
