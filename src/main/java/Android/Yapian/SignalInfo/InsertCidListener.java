package Android.Yapian.SignalInfo;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Inserts the single-entry dialog's cell into Cids, with Lac and Cid stored by the rule that
 * ImportTask uses, then shows the last page, where the new row is.
 */
final class InsertCidListener implements DialogInterface.OnClickListener {
	final CellEntryDialog entry;

	InsertCidListener(CellEntryDialog entry) {
		this.entry = entry;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CellDatabase db = new CellDatabase(entry.activity);
		db.openWritable();
		db.database.execSQL("Insert Into Cids(MNC,Lac,Cid,Lng,Lat,CidName,CidAddr) values(?,?,?,?,?,?,?);",
				new Object[] {
						entry.selected,
						EnterActivity.parseHexOffset(entry.lacInput.getText().toString().trim()),
						EnterActivity.parseHexOffset(entry.cidInput.getText().toString().trim()),
						entry.lngInput.getText().toString().trim(),
						entry.latInput.getText().toString().trim(),
						entry.cnameInput.getText().toString().trim(),
						entry.caddrInput.getText().toString().trim() });
		db.database.close();
		// recordCount still holds the count before this row, which makes it the index of the last
		// page now.
		entry.activity.loadPage(entry.activity.recordCount / entry.activity.pageSize);
		Toast.makeText(entry.activity, "已导入数据1条", Toast.LENGTH_SHORT).show();
	}
}
