/*
 * Dialog button handler with an empty body. Pressing the button only closes the dialog.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    NoOpDialogListener(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    final SignalInfoActivity activity;
}
