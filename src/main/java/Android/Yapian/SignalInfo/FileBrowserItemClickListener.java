/*
 * Moves through the folder picker when a row is tapped, using the row's label to choose between
 * going to the parent and going into the named entry. It updates the browser's currentDir, path
 * text and currentPath, then rebuilds the shared items list in place and tells the adapter to
 * redraw.
 */
package Android.Yapian.SignalInfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class FileBrowserItemClickListener implements AdapterView.OnItemClickListener {
	final FileBrowserDialog browser;
	
	FileBrowserItemClickListener(FileBrowserDialog browser) {
		super();
		this.browser = browser;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		TextView name = (TextView)view.findViewById(R.id.textView1);
		String curr_name = name.getText().toString();
		
		if ( curr_name.equals("上级目录...") ) {
			if ( this.browser.currentDir == null) {
				return;
			}
			this.browser.currentDir = this.browser.currentDir.getParentFile();
		}
		else {
			if ( this.browser.currentDir == null ) {
				return;
			}
			// Tapping a file also makes it currentDir; its list() is null, so only the parent row
			// is shown afterwards.
			this.browser.currentDir = new File(this.browser.currentDir.getPath() + "/" + curr_name);
		}
		if (this.browser.currentDir != null) {
			this.browser.pathText.setText(this.browser.currentDir.getAbsolutePath());
			this.browser.currentPath = this.browser.currentDir.getAbsolutePath();
		}
		// Going above the root stays at the filesystem root. The list and path text are left as
		// they were.
		if (this.browser.currentDir == null) {
			this.browser.currentDir = new File("/");
		} else {
			this.browser.items.clear();
			Map<String, Object> sdItem = new HashMap<String, Object>();
			sdItem.put("ico", R.raw.folder);
			sdItem.put("fName", "上级目录...");
			this.browser.items.add(sdItem);
			// Empty or unreadable folders, and files, leave just the parent row.
			if (this.browser.currentDir.list() != null) {
				if ((this.browser.currentDir.isDirectory() && this.browser.currentDir
						.list().length > 0)) {
					for (String str : this.browser.currentDir.list()) {
						sdItem = new HashMap<String, Object>();
						if (new File(this.browser.currentDir.getAbsolutePath()
								+ "/" + str).isFile()) {
							sdItem.put("ico", R.raw.doc);
						} else {
							sdItem.put("ico", R.raw.folder);
						}
						sdItem.put("fName", str);
						this.browser.items.add(sdItem);
					}
				}
			}
			// Needed because items is the adapter's own list, changed in place.
			this.browser.adapter.notifyDataSetChanged();
		}
	}
}
