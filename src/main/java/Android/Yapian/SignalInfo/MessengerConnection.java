/*
 * Manages the activity's Messenger link to a bound service. On connect it wraps the service binder
 * in serviceMessenger. It then sends message what 0 whose replyTo is a new clientMessenger on
 * messageHandler, so the service has a channel back to the activity. On disconnect it sends what 1
 * and clears serviceMessenger.
 */
package Android.Yapian.SignalInfo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class MessengerConnection implements ServiceConnection {
    MessengerConnection(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.activity.serviceMessenger = new Messenger(service);
        try {
            Message message = Message.obtain(null, 0);
            // clientMessenger is created before sending so replyTo is never null in the what 0
            // message.
            this.activity.clientMessenger = new Messenger(this.activity.messageHandler);
            message.replyTo = this.activity.clientMessenger;
            this.activity.serviceMessenger.send(message);
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        try {
            // The binder is gone at this point, so this send can fail. Failures are caught as
            // RemoteException and only printed.
            this.activity.serviceMessenger.send(Message.obtain(null, 1));
        }
        catch(RemoteException e) {
            e.printStackTrace();
        }

        // serviceMessenger is cleared even if the send above failed.
        this.activity.serviceMessenger = null;
    }

    final SignalInfoActivity activity;
}
