/*
 * "Delete selected" handler of the warning-history dialog. It removes every warning whose State is
 * 1, reloads the warnings, and re-checks the current cell.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class DeleteSelectedListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LogDatabaseHelper dbHelper = new LogDatabaseHelper(this.outer.activity);
        // Checked items equal rows with State=1, because WarningChoiceListener writes State as
        // each box is toggled. SQLite table names are case-insensitive, so [waring] is the same
        // table as [Waring].
        dbHelper.getWritableDatabase().execSQL("delete from [waring] where State=1");
        dbHelper.close();
        this.outer.activity.loadWarnings();
        this.outer.activity.showToast("已删除所选项目");
        this.outer.activity.checkWarning(this.outer.activity.lacText.getText().toString(), this.outer.activity.cidText.getText().toString());
    }

    DeleteSelectedListener(WarningHistoryClickListener outer) {
        super();
        this.outer = outer;
    }

    final WarningHistoryClickListener outer;
}
