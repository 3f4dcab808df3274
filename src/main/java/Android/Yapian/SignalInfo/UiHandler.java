package Android.Yapian.SignalInfo;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler
{
	final SignalInfoActivity activity;
	private UiHandler(SignalInfoActivity act)
	{
		activity=act;
	}
	// package-visible entry to the private constructor
	UiHandler(SignalInfoActivity act, byte marker)
	{
		this(act);
	}
	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
			case 10:
				int progress=msg.arg1;
				SignalInfoActivity.access$600(activity, progress);
				if(activity.cellCore.address!=null)
				{
					activity.addressText.setText(activity.cellCore.address);
				}
				break;
			case 11:
				CellServiceCore updatedService=(CellServiceCore)msg.obj;
				SignalInfoActivity.access$200(activity, updatedService);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
