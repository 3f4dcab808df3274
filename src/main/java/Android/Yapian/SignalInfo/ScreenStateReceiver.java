/*
 * Reacts to screen broadcasts: screen off forces the shared SignalUploader.signal to -113, screen
 * on only logs the current value. Other actions are ignored.
 */
package Android.Yapian.SignalInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ScreenStateReceiver extends BroadcastReceiver
{
	String action=null;
	final CellService service;
	ScreenStateReceiver(CellService serv)
	{
		service=serv;
	}
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		action=intent.getAction();
		if(Intent.ACTION_SCREEN_OFF.equals(action))
		{
			// The location listener compares this value with the logged best; for a cell with no
			// row, -113 beats -114 and is stored.
			SignalUploader.signal=-113;
			Log.d("cellservice","---------------->已锁屏，信号设置为-113");
		}
		else if(Intent.ACTION_SCREEN_ON.equals(action))
		{
			Log.d("cellservice","---------------->已开屏，信号自动更新="+SignalUploader.signal);
		}
	}
}
