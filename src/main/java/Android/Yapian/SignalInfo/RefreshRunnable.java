/*
 * Runs as a once-a-second tick on the activity's handler. It appends the current level to the
 * signal graph and redraws it. While inWarning is set it flips four panels between red and black
 * and calls toggleAlarm each tick; once the warning clears, the panels go back to black. Each run
 * reposts the activity's refreshTask after 1000 ms.
 */
package Android.Yapian.SignalInfo;

import android.graphics.Color;

import java.io.IOException;

final class RefreshRunnable implements Runnable 
{
	final SignalInfoActivity activity;
	RefreshRunnable(SignalInfoActivity act)
	{
		activity=act;
	}
	@Override
	public final void run() 
	{
		activity.signalView.signalLevels.add(activity.signalLevel);
		activity.signalView.refresh();
		if(activity.inWarning)
		{
			// blinkColor records the last color applied, so successive ticks alternate
			// black→red→black.
			if(activity.blinkColor==Color.BLACK)
			{
				activity.signalPanel1.setBackgroundColor(Color.RED);
	    		activity.signalPanel3.setBackgroundColor(Color.RED);
	    		activity.signalPanel2.setBackgroundColor(Color.RED);
	    		activity.signalPanel4.setBackgroundColor(Color.RED);
	    		activity.blinkColor=Color.RED;
			}
			else
			{
				activity.signalPanel1.setBackgroundColor(Color.BLACK);
	    		activity.signalPanel3.setBackgroundColor(Color.BLACK);
	    		activity.signalPanel2.setBackgroundColor(Color.BLACK);
	    		activity.signalPanel4.setBackgroundColor(Color.BLACK);
	    		activity.blinkColor=Color.BLACK;
			}
			try
			{
				activity.toggleAlarm();
			} 
			catch (IllegalStateException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		else
		{
			// Repaints only when the panels are not already black.
			if(activity.blinkColor!=Color.BLACK)
			{
				activity.signalPanel1.setBackgroundColor(Color.BLACK);
	    		activity.signalPanel3.setBackgroundColor(Color.BLACK);
	    		activity.signalPanel2.setBackgroundColor(Color.BLACK);
	    		activity.signalPanel4.setBackgroundColor(Color.BLACK);
	    		activity.blinkColor=Color.BLACK;
			}
		}
		// Posted after toggleAlarm's exceptions are caught, so an alarm failure does not end the
		// loop.
		activity.handler.postDelayed(activity.refreshTask, 1000);
	}
}
