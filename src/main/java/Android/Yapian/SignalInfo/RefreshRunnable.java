package Android.Yapian.SignalInfo;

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
		activity.signalChart.values.add(activity.currentSignal);
		activity.signalChart.redraw();
		if(activity.alarmOn)
		{
			if(activity.blinkColor==-16777216)
			{
				activity.signalPanel1.setBackgroundColor(-65536);
	    		activity.signalPanel3.setBackgroundColor(-65536);
	    		activity.signalPanel2.setBackgroundColor(-65536);
	    		activity.signalPanel4.setBackgroundColor(-65536);
	    		activity.blinkColor=-65536;
			}
			else
			{
				activity.signalPanel1.setBackgroundColor(-16777216);
	    		activity.signalPanel3.setBackgroundColor(-16777216);
	    		activity.signalPanel2.setBackgroundColor(-16777216);
	    		activity.signalPanel4.setBackgroundColor(-16777216);
	    		activity.blinkColor=-16777216;
			}
			try
			{
				activity.playAlarm();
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
			if(activity.blinkColor!=-16777216)
			{
				activity.signalPanel1.setBackgroundColor(-16777216);
	    		activity.signalPanel3.setBackgroundColor(-16777216);
	    		activity.signalPanel2.setBackgroundColor(-16777216);
	    		activity.signalPanel4.setBackgroundColor(-16777216);
	    		activity.blinkColor=-16777216;
			}
		}
		activity.timerHandler.postDelayed(activity.refreshTask, 1000);
	}
}
