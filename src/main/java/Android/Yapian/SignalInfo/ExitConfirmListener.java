/*
 * Exit confirmation handler. It finishes the activity and then unbinds the activity's
 * serviceConnection.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    ExitConfirmListener(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        this.activity.unbindService(this.activity.serviceConnection);
    }

    final SignalInfoActivity activity;
}
