package Android.Yapian.SignalInfo;

import android.widget.CompoundButton;

/**
 * Ticks or clears every row of the page shown.
 */
final class AdapterToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final LogActivity activity;

	AdapterToggleListener(LogActivity a)
	{
		this.activity = a;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		LogListAdapter adapter = (LogListAdapter) activity.recordList.getAdapter();
		adapter.setAllChecked(isChecked);
		adapter.notifyDataSetChanged();
	}
}
