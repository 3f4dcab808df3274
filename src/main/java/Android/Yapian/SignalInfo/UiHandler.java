/*
 * Applies service updates on the UI thread by message code: 10 brings the signal level in arg1 for
 * setSignalLevel, 11 brings the CellServiceCore in obj for updateCellInfo. Other codes fall
 * through to the base handler.
 */
package Android.Yapian.SignalInfo;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler
{
	final SignalInfoActivity activity;
	UiHandler(SignalInfoActivity act)
	{
		activity=act;
	}
	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 10:
				int level=msg.arg1;
				SignalInfoActivity.setSignalLevel(activity, level);
				// updateCellInfo puts the address up only over the placeholder, and catches up
				// with a cell change whose message 11 was held back.
				activity.uiHandler.sendEmptyMessage(233);
				break;
			case 11:
				CellServiceCore updatedService=(CellServiceCore)msg.obj;
				SignalInfoActivity.updateCellInfo(activity, updatedService);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
