/*
 * One shared instance; every setting is ignored.
 */
package a.b.c;

import android.content.Context;

/**
 * Stand-in for the ad SDK's manager, which can't be had here: it takes its settings and shows no
 * ad.
 */
public final class AdManager {
	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}

	public void setEnableDebugLog(boolean enable) {
	}
}
