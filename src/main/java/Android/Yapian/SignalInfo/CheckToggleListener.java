/*
 * Whenever a row of an AdapterView is tapped, finds a CheckBox inside the tapped row's view by the
 * row's index and sets it to the opposite of its current checked state.
 */
package Android.Yapian.SignalInfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * ListView条目选择状态切换监听
 */
final class CheckToggleListener implements AdapterView.OnItemClickListener
{
	final LogActivity activity;
	
	CheckToggleListener(LogActivity a)
	{
		activity=a;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> array, View view, int index, long id)
	{
	    CheckBox ck = (CheckBox)view.findViewById(index);
	    if (ck.isChecked())
	    {
			ck.setChecked(false);
	    }
	    else
	    {
			ck.setChecked(true);
	    }
	}
}
