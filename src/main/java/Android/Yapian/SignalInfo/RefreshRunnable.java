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
		activity.signalView.signalLevels.add(activity.signalLevel);
		activity.signalView.refresh();
		if(activity.inWarning)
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
			if(activity.blinkColor!=-16777216)
			{
				activity.signalPanel1.setBackgroundColor(-16777216);
	    		activity.signalPanel3.setBackgroundColor(-16777216);
	    		activity.signalPanel2.setBackgroundColor(-16777216);
	    		activity.signalPanel4.setBackgroundColor(-16777216);
	    		activity.blinkColor=-16777216;
			}
		}
		activity.handler.postDelayed(activity.refreshTask, 1000);
	}
}
