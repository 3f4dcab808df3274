/*
 * Cancel button handler for the warning-settings dialog: it dismisses the activity's current
 * dialog and shows a cancellation toast, writing nothing to the database.
 */
package Android.Yapian.SignalInfo;

import android.view.View;

final class CancelWarningClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        this.outer.activity.currentDialog.dismiss();
        this.outer.activity.showToast("已取消操作");
    }

    CancelWarningClickListener(WarningSettingsClickListener outer) {
        super();
        this.outer = outer;
    }

    final WarningSettingsClickListener outer;
}
