package Android.Yapian.SignalInfo;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the current screen.
 */
final class DisplayUtil
{
	static int dip2px(Context context, float dip)
	{
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
