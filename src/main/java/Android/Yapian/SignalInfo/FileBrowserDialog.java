/*
 * Builds and at once shows a folder picker that chooses where an export is written. The
 * constructor lists the starting folder into items, which backs a SimpleAdapter bound to the list
 * view. FileBrowserItemClickListener later refills that same list as the user moves around and
 * updates currentDir and currentPath. The confirm and cancel listeners read currentPath, clear
 * items and dismiss dialog.
 */
package Android.Yapian.SignalInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FileBrowserDialog {
	AlertDialog.Builder builder = null;
	AlertDialog dialog = null;
	LayoutInflater inflater;
	View view;
	ListView listView;
	TextView pathText;
	File currentDir = null;
	/**
	 * Empty until the user taps a row; ExportConfirmListener then falls back to a relative ./
	 * path.
	 */
	String currentPath = "";
	Context context = null;
	/**
	 * Shared with the adapter, so it must be changed in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	AdapterView.OnItemClickListener itemListener = new FileBrowserItemClickListener(
			this);
	SimpleAdapter adapter;
	final LogActivity activity;

	public FileBrowserDialog(LogActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		Map<String, Object> sdItem;

		this.builder = new AlertDialog.Builder(this.context);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.inflater = ((Activity) this.context).getLayoutInflater();
		this.view = this.inflater.inflate(R.layout.openfile, null);
		this.listView = (ListView) this.view.findViewById(R.id.listView1);
		this.pathText = (TextView) this.view.findViewById(R.id.openFolder_txt);
		if (sdCardExist) {
			this.currentDir = Environment.getExternalStorageDirectory();
			if (this.currentDir == null) {
				this.currentDir = new File("/sdcard");
			}
		} else {
			this.currentDir = Environment.getRootDirectory();
		}
		// Row 0 is always the parent-directory entry; the click listener finds it by its label
		// text, not its position.
		sdItem = new HashMap<String, Object>();
		sdItem.put("ico", R.raw.folder);
		sdItem.put("fName", "上级目录...");
		this.items.add(sdItem);
		// Names keep File.list() order, unsorted, and anything for which isFile() is false gets
		// the folder icon. A null listing leaves only the parent row.
		if (this.currentDir.list() != null && this.currentDir.list().length > 0) {
			for (String str : this.currentDir.list()) {
				sdItem = new HashMap<String, Object>();
				if (new File(this.currentDir.getAbsolutePath() + "/" + str)
						.isFile()) {
					sdItem.put("ico", R.raw.doc);
				} else {
					sdItem.put("ico", R.raw.folder);
				}
				sdItem.put("fName", str);
				this.items.add(sdItem);
			}
		}
		this.adapter = new SimpleAdapter(this.context, this.items,
				R.layout.folderview, new String[] { "ico", "fName" },
				new int[] { R.id.imageView1, R.id.textView1 });
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this.itemListener);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		this.builder.setTitle("选择文件或文件夹");
		this.builder.setIcon(android.R.drawable.ic_dialog_info);
		this.builder.setPositiveButton("确  定", new ExportConfirmListener(this));
		this.builder.setNeutralButton("取  消", new ExportCancelListener(this));
		this.builder.setView(this.view);
		this.dialog = this.builder.create();
		this.dialog.show();
	}

}
