/*
 * Serves a bound client. Code 0 stores the sender's reply messenger as service.client and at once
 * sends it the cell state (code 11) and the signal level as arg1 (code 10). Code 1 drops the
 * client, and any other code only reaches the base Handler.
 */
package Android.Yapian.SignalInfo;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

final class ClientMessageHandler
extends Handler {
	
	final CellService service;

	ClientMessageHandler(CellService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A client registers: remember its messenger and send it the current state
			service.client = msg.replyTo;
			try {
				service.client.send(Message.obtain(null, 11, service.cellState));
				service.client.send(Message.obtain(null, 10, service.signalLevel, 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			service.client = null;
			break;
		}
		super.handleMessage(msg);
	}
}
