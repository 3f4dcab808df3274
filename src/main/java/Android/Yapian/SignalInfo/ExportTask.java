package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/*
 * Input: file name: String
 * Progress: Count: Integer
 * Result: Exported Records: Integer
 */
final class ExportTask extends AsyncTask {
	/**
	 * Raw AsyncTask. The parameters are a String[] whose first element is the output file path.
	 * Progress values are Integer[] holding the running row count. The result is an Integer
	 * holding the rows read, or -1 when the file could not be written.
	 */
	final LogActivity activity;
	
	ExportTask(LogActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Builds the whole file in memory and then writes it in one go. It selects only the rows whose
	 * Title equals activity.title, oldest first.
	 */
	private Integer exportRecords(String... param) {
		String sql = "Select MNC,Lac,Nid,Cid,Signal,Lng,Lat,CidName,Time From [CidLog] Where Title=? Order By Time Asc";
		final String filename = param[0];
		LogDatabaseHelper helper = new LogDatabaseHelper(this.activity);
		Cursor cur = helper.getReadableDatabase().rawQuery(sql, new String[] { String.valueOf(this.activity.currentTitle) });
		StringBuffer buffer = new StringBuffer();
		Integer count = 0;
		
		// A header line with the title in brackets, then column captions in the same order as the
		// SELECT list.
		buffer.append("[" + this.activity.currentTitle + "]\n");
		buffer.append("运营商, LAC, NID/PCI, CID, 信号值, 经度, 纬度, 小区名/地址, 检测时间\n");
		while (cur.moveToNext()) {
			// String.valueOf turns a NULL column into the text "null".
			buffer.append(String.valueOf(cur.getString(cur.getColumnIndex("MNC"))) + ",");
			buffer.append(String.valueOf(cur.getString(cur.getColumnIndex("Lac"))) + ",");
			buffer.append(String.valueOf(cur.getString(cur.getColumnIndex("Nid"))) + ",");
			buffer.append(String.valueOf(cur.getString(cur.getColumnIndex("Cid"))) + ",");
			buffer.append(String.valueOf(cur.getString(cur.getColumnIndex("Signal"))) + ",");
			buffer.append(String.valueOf(cur.getString(cur.getColumnIndex("Lng"))) + ",");
			buffer.append(String.valueOf(cur.getString(cur.getColumnIndex("Lat"))) + ",");
			buffer.append(String.valueOf(cur.getString(cur.getColumnIndex("CidName"))) + ",");
			// The last field ends with a space before the newline.
			buffer.append(String.valueOf(cur.getString(cur.getColumnIndex("Time"))) + " \n");
			count += 1;
			// One progress update per row, so the dialog counts up row by row.
			publishProgress(new Integer[] { count });
		}
		cur.close();
		helper.getReadableDatabase().close();
		// The returned count is the number of rows read, or -1 when the file could not be written.
		OutputStreamWriter os = null;
		try {
			File theFile = new File(filename);
			os = new OutputStreamWriter(new FileOutputStream(theFile), "UTF-8");
			os.write(buffer.toString());
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
			count = -1;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
		return count;
	}
	
	@Override
	protected final /* Result: Exported Records: Integer */Object doInBackground(
			/* data: */Object... params) {
		String[] data;
		
		// The cast needs execute() to be called with a String[], as ExportConfirmListener does.
		data = (String[])params;
		return this.exportRecords(data);
	}
	
	@Override
	protected final void onPostExecute(/* Result: Exported Records: Integer */Object result) {
		Integer result_int = (Integer)result;
		super.onPostExecute(result_int);
		this.activity.progressDialog.dismiss();
		if (result_int < 0) {
			Toast.makeText(this.activity, "导出失败!", Toast.LENGTH_LONG).show();
			return;
		}
		// The toast shows only the file name, not the chosen directory.
		Toast.makeText(this.activity, "导出记录:" + result_int + "\n导出文件:" + this.activity.currentTitle + ".txt", Toast.LENGTH_LONG).show();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		View v = this.activity.getLayoutInflater()
				.inflate(R.layout.entering, null);
		this.activity.progressText = (TextView) v.findViewById(R.id.enter_nub);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("正在导入数据...");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(v);
		this.activity.progressDialog = builder.create();
		this.activity.progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(/* Progress: Count: Integer */Object... values) {
		// The cast relies on publishProgress always being passed an Integer[].
		Integer[] values_int = (Integer[])values;

		super.onProgressUpdate(values_int);
		this.activity.progressText.setText("导出数据:" + (values_int.length > 0 ? String.valueOf(values_int[0]) : ""));
	}
}
