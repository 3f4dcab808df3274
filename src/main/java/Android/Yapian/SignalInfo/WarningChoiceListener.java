/*
 * Writes a warning's State to the database as soon as its checkbox in the history dialog is
 * toggled: 1 when checked, 0 when unchecked. The "confirm" and "delete" buttons therefore act on
 * already-saved state.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;

final class WarningChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    WarningChoiceListener(WarningHistoryClickListener outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        String sql;
        // The item text comes from the list of the dialog shown in currentDialog, at the toggled
        // position.
        String itemText = this.outer.activity.currentDialog.getListView().getItemAtPosition(which).toString();
        // Items have the form "Lac-Cid"
        String[] parts = itemText.split("-");
        LogDatabaseHelper dbHelper = new LogDatabaseHelper(this.outer.activity);
        if(isChecked) {
            sql = "Update [Waring] set State=1 where Lac=? and Cid=?";
        }
        else {
            sql = "Update [Waring] set State=0 where Lac=? and Cid=?";
        }

        // parts[0] is Lac and parts[1] is Cid. For example, "4113-20591" updates the row with Lac
        // 4113 and Cid 20591.
        dbHelper.getWritableDatabase().execSQL(sql, new Object[] {parts[0], parts[1]});
        dbHelper.close();
    }

    final WarningHistoryClickListener outer;
}
