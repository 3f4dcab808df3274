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
		// The title comes from the clicked row's text1. The cast needs getText() to return a
		// String.
		TextView txt = (TextView) view.findViewById(android.R.id.text1);
		this.activity.title = (String) txt.getText();
		LogDatabaseHelper helper = new LogDatabaseHelper(this.activity);
		this.activity.prepareLog(helper.getReadableDatabase(), this.activity.title);
		// Replaces activity.cursor with rows for this title, filtered by activity.filter.
		this.activity.cursor = this.activity.queryLog(helper.getReadableDatabase(), this.activity.title, this.activity.filter);
		this.activity.refreshList();
		helper.close();
		// progressDialog must already exist when a title is clicked.
		this.activity.progressDialog.dismiss();
		this.activity.showLog();
		return;
	}
}
