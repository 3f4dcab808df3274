/*
 * Opens the warning-history dialog. It closes the current dialog and reads every row of the Waring
 * table. Each row becomes a "Lac-Cid" item with a checkbox set from State. WarningChoiceListener,
 * SaveHistoryListener and DeleteSelectedListener share this instance as outer so they can reach
 * the activity.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;

final class WarningHistoryClickListener implements View.OnClickListener {
    WarningHistoryClickListener(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.currentDialog.dismiss();
        LogDatabaseHelper dbHelper = new LogDatabaseHelper(this.activity);
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select _id,Lac,Cid,State from [Waring];", null);
        // Both arrays are sized from the cursor count, so index stays in range as each row fills
        // one slot.
        String[] items = new String[cursor.getCount()];
        boolean[] checked = new boolean[cursor.getCount()];
        int index = 0;
        while(cursor.moveToNext()) {
            items[index] = cursor.getInt(cursor.getColumnIndex("Lac")) + "-" + cursor.getInt(cursor.getColumnIndex("Cid"));
            // State 0 means unchecked, and any other value means checked.
            if(cursor.getInt(cursor.getColumnIndex("State")) == 0) {
                checked[index] = false;
            }
            else {
                checked[index] = true;
            }

            ++index;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setIcon(android.R.drawable.dialog_frame);
        builder.setTitle("历史记录");
        builder.setPositiveButton("确定更改", new SaveHistoryListener(this));
        builder.setNegativeButton("删除所选", new DeleteSelectedListener(this));
        // This second setIcon call replaces the icon set above.
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMultiChoiceItems(items, checked, new WarningChoiceListener(this));
        this.activity.currentDialog = builder.create();
        this.activity.currentDialog.show();
        // The cursor is closed only after its rows are copied into the arrays, so the dialog does
        // not depend on it.
        cursor.close();
        dbHelper.close();
    }

    final SignalInfoActivity activity;
}
