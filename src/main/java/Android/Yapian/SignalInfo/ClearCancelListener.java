/*
 * Dialog button handler with an empty body. Pressing it only closes the dialog, and the record
 * list is left untouched.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class ClearCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

    ClearCancelListener(ClearRecordsClickListener outer) {
        super();
        this.outer = outer;
    }

    final ClearRecordsClickListener outer;
}
