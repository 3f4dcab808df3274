/*
 * Imports a comma-separated text file into the Cids table on a background thread while a progress
 * dialog shows the running count. onPreExecute builds the dialog and points activity.progressText
 * at its counter, and doInBackground inserts every line inside one transaction. onProgressUpdate
 * updates the counter, and onPostExecute closes the dialog, reloads the activity's last page and
 * shows the total. The task must be started with a String array whose first element is the file
 * path.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ImportTask extends AsyncTask {
	final EnterActivity activity;
	AlertDialog progressDialog;

	public ImportTask(EnterActivity e) {
		activity = e;
	}

	private Integer importFile(String... arg) {
		final CellDatabase lbdb = new CellDatabase(activity);
		lbdb.openWritable();
		int count = 0;
		final SQLiteDatabase database = lbdb.database;
		// All inserts share one transaction, open before the file is, so that a file that cannot
		// be opened still ends it below.
		database.beginTransaction();
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(
					new FileInputStream(arg[0]), "gb2312");
			BufferedReader br = new BufferedReader(reader, 512);
			String str, sqlString;
			String[] tmp;
			StringBuilder builder = new StringBuilder();
			while (true) {
				str = br.readLine();
				if (str == null)
					break;
				// Quotes are removed and full-width commas become ASCII commas before splitting,
				// so a line written as "46000"，1A,… splits the same way as 46000,1A,….
				str = str.replace("'", "");
				str = str.replace("\"", "");
				str = str.replace("，", ",");
				// The limit of 7 keeps any extra commas inside the last field (the address). Lines
				// with fewer than 7 fields are skipped without counting.
				tmp = str.split(",", 7);
				builder.setLength(0);
				builder.append("Insert Into Cids(MNC,Lac,Cid,Lng,Lat,CidName,CidAddr) values(?,?,?,?,?,?,?);");
				if (tmp.length >= 7) {
					sqlString = builder.toString();
					database.execSQL(sqlString, new Object[]{
							tmp[0].trim(),
							EnterActivity.parseHexOffset(tmp[1].trim()),
							EnterActivity.parseHexOffset(tmp[2].trim()),
							tmp[3].trim(),
							tmp[4].trim(),
							tmp[5].trim(),
							tmp[6].trim()});
					count++;
					publishProgress(new Integer[]{count});
				}
			}
			reader.close();
			br.close();
		} catch (SQLException e1) {
			// An SQL or read error stops the loop, but rows inserted so far are still committed,
			// because setTransactionSuccessful runs after these catches.
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the file when a failure skipped the closes above.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		try {
			// 设置事务标志为成功，则使用end不会回滚
			lbdb.database.setTransactionSuccessful();
		} finally {
			lbdb.database.endTransaction();
		}
		lbdb.database.close();
		return count;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// The cast works only if the task is executed with a String[], which ImportClickListener
		// does.
		String[] arg = (String[]) arg0;
		return importFile(arg);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer arg = (Integer) result;
		super.onPostExecute(arg);
		progressDialog.dismiss();
		// Reloads page index pageCount - 1; for example, with 5 pages it loads index 4.
		activity.loadPage(activity.pageCount - 1); // 刷新数据
		Toast.makeText(activity, "共导入数据" + arg + "条", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		View dialogView = activity.getLayoutInflater().inflate(
				R.layout.entering,
				null);
		activity.progressText = (TextView) dialogView.findViewById(R.id.enter_nub);
		dialogBuilder.setTitle("正在导入数据...");
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
		dialogBuilder.setView(dialogView);
		progressDialog = dialogBuilder.create();
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... arg0) {
		Integer[] vals = (Integer[]) arg0;
		super.onProgressUpdate(vals);
		activity.progressText.setText("正在导入:" + vals[0]);
	}
}
