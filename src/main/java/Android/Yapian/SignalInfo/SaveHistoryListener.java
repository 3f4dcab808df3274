/*
 * "Confirm changes" handler of the warning-history dialog. It saves nothing, because
 * WarningChoiceListener writes each checkbox change to the database as it is toggled. It reloads
 * warnings, shows a toast, and re-checks the current cell.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class SaveHistoryListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.outer.activity.loadWarnings();
        this.outer.activity.showToast("已更改设置");
        this.outer.activity.checkWarning(this.outer.activity.lacText.getText().toString(), this.outer.activity.cidText.getText().toString());
    }

    SaveHistoryListener(WarningHistoryClickListener outer) {
        super();
        this.outer = outer;
    }

    final WarningHistoryClickListener outer;
}
