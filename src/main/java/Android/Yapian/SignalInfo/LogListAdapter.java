/*
 * Binds the rows of the activity's shared log cursor to the list and tracks which rows are ticked.
 * getView moves the cursor, inflates a fresh row view, fills the Lac, Cid, name, time and signal
 * texts, and wires the checkbox to a LogCheckedChangeListener, using the row position as the
 * checkbox id. Selection lives in two places that must change together: checkedIds holds
 * positions, and activity.selectedItems holds one summary map per selected _id.
 */
package Android.Yapian.SignalInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class LogListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Position to checkbox map for getItem; entries are overwritten on rebind and never removed.
	 */
	private Map<Integer, CheckBox> items = new HashMap<Integer, CheckBox>();
	final LogActivity activity;
	/**
	 * Positions, not _id values, so they refer to the current cursor and lose meaning once it is
	 * replaced.
	 */
	HashSet<Integer> checkedIds = new HashSet<Integer>();

	/**
	 * Scratch references that each getView call overwrites; between calls they point at the row
	 * bound last.
	 */
	private TextView logLacText;
	private TextView logCidText;
	private TextView logCidNameText;
	private TextView logSignalText;
	private TextView logTimeText;
	private CheckBox checkBox;

	public LogListAdapter(LogActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * When checked is true, every row not ticked yet has its position and map added. When false,
	 * both collections are cleared. On an empty cursor nothing changes, even for false.
	 */
	public final void setAllChecked(boolean checked) {
		Map<String, String> listitem;

		if (this.activity.cursor.moveToFirst()) {
			do {
				// Only the collections change here; checkboxes already on screen keep their state
				// until getView binds them again.
				if (checked && this.checkedIds.add(this.activity.cursor.getPosition())) {
					listitem = new HashMap<String, String>();
					listitem.put("CidName", this.activity.cursor.getString(this.activity.cursor.getColumnIndex("CidName")));
					listitem.put("Lac", String.valueOf(this.activity.cursor.getInt(this.activity.cursor.getColumnIndex("Lac"))));
					listitem.put("Signal", this.activity.cursor.getInt(this.activity.cursor.getColumnIndex("Signal")) + "dbm");
					listitem.put("Cid", String.valueOf(this.activity.cursor.getInt(this.activity.cursor.getColumnIndex("Cid"))));
					listitem.put("MCC", String.valueOf(this.activity.cursor.getInt(this.activity.cursor.getColumnIndex("MNC"))));
					listitem.put("id", String.valueOf(this.activity.cursor.getInt(this.activity.cursor.getColumnIndex("_id"))));
					this.activity.selectedItems.add(listitem);
				} else if (!checked) {
					this.checkedIds.clear();
					this.activity.selectedItems.clear();
				}
			} while (this.activity.cursor.moveToNext());
		}
	}

	@Override
	public final int getCount() {
		// activity.cursor must be non-null before the list view queries the adapter.
		return this.activity.cursor.getCount();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the checkbox last bound to that position, or null when none has been.
		CheckBox chkBox = this.items.get(position);
		return chkBox;
	}

	@Override
	public final long getItemId(int position) {
		long result = 0;

		// A closed cursor yields 0 instead of a row id.
		if (!this.activity.cursor.isClosed()) {
			this.activity.cursor.moveToPosition(position);
			result = this.activity.cursor.getInt(this.activity.cursor
					.getColumnIndex("_id"));
		}
		return result;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (this.activity.cursor.moveToPosition(position)) {
			// convertView is not reused; every call inflates a new row view.
			convertView = this.inflater.inflate(R.layout.logview, null);
			
			this.logLacText = (TextView) convertView.findViewById(R.id.log_Lactxt);
			this.logLacText.setText(String.valueOf(this.activity.cursor.getInt(this.activity.cursor.getColumnIndex("Lac"))));
			
			this.logCidText = (TextView) convertView.findViewById(R.id.log_Cidtxt);
			this.logCidText.setText(String.valueOf(this.activity.cursor.getInt(this.activity.cursor.getColumnIndex("Cid"))));
			
			this.logCidNameText = (TextView) convertView.findViewById(R.id.log_CidName);
			this.logCidNameText.setText(this.activity.cursor.getString(this.activity.cursor.getColumnIndex("CidName")));

			this.logTimeText = (TextView) convertView.findViewById(R.id.log_Timetxt);
			this.logTimeText.setText(this.activity.cursor.getString(this.activity.cursor.getColumnIndex("Time")));

			this.logSignalText = (TextView) convertView.findViewById(R.id.log_Signaltxt);
			this.logSignalText.setText(this.activity.cursor.getInt(this.activity.cursor.getColumnIndex("Signal")) + "dbm");
			
			this.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			// items keeps one checkbox per position, the one bound last.
			this.items.put(position, this.checkBox);
			this.checkBox.setId(position);
			this.checkBox
					.setOnCheckedChangeListener(new LogCheckedChangeListener(this));
			// The listener is attached before this, so restoring a ticked row fires it with true,
			// and LogCheckedChangeListener then skips the duplicate map.
			this.checkBox.setChecked(this.checkedIds.contains(position));
		}
		// If the cursor cannot reach position, the incoming convertView is returned as is, which
		// may be null.
		return convertView;
	}
}
