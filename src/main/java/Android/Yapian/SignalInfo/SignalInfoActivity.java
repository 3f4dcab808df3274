/*
 * Shows the serving cell's identifiers, signal and name, adds each newly seen cell to an on-screen
 * record list, and lists neighbouring cells in a second tab. Other classes push cell data in
 * through the static updateCellInfo and setSignalLevel, passing this activity. updateCellInfo
 * reworks the labels through updateNetworkView when the radio type changes, looks up names in
 * CellDatabase through queryCellName, and matches the cell against the alarm list that
 * loadWarnings fills. saveRecords copies the record list into the CidLog table. onCreate must run
 * first, because it binds the views, adapters, tracker and service connection that the update
 * methods read.
 */
package Android.Yapian.SignalInfo;

import a.b.c.AdManager;
import a.b.c.st.SpotManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.e;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class SignalInfoActivity extends Activity {
	MediaPlayer player;
	TextView networkCodeText;
	TextView networkNameText;

	TelephonyManager telephonyManager;

	/**
	 * Filled once in onCreate from TelephonyManager.getDeviceId; static so other classes can read
	 * it without holding the activity.
	 */
	public static String deviceId = null;

	/**
	 * Radio type last read by updateNetworkView and shared by all instances. updateCellInfo
	 * compares it with the tracker's type to decide whether labels need reworking, then switches
	 * on it to pick which cell fields to show. It starts at 0, which TelephonyManager uses for an
	 * unknown type.
	 */
	public static int networkType = 0;

	/**
	 * Returns -1 when the package manager cannot find this package, so callers must treat -1 as
	 * "unknown version".
	 */
	public static int getVersionCode(Context context)
	{
		int verCode = -1;
		try
		{
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * Takes a fresh CellServiceCore, shows its cell when that cell differs from the last one
	 * shown, resolves a display name, updates the alarm flag and appends a record row. A null
	 * snapshot is ignored and leaves the previous tracker in place.
	 */
	static void updateCellInfo(SignalInfoActivity activity, CellServiceCore info) {
		if (info == null) {
			return;
		}
		activity.tracker = info;
		activity.tracker.loadVersionInfo(activity);
		// After updateNetworkView runs, networkType holds the telephony manager's current type,
		// and the switch below uses that value rather than the tracker's.
		if (networkType != activity.tracker.networkType) {
			activity.updateNetworkView(activity.telephonyManager);
		}

		int cid;
		int lac;
		int nid;
		double lng;
		double lat;
		// CDMA and EVDO use the CDMA fields, LTE its own; all others use the GSM/UMTS fields.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			lac = activity.tracker.cellInfo.sid;
			cid = activity.tracker.cellInfo.bid;
			nid = activity.tracker.cellInfo.nid;
			lng = activity.tracker.cellInfo.cdmaLongitude;
			lat = activity.tracker.cellInfo.cdmaLatitude;
			// The same Sid/Bid/Nid as last time returns early. The only work done is replacing the
			// placeholder name with the tracker's address once that address becomes available.
			if (activity.lastLac == lac && activity.lastCid == cid && activity.lastNid == nid) {
				if (activity.cidNameText.getText().equals("暂无数据...")
						&& activity.tracker.address != null) {
					activity.cidNameText.setText(activity.tracker.address);
				}
				return;
			}
			activity.lastLac = lac;
			activity.lastCid = cid;
			activity.lastNid = nid;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			lac = activity.tracker.cellInfo.lac;
			cid = activity.tracker.cellInfo.cid;
			nid = activity.tracker.cellInfo.nid;
			lng = activity.tracker.cellInfo.longitude;
			lat = activity.tracker.cellInfo.latitude;
			if (activity.lastLac == lac && activity.lastCid == cid && activity.lastNid == nid) {
				if (activity.cidNameText.getText().equals("暂无数据...")
						&& activity.tracker.address != null) {
					activity.cidNameText.setText(activity.tracker.address);
				}
				return;
			}
			activity.lastLac = lac;
			activity.lastCid = cid;
			activity.lastNid = nid;
			break;
		default:
			Log.d("cellservice", "----------------->当前地理位置=" + activity.tracker.address);
			lac = activity.tracker.cellInfo.lac;
			cid = activity.tracker.cellInfo.cid;
			lng = activity.tracker.cellInfo.longitude;
			lat = activity.tracker.cellInfo.latitude;
			// GSM/UMTS cells are compared on Lac and Cid only, and nid is forced to 0 for the
			// record row.
			if (lac == activity.lastLac && cid == activity.lastCid) {
				if (activity.cidNameText.getText().equals("暂无数据...")
						&& activity.tracker.address != null) {
					activity.cidNameText.setText(activity.tracker.address);
				}
				return;
			}
			activity.lastLac = lac;
			activity.lastCid = cid;
			nid = 0;
			break;
		}

		Log.d("cellservice", "---------------->当前基站=" + activity.lastLac + ",  " + activity.lastCid);
		activity.lacText.setText(Integer.toString(lac));
		activity.lacHexText.setText(Integer.toHexString(lac) + "(Hex)");
		// The Nid views show lastNid, which the default branch leaves unchanged; updateNetworkView
		// hides those views for that branch.
		activity.nidText.setText(Integer.toString(activity.lastNid));
		activity.nidHexText.setText(Integer.toHexString(activity.lastNid) + "(Hex)");
		activity.lngText.setText(String.valueOf(lng));
		activity.latText.setText(String.valueOf(lat));
		activity.cidText.setText(Integer.toString(cid));
		activity.cidHexText.setText(Integer.toHexString(cid) + "(Hex)");
		activity.networkCodeText.setText(activity.telephonyManager.getNetworkOperator());
		activity.networkNameText.setText(activity.telephonyManager.getNetworkOperatorName());

		// A database is opened per changed cell and closed straight after the single lookup, so no
		// handle outlives this call.
		CellDatabase cellDatabase = new CellDatabase(activity);
		cellDatabase.openWritable();
		String operator = activity.telephonyManager.getNetworkOperator();
		String[] names = queryCellName(cellDatabase,
				Integer.toString(lac), Integer.toString(cid), operator);
		cellDatabase.database.close();

		// Name priority is the CidName column, then CidAddr, then the tracker's located address,
		// and finally the placeholder text that the early-return branches later replace.
		if (!names[3].equals("")) {
			activity.cidNameText.setText(names[3]);
		} else if (!names[4].equals("")) {
			activity.cidNameText.setText(names[4]);
		} else if (activity.tracker.address != null) {
			activity.cidNameText.setText(activity.tracker.address);
		} else {
			activity.cidNameText.setText("暂无数据...");
		}

		// Sets inWarning from the alarm list, using the same decimal strings that loadWarnings
		// stores.
		activity.checkWarning(String.valueOf(lac), String.valueOf(cid));

		// With filtering on, a cell that is already in the record list is not added again
		if (activity.filterEnabled) {
			for (int i = 0; i < activity.records.size(); i++) {
				Map record = (Map) activity.records.get(i);
				// Only rows whose Lac is an Integer are compared; every row this method adds
				// stores Lac and Cid as Integers.
				if (record.get("Lac").getClass().getName().equals("java.lang.Integer")
						&& ((Integer) record.get("Lac")).intValue() == lac
						&& ((Integer) record.get("Cid")).intValue() == cid) {
					return;
				}
			}
		}

		// Time is formatted before the row is built; if formatting throws, the row is still added
		// with a null time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String time = null;
		try {
			time = format.format(new Date());
		} catch (Exception ignored) {
		}

		// A cell with lac or cid equal to -1 is still displayed, but it is never added to the
		// records.
		if (lac != -1 && cid != -1) {
			Map item = new HashMap();
			item.put("Lac", lac);
			item.put("Cid", cid);
			// Levels 1 to 31 are converted with level*2-113, so level 20 gives "-73dbm". Negative
			// levels are taken as dBm already. A level of 0 or above 31 shows "N/A".
			if (activity.signalLevel > 0 && activity.signalLevel <= 31) {
				item.put("Signal", (activity.signalLevel * 2 - 113) + "dbm");
			} else if (activity.signalLevel < 0) {
				item.put("Signal", activity.signalLevel + "dbm");
			} else {
				item.put("Signal", "N/A");
			}
			// The row stores the name text shown at this moment, so later name changes do not
			// alter rows already recorded.
			item.put("cidName2", activity.cidNameText.getText());
			item.put("Time", time);
			item.put("MCC", activity.networkCodeText.getText());
			item.put("Nid", nid);
			item.put("Lng", lng);
			item.put("Lat", lat);
			activity.records.add(item);
			activity.recordAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Inserts every record into CidLog under one title, then reports how many rows were written.
	 */
	static void saveRecords(SignalInfoActivity activity, String title) {
		LogDatabaseHelper logDatabaseHelper = new LogDatabaseHelper(activity);
		int saved = 0;
		for (int i = 0; i < activity.records.size(); i++) {
			Map record = (Map) activity.records.get(i);
			String lac = String.valueOf(record.get("Lac"));
			String cid = String.valueOf(record.get("Cid"));
			// Only decimal digits pass, so negative values and non-numeric Lac/Cid rows are
			// skipped without being counted.
			if (Pattern.matches("\\d+", lac) && Pattern.matches("\\d+", cid)) {
				try {
					// The row's MCC value goes into the MNC column. Time, signal, Nid, Lng and Lat
					// are each stored with a leading space.
					logDatabaseHelper.getWritableDatabase().execSQL(
							"Insert into [CidLog](MNC,Lac,Cid,CidName,Title,Time,Signal,Nid,Lng,Lat) values(?,?,?,?,?,?,?,?,?,?);",
							new Object[] {
									String.valueOf(record.get("MCC")),
									lac,
									cid,
									record.get("cidName2").toString(),
									String.valueOf(title),
									" " + String.valueOf(record.get("Time")),
									" " + record.get("Signal").toString(),
									" " + record.get("Nid").toString(),
									" " + record.get("Lng").toString(),
									" " + record.get("Lat").toString() });
					// Counts only inserts that succeeded; an SQLException drops that row silently
					// and the loop continues.
					saved++;
				} catch (SQLException e) {
				}
			}
		}
		logDatabaseHelper.close();
		activity.showToast("已保存" + Integer.toString(saved) + "条记录");
	}

	/**
	 * Re-reads the radio type into the static networkType and relabels or hides the cell fields to
	 * match. Each view is null-checked, so the method does nothing harmful if called before
	 * onCreate has found the views.
	 */
	private void updateNetworkView(TelephonyManager telephonyManager) {
		if (telephonyManager == null)
		{
			return;
		}

		networkType = telephonyManager.getNetworkType();
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			if (labNidText != null) {
				if (labNidText.getVisibility() == View.GONE)
					labNidText.setVisibility(View.VISIBLE);
				labNidText.setText("Nid:");
			}
			if ((nidText != null) && (nidText.getVisibility() == View.GONE))
				nidText.setVisibility(View.VISIBLE);
			if ((nidHexText != null) && (nidHexText.getVisibility() == View.GONE))
				nidHexText.setVisibility(View.VISIBLE);
			if (coordLabelText != null) {
				if (coordLabelText.getVisibility() == View.GONE)
					coordLabelText.setVisibility(View.VISIBLE);
				coordLabelText.setText("经纬度:");
			}
			if ((lngText != null) && (lngText.getVisibility() == View.GONE))
				lngText.setVisibility(View.VISIBLE);
			if ((latText != null) && (latText.getVisibility() == View.GONE))
				latText.setVisibility(View.VISIBLE);
			if (labLacText != null)
				labLacText.setText("Sid:");
			if (labCidText != null)
				labCidText.setText("Bid:");
			break;
		// LTE reuses the Nid slot for Pci, relabels Lac/Cid as Tac/CI, and hides the coordinate
		// row.
		case TelephonyManager.NETWORK_TYPE_LTE:
			if (labNidText != null) {
				if (labNidText.getVisibility() == View.GONE)
					labNidText.setVisibility(View.VISIBLE);
				labNidText.setText("Pci:");
			}
			if ((nidText != null) && (nidText.getVisibility() == View.GONE))
				nidText.setVisibility(View.VISIBLE);
			if ((nidHexText != null) && (nidHexText.getVisibility() == View.GONE))
				nidHexText.setVisibility(View.VISIBLE);
			if (labLacText != null)
				labLacText.setText("Tac:");
			if (labCidText != null)
				labCidText.setText("CI:");

			if (coordLabelText != null)
				coordLabelText.setVisibility(View.GONE);
			if (lngText != null)
				lngText.setVisibility(View.GONE);
			if (latText != null)
				latText.setVisibility(View.GONE);
			break;
		// Any other type hides both the Nid and coordinate rows and restores the Lac/Cid labels.
		default:
			if (labNidText != null)
				labNidText.setVisibility(View.GONE);
			if (nidText != null)
				nidText.setVisibility(View.GONE);
			if (nidHexText != null)
				nidHexText.setVisibility(View.GONE);
			if (coordLabelText != null)
				coordLabelText.setVisibility(View.GONE);
			if (lngText != null)
				lngText.setVisibility(View.GONE);
			if (latText != null)
				latText.setVisibility(View.GONE);
			if (labLacText != null)
				labLacText.setText("Lac:");
			if (labCidText != null)
				labCidText.setText("Cid:");
		}
	}

	/**
	 * Returns {MCC, lac, cid, CidName, CidAddr}. The name fields are empty strings when no row
	 * matches. Lac and Cid are converted by MiscUtils.parseHexPlus13 before they go into the
	 * query.
	 */
	static String[] queryCellName(CellDatabase cellDatabase,
			String lac, String cid, String operator) {
		String CidName="", CidAddr="";
		String MCC = "";
		if ((operator == null) || (operator.equals(""))) {
			// A missing operator becomes the two-character SQL literal '' so the concatenated
			// statement still parses.
			MCC = "''";
		} else {
			MCC = operator;
		}
		String sql = "select CidName,CidAddr from Cids where Lac="
				+ MiscUtils.parseHexPlus13(lac) + " and Cid="
				+ MiscUtils.parseHexPlus13(cid) + " and MNC=" + MCC + ";";
		Cursor cc = cellDatabase.database.rawQuery(sql, null);
		// If several rows match, the last row read supplies the name and address.
		while (cc.moveToNext()) {
			CidName = cc.getString(cc.getColumnIndex("CidName"));
			CidAddr = cc.getString(cc.getColumnIndex("CidAddr"));
		}
		cc.close();
		return new String[] { MCC, lac, cid, CidName, CidAddr };
	}

	/**
	 * Stores the level that updateCellInfo later converts to dBm, and refreshes the neighbour list
	 * only while that tab is marked visible.
	 */
	static void setSignalLevel(SignalInfoActivity activity, int level) {
		activity.signalLevel = level;
		if (activity.neighborsVisible) {
			activity.updateNeighbors();
		}
	}

	/**
	 * Rebuilds neighborList from the telephony manager and returns true only when at least one
	 * neighbour was reported.
	 */
	final boolean updateNeighbors() {
		List<NeighboringCellInfo> infoLists = telephonyManager
				.getNeighboringCellInfo();
		neighborList.clear();
		boolean ret = false;

		String mcc = telephonyManager.getNetworkOperator();
		if (!infoLists.isEmpty()) {
			CellDatabase cellDatabase = new CellDatabase(this);
			cellDatabase.openWritable();

			for (NeighboringCellInfo cellInfo : infoLists) {
				int lac = cellInfo.getLac();
				int cid = cellInfo.getCid();
				// Cids above 65536 keep only their low 16 bits, e.g. 70000 becomes 70000 % 65536 =
				// 4464; exactly 65536 is left as is.
				if (cid > 65536) {
					cid %= 65536;
				}
				
				String[] names = queryCellName(cellDatabase,
						Integer.toString(lac), Integer.toString(cid), mcc);

				Map item = new HashMap();
				item.put("Lac", "Lac:" + names[1]);
				item.put("Cid", "Cid:" + names[2]);
				item.put("RSS", "RSSI:" + cellInfo.getRssi());

				// Shows the database name, then the address, and otherwise the string resource
				// used for an unknown neighbour.
				if (names[3].equals(""))
					if (names[4].equals(""))
						item.put("Addr", getResources().getString(
								R.string.neghboring_addr));
					else
						item.put("Addr", "基站名:" + names[4]);
				else
					item.put("Addr", "基站名:" + names[3]);

				neighborList.add(item);
			}

			cellDatabase.database.close();
			neighborAdapter.notifyDataSetChanged();
			ret = true;
		} else {
			// With no neighbours reported, a single placeholder row with zero ids and RSSI -133 is
			// shown, so the tab is never blank.
			Map item = new HashMap();
			item.put("Lac", "Lac:00");
			item.put("Cid", "Cid:00");
			item.put("RSS", "RSSI:-133");
			item.put("Addr", getResources().getString(
					R.string.neghboring_addr));
			neighborList.add(item);
			neighborAdapter.notifyDataSetChanged();
		}

		return ret;
	}

	/**
	 * Replaces warningList with the distinct Lac/Cid pairs whose State is 1, stored as decimal
	 * strings for checkWarning.
	 */
	protected final void loadWarnings() {
		LogDatabaseHelper logDatabaseHelper = new LogDatabaseHelper(this);

		String simpleQuerySql = "select distinct Lac,Cid,State from "
				+ "[Waring]" + " where State=1;";
		SQLiteDatabase db = logDatabaseHelper.getReadableDatabase();
		Cursor cc = db.rawQuery(simpleQuerySql, null);
		warningList.clear();
		while (cc.moveToNext()) {
			Map item = new HashMap();
			int lac = cc.getInt(cc.getColumnIndex("Lac"));
			int cid = cc.getInt(cc.getColumnIndex("Cid"));
			item.put("Lac", Integer.toString(lac));
			item.put("Cid", Integer.toString(cid));
			warningList.add(item);
		}

		cc.close();
		logDatabaseHelper.close();
	}

	protected final void showToast(String messageString) {
		Toast.makeText(this, messageString, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Linear scan over warningList. Both sides are compared as strings, so the caller must pass
	 * decimal text such as "4464".
	 */
	protected final void checkWarning(String lac, String cid) {
		boolean bInWarning = false;
		for (int i = 0; i < warningList.size(); i++) {
			if ((((String) ((Map) warningList.get(i)).get("Lac")).equals(lac))
					&& (((String) ((Map) warningList.get(i)).get("Cid"))
							.equals(cid))) {
				bInWarning = true;
				break;
			}
		}
		inWarning = bInWarning;
	}

	/**
	 * While soundEnabled is set, lazily creates the alarm player, starts it if idle and returns
	 * whether it is playing. Otherwise it stops and releases any player so the next enable creates
	 * a new one.
	 */
	protected final boolean toggleAlarm() throws IOException {
		if (soundEnabled) {
			if (player == null) {
				player = MediaPlayer.create(this, R.raw.qq);
			}
			if (!player.isPlaying()) {
				player.start();
			}
			return player.isPlaying();
		}

		if (player != null) {
			player.stop();
			// The playing state is read after stop() and before release(), because the player
			// cannot be queried once released.
			boolean ret = player.isPlaying();
			player.release();
			player = null;
			return ret;
		}

		return false;
	}

	@Override
	public void onBackPressed() {
		// A back press first tries to close a showing spot ad and only falls through to the
		// default when there is none.
		if (SpotManager.getInstance(this).disMiss(true)) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 保持屏幕显示，不会变暗，不会锁屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET",
				false);
		// 设置是否打开debug输出
		AdManager.getInstance(this).setEnableDebugLog(false);

		SpotManager.getInstance(this).setAutoCloseSpot(true);
		SpotManager.getInstance(this).setCloseTime(8000L);

		SpotManager.getInstance(this).loadSpotAds();
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.main);

		Intent startIntent = new Intent(this, CellService.class);
		// BIND_AUTO_CREATE starts CellService if needed; serviceConnection receives the binding
		// and sets up the messengers.
		bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		setTitle("基站侦测(市场版)");
		started = true;

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		deviceId = telephonyManager.getDeviceId();

		networkCodeText = (TextView) findViewById(R.id.netWork_code);
		networkNameText = (TextView) findViewById(R.id.netWork_name);

		lacText = (TextView) findViewById(R.id.lacTxt);
		cidText = (TextView) findViewById(R.id.cidTxt);
		lacHexText = (TextView) findViewById(R.id.lacTxt_hex);
		cidHexText = (TextView) findViewById(R.id.cidTxt_hex);
		cidNameText = (TextView) findViewById(R.id.cid_Name);

		nidText = (TextView) findViewById(R.id.nidTxt);
		nidHexText = (TextView) findViewById(R.id.nidTxt_hex);
		coordLabelText = (TextView) findViewById(R.id.jwdVal);
		lngText = (TextView) findViewById(R.id.lngVal);
		latText = (TextView) findViewById(R.id.latVal);

		clearButton = (Button) findViewById(R.id.button1);
		warningButton = (Button) findViewById(R.id.button2);
		mapButton = (Button) findViewById(R.id.button3);
		saveButton = (Button) findViewById(R.id.button4);

		clearButton.setOnClickListener(clearListener);
		warningButton.setOnClickListener(warningSettingsListener);
		mapButton.setOnClickListener(mapListener);
		saveButton.setOnClickListener(saveListener);

		labLacText = (TextView) findViewById(R.id.labLac);
		labCidText = (TextView) findViewById(R.id.labCid);
		labNidText = (TextView) findViewById(R.id.labNid);

		// Called only after the label and value views are found, so the first layout matches the
		// current radio type.
		updateNetworkView(telephonyManager);

		tabHost = ((TabHost) findViewById(android.R.id.tabhost));
		tabHost.setup();

		tabHost.addTab(tabHost
				.newTabSpec("curCid")
				.setIndicator("基站记录")
				.setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("Cids").setIndicator("相邻基站")
				.setContent(R.id.tab2));
		tabHost.setOnTabChangedListener(new CidsTabListener(this));
		signalView = ((SignalView) findViewById(R.id.view1));
		signalPanel1 = findViewById(R.id.signal_panel1);
		signalPanel2 = findViewById(R.id.signal_panel2);
		signalPanel3 = findViewById(R.id.signal_panel3);
		signalPanel4 = findViewById(R.id.signal_panel4);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int i = 0;
        // Each tab indicator is fixed to 30dip high, converted to pixels for this screen.
        for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = DisplayUtil.dip2px(this, 30.0F); 
        }
		recordListView = (ListView) findViewById(R.id.listView1);
		// The adapter shows five of the record map's keys; updateCellInfo mutates records and
		// calls notifyDataSetChanged itself.
		recordAdapter = new SimpleAdapter(this, records, R.layout.listview,
				new String[] { "Lac", "Cid", "Signal", "cidName2", "Time" },
				new int[] { 
				R.id.Lac,
				R.id.Cid, 
				R.id.Signal,
				R.id.cidName2, 
				R.id.Time });

		recordListView.setAdapter(recordAdapter);
		recordListView.setOnItemClickListener(recordItemClickListener);

		neighborListView = (ListView) findViewById(R.id.listView2);
		neighborAdapter = new SimpleAdapter(this, neighborList,
				R.layout.neghlistview, new String[] { "Lac", "Cid", "RSS",
						"Addr" }, new int[] {
						R.id.neghboring_Lac,
						R.id.neghboring_Cid, 
						R.id.neghboring_Rss, 
						R.id.neghboring_Addr});

		neighborListView.setAdapter(neighborAdapter);

		// Loaded before the refresh task is posted so that checkWarning has an alarm list on the
		// first update.
		loadWarnings();
		handler.post(refreshTask);

		// Starting tracker that updateCellInfo later replaces with each snapshot it receives.
		tracker = new CellServiceCore();
		tracker.loadVersionInfo(this);
		tracker.startLocating(new e(getApplicationContext()));
		tracker.locationClient.c();

		VersionCheckTask versionCheckTask = new VersionCheckTask(this);

		versionCheckTask.execute(new Integer[] { 2000 });

		new SpotAdThread(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "查看记录").setIcon(
				android.R.drawable.ic_menu_view);
		menu.add(0, 2, 2, "基站查询").setIcon(
				android.R.drawable.ic_menu_search);
		menu.add(0, 3, 3, "导入数据").setIcon(
				android.R.drawable.ic_menu_upload);
		menu.add(0, 4, 4, "帮助").setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, 5, 5, "关于").setIcon(
				android.R.drawable.ic_menu_info_details);
		// Exit gets order 7 and the filter item gets order 6, so the filter setting is listed just
		// above exit.
		menu.add(0, 6, 7, "退出").setIcon(
				android.R.drawable.ic_lock_power_off);

		menu.add(0, 7, 6, "过滤设置").setIcon(
				android.R.drawable.ic_menu_preferences);

		return super.onCreateOptionsMenu(menu);
	}

	ServiceConnection serviceConnection = new MessengerConnection(this);

	Messenger serviceMessenger = null;
	Messenger clientMessenger = null;

	UiHandler messageHandler = new UiHandler(this);

	@Override
	protected void onDestroy() {
		SpotManager.getInstance(this).unregisterSceenReceiver();
		super.onDestroy();
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean result = true;
		// BACK closes a spot ad that is showing; else the task goes to the background instead of
		// finishing, keeping the activity and its service binding alive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!SpotManager.getInstance(this).disMiss(true))
				moveTaskToBack(false);
		} else {
			result = super.onKeyDown(keyCode, keyEvent);
		}

		return result;
	}

	AlertDialog currentDialog = null;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			Intent intent = new Intent(this, LogActivity.class);
			startActivity(intent);
			break;
		}
		case 2: {
			Intent intent = new Intent(this, SearchActivity.class);
			// Opens the search screen pre-filled with the Lac and Cid currently displayed.
			intent.putExtra("Lac", this.lacText.getText());
			intent.putExtra("Cid", this.cidText.getText());
			startActivity(intent);
			break;
		}

		case 3:
			startActivity(new Intent(this, EnterActivity.class));
			break;
		case 4:
			startActivity(new Intent(this, Helper.class));
			break;
		case 5: {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.about, null);
			TextView aboutText = (TextView) view
					.findViewById(R.id.textView1);
			String aboutString = aboutText.getText().toString();
			String versionName = "1.0";
			PackageManager packageManager = getPackageManager();
			try {
				versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException ne) {
				ne.printStackTrace();
			}
			
			// The layout's placeholder token is replaced with the package version name, or with
			// "1.0" if the lookup fails; the current year is appended afterwards.
			aboutString = aboutString.replace("[#$#$]", versionName);
			int year = new Date().getYear() + 1900;
			if (year > 2013)
				aboutString = aboutString + "-" + year;
			
			aboutText.setText(aboutString);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("关于");
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setView(view);
			builder.setPositiveButton("确定", null);
			currentDialog = builder.create();
			currentDialog.show();
			break;
		}
		case 6: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出");
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage("未保存的侦测数据将被消除，确定退出吗？");
			builder.setPositiveButton("确定", new ExitConfirmListener(this));
			builder.setNegativeButton("取消", new NoOpDialogListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
		case 7: {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(
					R.layout.signalinfo_set, null);
			CheckBox filterCheck = (CheckBox) view
					.findViewById(R.id.signal_set_chk);
			// The checkbox starts from filterEnabled, and changes go through FilterToggleListener.
			filterCheck.setChecked(this.filterEnabled);
			filterCheck.setOnCheckedChangeListener(new FilterToggleListener(
					this));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("设置过滤");
			builder.setIcon(android.R.drawable.ic_menu_preferences);
			builder.setView(view);
			builder.setPositiveButton("确  定", null);
			currentDialog = builder.create();
			currentDialog.show();
			break;
		}
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-posts the refresh task that onStop removed, keeping the two calls paired.
		handler.post(refreshTask);
	}

	@Override
	protected void onStop() {
		// Stops periodic refreshes while the activity is not visible.
		handler.removeCallbacks(refreshTask);
		SpotManager.getInstance(this).disMiss(false);
		super.onStop();
	}

	Button clearButton;
	Button warningButton;
	Button mapButton;
	Button saveButton;

	View.OnClickListener clearListener = new ClearRecordsClickListener(this);

	View.OnClickListener warningSettingsListener = new WarningSettingsClickListener(this);

	View.OnClickListener warningHistoryListener = new WarningHistoryClickListener(this);

	View.OnClickListener mapListener = new MapFromMainClickListener(this);

	View.OnClickListener saveListener = new SaveLogClickListener(this);

	TextView lacText;
	TextView cidText;
	TextView lacHexText;
	TextView cidHexText;
	TextView cidNameText;

	TextView labLacText;
	TextView labCidText;

	TextView nidText;
	TextView nidHexText;
	TextView labNidText;

	TextView latText;
	TextView lngText;
	TextView coordLabelText;

	TabHost tabHost;

	boolean started;
	SignalView signalView;
	/**
	 * Blink red and black around the chart while the current cell is on the alarm list.
	 */
	View signalPanel1;
	View signalPanel2;
	View signalPanel3;
	View signalPanel4;

	ListView neighborListView;

	ListView recordListView;

	int signalLevel = 0;
	/**
	 * The last shown ids start at 0, so a first update reporting 0/0 is treated as already shown
	 * and takes the early return.
	 */
	int lastLac = 0;
	int lastCid = 0;
	int lastNid = 0;
	
	Handler handler = new Handler();
	RefreshRunnable refreshTask = new RefreshRunnable(this);

	/**
	 * Each row is a map with keys Lac, Cid, Signal, cidName2, Time, MCC, Nid, Lng and Lat;
	 * saveRecords reads all of them.
	 */
	List records = new ArrayList();
	SimpleAdapter recordAdapter;

	SimpleAdapter neighborAdapter;

	/**
	 * When true, each setSignalLevel call rebuilds the neighbour list.
	 */
	Boolean neighborsVisible = false;

	List neighborList = new ArrayList();

	/**
	 * Rows of decimal Lac/Cid strings from loadWarnings.
	 */
	List warningList = new ArrayList();
	/**
	 * Result of the latest checkWarning call.
	 */
	boolean inWarning = false;

	int blinkColor = Color.BLACK;

	/**
	 * Read by toggleAlarm to decide between starting and releasing the player.
	 */
	boolean soundEnabled = true;
	/**
	 * When set, updateCellInfo skips cells already present in records.
	 */
	boolean filterEnabled = false;

	AdapterView.OnItemClickListener recordItemClickListener = new CellInfoItemClickListener(
			this);

	CellServiceCore tracker = null;

	
	int tabIndex = 1;
	/**
	 * Edition sent to the version check as type=.
	 */
	int appType = 1;
	/**
	 * Spot ads still to show; SpotAdThread shows one and counts down.
	 */
	int spotAdCount = 1;
	Handler uiHandler = new RefreshHandler(this);
	int counter = 0;

}
