/*
 * Loading only sets the flag checkLoadComplete reports; showing, dismissing and settings do
 * nothing.
 */
package a.b.c.st;

import android.content.Context;

/**
 * Stand-in for the ad SDK's spot (interstitial) ads, which can't be had here: loading completes at
 * once, and no ad is ever shown, so there is never one to dismiss.
 */
public final class SpotManager {
	private static SpotManager instance;
	private boolean loaded;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void setAutoCloseSpot(boolean autoClose) {
	}

	public void setCloseTime(long millis) {
	}

	public void loadSpotAds() {
		loaded = true;
	}

	public boolean checkLoadComplete() {
		return loaded;
	}

	public void showSpotAds(Context context) {
	}

	/**
	 * Returns whether an ad was closed: never, as none is shown.
	 */
	public boolean disMiss(boolean closeAnimation) {
		return false;
	}

	public void unregisterSceenReceiver() {
	}
}
