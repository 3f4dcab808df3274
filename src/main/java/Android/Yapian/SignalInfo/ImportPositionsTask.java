/*
 * Adds a batch of cells to the map in the background. Each row of three parallel string arrays
 * (area codes, cell ids and operator codes) is looked up through CellLookup and, when it yields a
 * position, appended to map.points. onPreExecute shows a progress dialog that onProgressUpdate
 * advances after each row. onPostExecute closes the dialog, renders all collected points into an
 * HTML page written to a file and loads that file into the web view.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class ImportPositionsTask extends
		AsyncTask<String[], Integer, Object> {

	AlertDialog progressDialog;
	TextView progressText;
	final WebMap map;

	public ImportPositionsTask(WebMap map) {
		super();
		this.map = map;
	}

	@Override
	protected final Object doInBackground(String[]... params) {
		// With fewer than three arrays nothing is imported. txtLacs sets the row count, so txtCids
		// and txtMccs must be at least as long.
		if (params.length >= 3) {
			String[] txtLacs = params[0];
			String[] txtCids = params[1];
			String[] txtMccs = params[2];
			for (int i = 0; i < txtLacs.length; i++) {
				String lacText = txtLacs[i];
				String cidText = txtCids[i];
				// Rows with cell id "0" or a non-numeric area code are skipped but still advance
				// the progress count.
				if (!cidText.equals("0")) {
					if (Pattern.matches("^\\d+$", lacText)) {
						CellLookup lookup = new CellLookup(
								this.map);
						// The operator code must parse as an int, otherwise a
						// NumberFormatException is thrown out of doInBackground.
						lookup.mcc = Integer.parseInt(txtMccs[i]);
						// Leaves map.mcc set to the operator of the last row
						// processed.
						map.mcc = lookup.mcc;
						// For operator 46003 the two numbers fill sid and bid; for the others they
						// fill lac and cid, as InsertPointListener does.
						if (lookup.mcc == 46003) {
							lookup.sid = Integer
									.parseInt(lacText);
							lookup.bid = Integer
									.parseInt(cidText);
						} else {
							lookup.lac = Integer
									.parseInt(lacText);
							lookup.cid = Integer
									.parseInt(cidText);
						}
						lookup.lookupRemote();
						// A row is kept only when lookup gives a positive lat and lng; the stored
						// entry takes latitude and longitude.
						if (lookup.lat > 0
								&& lookup.lng > 0) {
							Map<String, String> mapper = new HashMap<String, String>();
							if (lookup.mcc == 46003) {
								// Here the 46003 id is sid-bid, without nid.
								mapper.put(
										"id",
										lookup.sid
												+ "-"
												+ lookup.bid);
							} else {
								mapper.put(
										"id",
										lookup.lac
												+ "-"
												+ lookup.cid);
							}
							mapper.put("Lat",
									String.valueOf(lookup.latitude));
							mapper.put("Lng",
									String.valueOf(lookup.longitude));
							mapper.put("Mcc",
									String.valueOf(lookup.mcc));
							mapper.put("Lac",
									String.valueOf(lookup.lac));
							mapper.put("Cid",
									String.valueOf(lookup.cid));
							mapper.put("Sid",
									String.valueOf(lookup.sid));
							mapper.put("Nid",
									String.valueOf(lookup.nid));
							mapper.put("Bid",
									String.valueOf(lookup.bid));
							mapper.put("Acc",
									String.valueOf(lookup.accuracy));
							mapper.put("CidName", lookup.cellName);
							mapper.put("Addr", lookup.address);
							map.points.add(mapper);
						}
					}
				}
				publishProgress(i + 1);
			}
		}
		return 0;
	}

	@Override
	protected final void onPostExecute(Object result) {
		progressDialog.dismiss();
		// The page and the count cover every entry in map.points, including points added before
		// this task.
		if (this.map.points.size() > 0) {
			String js = WebMap.buildMapHtml(this.map.points);
			String fn = map.getDatabasePath("baidu.db")
					.getAbsolutePath();
			try {
				// The page overwrites the file at the database path named baidu.db, and the web
				// view loads it by file URL after the write attempt, even if that failed.
				FileWriter fw = new FileWriter(fn, false);
				try {
					fw.write(js);
				} finally {
					fw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			map.webView.loadUrl("file:///" + fn);
		}
		Toast.makeText(map, "共加入位置点" + this.map.points.size() + "个",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		LayoutInflater inflater = map.getLayoutInflater();
		View layout = inflater.inflate(R.layout.entering, null);
		// progressText must be set here because onProgressUpdate uses it, and AsyncTask runs
		// onPreExecute before any progress update.
		progressText = (TextView) layout.findViewById(R.id.enter_nub);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.map);
		builder.setTitle("正在解析数据...");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(layout);
		progressDialog = builder.create();
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		progressText.setText("正在解析数据:" + progress[0]);
	}
}
