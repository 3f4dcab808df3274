/*
 * Loads the log title tapped in the title dialog. It stores the title on the activity, counts its
 * records, swaps in a first-page cursor and refreshes the list. Then it closes the helper,
 * dismisses the dialog and updates the page info.
 */
package Android.Yapian.SignalInfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class TitleItemClickListener implements AdapterView.OnItemClickListener {
	final LogActivity activity;
	
	TitleItemClickListener(LogActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		TextView txt = (TextView) view.findViewById(android.R.id.text1);
		this.activity.currentTitle = (String) txt.getText();
		LogDatabaseHelper helper = new LogDatabaseHelper(this.activity);
		this.activity.countRecords(helper.getReadableDatabase(), this.activity.currentTitle);
		// Replaces activity.cursor with this title's rows from its first page.
		this.activity.pageIndex = 0;
		this.activity.cursor = this.activity.queryRecords(helper.getReadableDatabase(), this.activity.currentTitle, this.activity.pageIndex);
		this.activity.refreshList();
		helper.close();
		// titleDialog must already exist when a title is clicked.
		this.activity.titleDialog.dismiss();
		// Runs after the title, pageIndex and cursor have all been replaced.
		this.activity.updatePageInfo();
	}
}
