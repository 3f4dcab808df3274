/*
 * Save button of the warning-settings dialog. It upserts the typed Lac/Cid pair into the Waring
 * table: an existing row gets State updated, and a new row is inserted. State is 1 when the enable
 * box is checked and 0 otherwise. Afterwards it closes the dialog, reloads the warnings, and
 * re-checks the current cell.
 */
package Android.Yapian.SignalInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

final class SaveWarningClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        SQLiteDatabase db = new LogDatabaseHelper(this.outer.activity).getWritableDatabase();
        // Lac and Cid are taken as typed text and bound as parameters, so quotes in the input
        // cannot alter the SQL.
        String lac = this.outer.lacInput.getText().toString();
        String cid = this.outer.cidInput.getText().toString();
        Cursor cursor = db.rawQuery("select Lac,Cid from [Waring] where Lac=? and Cid=?", new String[] {lac, cid});
        // A matching row is found, so the existing pair is updated instead of being inserted
        // again.
        if(cursor.moveToNext()) {
            String sql;
            if(this.outer.enableCheck.isChecked()) {
                sql = "update [Waring] set State=1 where Lac=? and Cid=?";
            }
            else {
                sql = "update [Waring] set State=0 where Lac=? and Cid=?";
            }

            // Each branch closes the cursor before writing, then closes the database.
            cursor.close();
            db.execSQL(sql, new Object[] {lac, cid});
            db.close();
        }
        else {
            String insertSql;
            if(this.outer.enableCheck.isChecked()) {
                insertSql = "Insert into [Waring](Lac,Cid,State) values(?,?,1);";
            }
            else {
                insertSql = "Insert into [Waring](Lac,Cid,State) values(?,?,0);";
            }

            cursor.close();
            db.execSQL(insertSql, new Object[] {lac, cid});
            db.close();
        }

        // The activity's currentDialog is the settings dialog that WarningSettingsClickListener
        // opened.
        this.outer.activity.currentDialog.dismiss();
        this.outer.activity.loadWarnings();
        this.outer.activity.checkWarning(this.outer.activity.lacText.getText().toString(), this.outer.activity.cidText.getText().toString());
        this.outer.activity.showToast(this.outer.lacInput.getText() + "-" + this.outer.cidInput.getText() + "已加入报警");
    }

    SaveWarningClickListener(WarningSettingsClickListener outer) {
        super();
        this.outer = outer;
    }

    final WarningSettingsClickListener outer;
}
