/*
 * Tracks whether the "Cids" tab is showing: selecting it sets neighborsVisible and refreshes the
 * neighbor list at once, any other tab clears the flag.
 */
package Android.Yapian.SignalInfo;

import android.widget.TabHost;

final class CidsTabListener implements TabHost.OnTabChangeListener
{
	final SignalInfoActivity activity;
	CidsTabListener(SignalInfoActivity act)
	{
		activity=act;
	}
	@Override
	public final void onTabChanged(String tag)
	{
		if(tag.equals("Cids"))
		{
			activity.neighborsVisible=true;
			activity.updateNeighbors();
		}
		else
		{
			activity.neighborsVisible=false;
		}
	}
}
