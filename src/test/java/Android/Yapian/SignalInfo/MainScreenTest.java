package Android.Yapian.SignalInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.CoordConvert;

public class MainScreenTest extends AppTestBase {
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private Map record(SignalInfoActivity main, int i) {
		return (Map) main.records.get(i);
	}

	private int count(String sql) {
		LogDatabaseHelper helper = new LogDatabaseHelper(app);
		Cursor c = helper.getReadableDatabase().rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		helper.close();
		return n;
	}

	@Test
	public void gsmCellReachesTheScreenAndEachNewCellIsRecorded() {
		addCid(46000, "4660", "12345", "116.3975", "39.9087", "天安门站", "东长安街");
		addCid(46000, "4661", "20001", "", "", "", "王府井大街");
		SignalInfoActivity main = startMain();
		assertEquals("4660", main.lacText.getText().toString());
		assertEquals("1234(Hex)", main.lacHexText.getText().toString());
		assertEquals("3039(Hex)", main.cidHexText.getText().toString());
		assertEquals("46000", main.networkCodeText.getText().toString());
		assertEquals("中国移动", main.networkNameText.getText().toString());
		assertEquals("Lac:", main.labLacText.getText().toString());
		assertEquals(View.GONE, main.nidText.getVisibility());
		assertEquals("天安门站", main.cidNameText.getText().toString());
		assertEquals(20, main.signalLevel);
		// a reading keeps the cell's own name over the location's address
		main.tracker.address = "北京市东城区";
		shadowOf(telephony).setSignalStrength(gsmSignal(20));
		idle();
		assertEquals("天安门站", main.cidNameText.getText().toString());
		main.tracker.address = null;
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(main.signalView.signalLevels.contains(20));

		// the first record came before the first signal reading; later ones carry it in dBm
		shadowOf(telephony).setCellLocation(gsmCell(4661, 20001));
		idle();
		shadowOf(telephony).setCellLocation(gsmCell(4662, 1));
		idle();
		assertEquals(3, main.records.size());
		assertEquals("N/A", record(main, 0).get("Signal"));
		assertEquals("-73dbm", record(main, 1).get("Signal"));
		// no name: the address; neither: the placeholder
		assertEquals("王府井大街", record(main, 1).get("cidName2").toString());
		assertEquals("暂无数据...", main.cidNameText.getText().toString());
	}

	@Test
	public void cdmaCellShowsSidBidNidAndItsConvertedPositionGoesToTheMap() {
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_CDMA);
		shadowOf(telephony).setNetworkOperator("46003");
		CdmaCellLocation cdma = new CdmaCellLocation();
		cdma.setCellLocationData(4100, 460800, 1612800, 13824, 1);
		shadowOf(telephony).setCellLocation(cdma);
		SignalInfoActivity main = startMain();
		shadowOf(telephony).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(-75, -90, -75, -90, 5),
				new CellSignalStrengthGsm(), new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
				new CellSignalStrengthLte(), new CellSignalStrengthNr()));
		idle();
		assertEquals("Sid:", main.labLacText.getText().toString());
		assertEquals("Bid:", main.labCidText.getText().toString());
		assertEquals("13824", main.lacText.getText().toString());
		assertEquals("4100", main.cidText.getText().toString());
		assertEquals("1", main.nidText.getText().toString());
		assertEquals("32.0", main.latText.getText().toString());
		assertEquals("112.0", main.lngText.getText().toString());
		assertEquals(19, main.signalLevel);

		main.findViewById(R.id.button3).performClick();
		Intent map = shadowOf(main).getNextStartedActivity();
		double[] bd09 = CoordConvert.wgs84ToBd09(112.0, 32.0);
		assertEquals(bd09[1], map.getDoubleExtra("B_Lat", 0), 1e-6);
		assertEquals(bd09[0], map.getDoubleExtra("B_Lng", 0), 1e-6);
		assertEquals(46003, map.getIntExtra("Mcc", 0));
		assertEquals(13824, map.getIntExtra("Sid", 0));
	}

	@Test
	public void lteCellShowsTacCiPci() {
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		CellInfoLte lte = new CellInfoLte();
		lte.setCellIdentity(new CellIdentityLte(460, 0, 54321, 77, 9876));
		lte.setCellSignalStrength(new CellSignalStrengthLte(-60, -95, -10, 5, 10, 1));
		shadowOf(telephony).setAllCellInfo(Arrays.asList((CellInfo) lte));
		SignalInfoActivity main = startMain();
		assertEquals("Tac:", main.labLacText.getText().toString());
		assertEquals("CI:", main.labCidText.getText().toString());
		assertEquals("Pci:", main.labNidText.getText().toString());
		assertEquals("9876", main.lacText.getText().toString());
		assertEquals("54321", main.cidText.getText().toString());
		assertEquals("77", main.nidText.getText().toString());
		// RSRP -95 dBm is level 9
		assertEquals(9, main.signalLevel);
		assertEquals(View.GONE, main.latText.getVisibility());
	}

	@Test
	public void neighboursTabListsEachNeighbourOrAPlaceholder() {
		addCid(46000, "4796", "501", "", "", "西单站", "");
		SignalInfoActivity main = startMain();
		main.tabHost.setCurrentTabByTag("Cids");
		assertEquals(1, main.neighborList.size());
		assertEquals("RSSI:-133", ((Map) main.neighborList.get(0)).get("RSS"));

		NeighborShadow.neighbors.add(new NeighboringCellInfo(12, "12BC01F5", TelephonyManager.NETWORK_TYPE_EDGE));
		NeighborShadow.neighbors.add(new NeighboringCellInfo(9, "12C0000A", TelephonyManager.NETWORK_TYPE_EDGE));
		shadowOf(telephony).setSignalStrength(gsmSignal(18));
		idle();
		assertEquals(2, main.neighborList.size());
		assertEquals("Lac:4796", ((Map) main.neighborList.get(0)).get("Lac"));
		assertEquals("Cid:501", ((Map) main.neighborList.get(0)).get("Cid"));
		assertEquals("基站名:西单站", ((Map) main.neighborList.get(0)).get("Addr"));
		assertEquals(app.getString(R.string.neghboring_addr), ((Map) main.neighborList.get(1)).get("Addr"));
	}

	@Test
	public void recordRowOpensItsDetails() {
		SignalInfoActivity main = startMain();
		main.recordListView.performItemClick(null, 0, 0);
		String message = shadowOf(main.currentDialog).getMessage().toString();
		assertTrue(message, message.contains("基   站：4660-12345"));
		assertTrue(message, message.contains("网络码：46000"));
	}

	@Test
	public void clearKeepsOnlyTheCurrentCell() {
		SignalInfoActivity main = startMain();
		shadowOf(telephony).setCellLocation(gsmCell(4661, 20001));
		idle();
		assertEquals(2, main.records.size());
		main.findViewById(R.id.button1).performClick();
		press(main.currentDialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, main.records.size());
		assertEquals(20001, record(main, 0).get("Cid"));
		assertEquals("-73dbm", record(main, 0).get("Signal"));
	}

	@Test
	public void alarmCellBlinksAndSoundsUntilTheHistoryTurnsItOffThenDeletes() throws Exception {
		SignalInfoActivity main = startMain();
		main.findViewById(R.id.button2).performClick();
		assertEquals("4660", text(main.currentDialog.getWindow().getDecorView(), R.id.editText1));
		main.currentDialog.findViewById(R.id.button2).performClick();
		assertEquals(1, count("select count(*) from Waring where Lac=4660 and Cid=12345 and State=1"));
		assertTrue(main.inWarning);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(Color.RED, ((ColorDrawable) main.signalPanel1.getBackground()).getColor());
		assertTrue(main.player.isPlaying());

		main.findViewById(R.id.button2).performClick();
		main.currentDialog.findViewById(R.id.button1).performClick();
		AlertDialog history = main.currentDialog;
		assertEquals("4660-12345", shadowOf(history).getItems()[0].toString());
		layout(history.getListView());
		history.getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals(0, count("select count(*) from Waring where State=1"));
		press(history, DialogInterface.BUTTON_POSITIVE);
		assertFalse(main.inWarning);

		main.findViewById(R.id.button2).performClick();
		main.currentDialog.findViewById(R.id.button2).performClick();
		main.findViewById(R.id.button2).performClick();
		main.currentDialog.findViewById(R.id.button1).performClick();
		press(main.currentDialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, count("select count(*) from Waring"));
		assertFalse(main.inWarning);
	}

	@Test
	public void saveRefusesAnEmptyTitleAndStoresEveryRecordUnderAName() {
		SignalInfoActivity main = startMain();
		main.findViewById(R.id.button4).performClick();
		AlertDialog ask = dialog();
		EditText title = (EditText) ask.findViewById(R.id.logTitle_txt);
		title.setText("");
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals("记录名称不能为空", shadowOf(dialog()).getMessage().toString());
		assertEquals(0, count("select count(*) from CidLog"));

		main.findViewById(R.id.button4).performClick();
		ask = dialog();
		((EditText) ask.findViewById(R.id.logTitle_txt)).setText("上班路线");
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, count("select count(*) from CidLog where Title='上班路线' and Lac=4660 and Cid=12345"));
		assertEquals("已保存1条记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveSkipsRecordsWhoseLacOrCidIsNotAllDigits() {
		SignalInfoActivity main = startMain();
		Map odd = new HashMap(record(main, 0));
		odd.put("Lac", "12AB");
		main.records.add(odd);
		SignalInfoActivity.saveRecords(main, "t");
		assertEquals("已保存1条记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapOpensWithTheCurrentCellOrWarnsWithoutNetwork() {
		SignalInfoActivity main = startMain();
		main.findViewById(R.id.button3).performClick();
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(WebMap.class.getName(), map.getComponent().getClassName());
		assertEquals("Main", map.getStringExtra("From"));
		assertEquals(12345, map.getIntExtra("Cid", 0));
		assertEquals(CoordConvert.wgs84ToBd09(116.3975, 39.9087)[1], map.getDoubleExtra("B_Lat", 0), 1e-6);

		networkOff();
		main.findViewById(R.id.button3).performClick();
		assertEquals("网络未连接。", shadowOf(dialog()).getMessage().toString());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void menuOpensEachScreenAboutAndExit() {
		SignalInfoActivity main = startMain();
		Class[] screens = { LogActivity.class, SearchActivity.class, EnterActivity.class, Helper.class };
		for (int i = 0; i < screens.length; i++) {
			shadowOf(main).clickMenuItem(i + 1);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i == 1) {
				assertEquals("4660", started.getCharSequenceExtra("Lac").toString());
			}
		}
		Helper help = Robolectric.buildActivity(Helper.class).setup().get();
		ScrollView page = (ScrollView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) page.getChildAt(0)).getText().toString().startsWith("基站侦测帮助"));
		shadowOf(main).clickMenuItem(5);

		assertTrue(text(main.currentDialog.getWindow().getDecorView(), R.id.textView1).startsWith("基站侦测 v1.0"));

		shadowOf(main).clickMenuItem(6);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(main.serviceConnection));
	}

	@Test
	public void filterKeepsAListedCellFromBeingRecordedAgain() {
		SignalInfoActivity main = startMain();
		shadowOf(main).clickMenuItem(7);
		((CheckBox) main.currentDialog.findViewById(R.id.signal_set_chk)).setChecked(true);
		assertTrue(main.filterEnabled);
		shadowOf(telephony).setCellLocation(gsmCell(4661, 20001));
		idle();
		shadowOf(telephony).setCellLocation(gsmCell(4660, 12345));
		idle();
		assertEquals(2, main.records.size());
	}

	@Test
	public void newerVersionIsOfferedAndDownloadedForInstall() throws Exception {
		SignalInfoActivity main = startMain();
		AlertDialog offer = await(() -> {
			AlertDialog d = dialog();
			return d != null && shadowOf(d).getTitle().toString().startsWith("发现新版本 v1.1") ? d : null;
		});
		assertNotNull(offer);
		press(offer, DialogInterface.BUTTON_POSITIVE);
		Intent install = await(() -> shadowOf(main).getNextStartedActivity());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		new ApkDownloadTask(main, "https://www.cellsignal.example:3304/download/none.apk", 1024, "9")
				.execute(new Integer[] { 1 });
		assertEquals("下载失败!", await(() -> ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void serviceStoresTheBestSignalPerCellAndUploadsIt() throws Exception {
		SignalInfoActivity main = startMain();
		assertEquals(1, count("select count(*) from SignalRec where Mcc=46000 and Lac=4660 and Cid=12345 and Signal=-73"));
		assertNotNull(await(() -> servers.reports.stream().filter(r -> "12345".equals(r.get("Cid"))
				&& "-73".equals(r.get("Signal"))).findFirst().orElse(null)));
		shadowOf(telephony).setCellLocation(gsmCell(4661, 20001));
		idle();
		assertEquals(1, count("select count(*) from SignalRec where Mcc=46000 and Lac=4661 and Cid=20001"));

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertEquals(-113, SignalUploader.signal);
		// a cell change while the screen is off reaches the screen with the next reading
		shadowOf(telephony).setCellLocation(gsmCell(4661, 20002));
		idle();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(telephony).setSignalStrength(gsmSignal(20));
		idle();
		assertEquals("20002", main.cidText.getText().toString());
		// a fix still pending when the service stops stores nothing
		shadowOf(telephony).setCellLocation(gsmCell(4661, 20003));
		service.destroy();
		service = null;
		idle();
		assertEquals(0, count("select count(*) from SignalRec where Cid=20003"));
	}

	@Test
	public void backKeySendsTheAppToTheBackground() {
		SignalInfoActivity main = startMain();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		mainController.pause().stop();
	}
}
