/*
 * Main-thread Handler that refreshes the activity's cell display. It responds only to message what
 * 233, and only while a tracker exists.
 */
package Android.Yapian.SignalInfo;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    RefreshHandler(SignalInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other what value, a null message, or a null tracker is ignored silently.
        if(msg != null && msg.what == 233 && this.activity.tracker != null) {
            SignalInfoActivity.updateCellInfo(this.activity, this.activity.tracker);
        }
    }

    final SignalInfoActivity activity;
}
