/*
 * Polls once a second until the interstitial ad has loaded, then shows it and decrements the
 * activity's spotAdCount. At most one ad per run; with spotAdCount zero or below it shows nothing.
 */
package Android.Yapian.SignalInfo;

import a.b.c.st.SpotManager;

final class SpotAdThread extends Thread
{
	final SignalInfoActivity activity;
	SpotAdThread(SignalInfoActivity act)
	{
		activity=act;
	}
	
	@Override
	public final void run()
	{
		while(activity.spotAdCount>0)
		{
			// 判断插屏广告是否准备完毕
            if (!SpotManager.getInstance(activity).checkLoadComplete()) 
            {
                try 
                {
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
                continue;
            }
            SpotManager.getInstance(activity).showSpotAds(activity);
            activity.spotAdCount--;
            // Returns right after one display, so the loop repeats only while waiting for loading.
            return;
		}
		super.run();
	}
}
