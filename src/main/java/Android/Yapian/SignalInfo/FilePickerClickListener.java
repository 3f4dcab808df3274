/*
 * Opens a simple file-browser dialog when its view is clicked. It starts at external storage if
 * that is mounted, or at the system root directory otherwise. The shared fields (currentDir,
 * items, adapter, dialog) are read and changed by FilePickerItemListener as the user navigates,
 * and cleared by PickerCloseListener on close. Each listing starts with a parent-directory entry
 * followed by the names from File.list, each tagged with a document or folder icon.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class FilePickerClickListener implements View.OnClickListener {
	LayoutInflater inflater;
	AlertDialog.Builder dialogBuilder;
	AlertDialog dialog;
	View dialogView;
	ListView listView;
	File currentDir;
	SimpleAdapter adapter;
	/**
	 * Each item is a map with the keys ico and fName, matching the adapter's from-array below.
	 */
	List items;
	final EnterActivity activity;
	AdapterView.OnItemClickListener itemClickListener;

	FilePickerClickListener(final EnterActivity e) {
		activity = e;
		items = new ArrayList();
		itemClickListener = new FilePickerItemListener(this);
	}

	public final void onClick(View v) {
		final boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		// 资源管理器
		dialogBuilder = new AlertDialog.Builder(activity);
		inflater = activity.getLayoutInflater();
		dialogView = inflater.inflate(
				R.layout.openfile, null);
		listView = (ListView) dialogView.findViewById(R.id.listView1);
		// 起始目录
		if (sdCardExist) {
			currentDir = Environment.getExternalStorageDirectory();
			if (currentDir == null) {
				// Fallback path used when the storage directory comes back null.
				currentDir = new File("/sdcard");
			}
		} else {
			currentDir = Environment.getRootDirectory();
		}
		// 上级
		items.clear();
		HashMap map = new HashMap();
		map.put("ico", R.raw.folder);
		map.put("fName", "上级目录...");
		items.add(map);
		// 目录
		if (currentDir.list() != null && currentDir.list().length > 0) {
			String[] fName = currentDir.list();
			for (String s : fName) {
				map = new HashMap();
				if (new File(currentDir.getAbsolutePath() + "/" + s).isFile()) {
					map.put("ico", R.raw.doc);
				} else {
					map.put("ico", R.raw.folder);
				}
				map.put("fName", s);
				items.add(map);
			}
		}
		adapter = new SimpleAdapter(activity, items,
				R.layout.folderview, new String[]{"ico",
				"fName"}, new int[]{R.id.imageView1, R.id.textView1});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		dialogBuilder.setTitle("选择导入基站文件");
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
		dialogBuilder.setPositiveButton("关闭", new PickerCloseListener(this));
		dialogBuilder.setView(dialogView);
		dialog = dialogBuilder.create();
		dialog.show();
	}
}
