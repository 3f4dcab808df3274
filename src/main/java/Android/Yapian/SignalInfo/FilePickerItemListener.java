/*
 * Handles taps in the picker list. It identifies the tapped entry by its displayed text and moves
 * picker.currentDir up to the parent or down into that entry. A file is then reported to the
 * activity's path field and the dialog closes; a directory instead has its contents rebuilt into
 * picker.items, and the adapter is notified.
 */
package Android.Yapian.SignalInfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

final class FilePickerItemListener implements AdapterView.OnItemClickListener {
	final FilePickerClickListener picker;

	FilePickerItemListener(final FilePickerClickListener p) {
		picker = p;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String selectFName = ((TextView) view.findViewById(R.id.textView1)).getText()
				.toString(); // 点击选择的文件
		if (selectFName.equals("上级目录...")) {
			// currentDir is null after PickerCloseListener has run, so taps are ignored until
			// onClick sets it again.
			if (picker.currentDir == null) {
				return;
			}
			picker.currentDir = picker.currentDir.getParentFile();
		} else {
			if (picker.currentDir == null) {
				return;
			}
			picker.currentDir = new File(picker.currentDir.getPath() + "/"
					+ selectFName);
		}
		// getParentFile returns null at the filesystem root. currentDir then stays at that root,
		// which the list still shows.
		if (picker.currentDir == null) {
			picker.currentDir = new File("/");
		} else {
			if (picker.currentDir.isFile()) {
				// Choosing a file ends navigation: its absolute path goes to pathText, which
				// ImportClickListener reads later.
				picker.activity.pathText.setText(picker.currentDir.getAbsolutePath());
				picker.dialog.dismiss();
				picker.items.clear();
			} else {
				picker.items.clear();
				HashMap map = new HashMap();
				map.put("ico", R.raw.folder);
				map.put("fName", "上级目录...");
				picker.items.add(map);
				// A directory that cannot be listed shows only the parent entry.
				if (picker.currentDir.list() != null && picker.currentDir.isDirectory()) {
					if (picker.currentDir.list().length > 0) {
						String[] fName = picker.currentDir.list();
						for (String s : fName) {
							map = new HashMap();
							if (new File(picker.currentDir.getAbsolutePath()
									+ "/" + s).isFile()) {
								map.put("ico", R.raw.doc);
							} else {
								map.put("ico", R.raw.folder);
							}
							map.put("fName", s);
							picker.items.add(map);
						}
					}
				}
				picker.adapter.notifyDataSetChanged();
			}
		}
	}
}
