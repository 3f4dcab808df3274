/*
 * Keeps the log list's selection in step with its checkboxes. Each checkbox id is its row
 * position, set by LogListAdapter.getView. The handler records that position in checkedIds, moves
 * the activity's shared cursor to the row, and adds or removes a summary map for it in
 * activity.selectedItems, matching entries by the row's _id.
 */
package Android.Yapian.SignalInfo;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.Map;

final class LogCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final LogListAdapter adapter;

	LogCheckedChangeListener(LogListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton btnView,
			boolean isChecked) {
		CheckBox chk = (CheckBox) btnView;
		boolean add = true;
		Map<String, String> listitem;

		if (isChecked) {
			this.adapter.checkedIds.add(chk.getId());
		} else {
			this.adapter.checkedIds.remove(chk.getId());
		}
		// This repositions the shared cursor, which getView and getItemId move again before each
		// read.
		if (this.adapter.activity.cursor.moveToPosition(chk.getId())) {
			if (!isChecked) {
				// Unchecking removes only the first map with this _id.
				for (int i = 0; i < this.adapter.activity.selectedItems.size(); i++) {
					if (Integer
							.parseInt(this.adapter.activity.selectedItems
									.get(i).get("id")) == this.adapter.activity.cursor
							.getInt(this.adapter.activity.cursor
									.getColumnIndex("_id"))) {
						this.adapter.activity.selectedItems.remove(i);
						break;
					}
				}
			} else {
				// getView calls setChecked after attaching this listener, so restoring a ticked
				// row fires a true event again; this search keeps selectedItems from getting a
				// second map for the same _id.
				for (int i = 0; i < this.adapter.activity.selectedItems.size(); i++) {
					if (Integer
							.parseInt(this.adapter.activity.selectedItems
									.get(i).get("id")) == this.adapter.activity.cursor
							.getInt(this.adapter.activity.cursor
									.getColumnIndex("_id"))) {
						add = false;
						break;
					}
				}
				if (add) {
					listitem = new HashMap<String, String>();
					listitem.put("CidName", this.adapter.activity.cursor.getString(this.adapter.activity.cursor
							.getColumnIndex("CidName")));
					listitem.put("Lac", String.valueOf(this.adapter.activity.cursor.getInt(this.adapter.activity.cursor
							.getColumnIndex("Lac"))));
					listitem.put("Signal", this.adapter.activity.cursor.getInt(this.adapter.activity.cursor
							.getColumnIndex("Signal")) + "dbm");
					listitem.put("Cid", String.valueOf(this.adapter.activity.cursor.getInt(this.adapter.activity.cursor
							.getColumnIndex("Cid"))));
					// The map key is MCC, but its value comes from the MNC column.
					listitem.put("MCC", String.valueOf(this.adapter.activity.cursor.getInt(this.adapter.activity.cursor
							.getColumnIndex("MNC"))));
					listitem.put("id", String
							.valueOf(this.adapter.activity.cursor.getInt(this.adapter.activity.cursor
									.getColumnIndex("_id"))));
					this.adapter.activity.selectedItems
							.add(listitem);
				}
			}
		}
	}
}
