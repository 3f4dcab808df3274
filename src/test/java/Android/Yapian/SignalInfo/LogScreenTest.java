package Android.Yapian.SignalInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

public class LogScreenTest extends AppTestBase {
	@Before
	public void saveRecords() {
		save("早班", 0, 3, 46000, 4660);
		save("晚班", 100, 35, 46000, 4661);
	}

	/** Saves n rows under a title as the main screen's save does, one second apart from start. */
	private void save(String title, int start, int n, int mnc, int lac) {
		LogDatabaseHelper helper = new LogDatabaseHelper(app);
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < n; i++) {
			db.execSQL("Insert into [CidLog](MNC,Lac,Cid,CidName,Title,Time,Signal,Nid,Lng,Lat) values(?,?,?,?,?,?,?,?,?,?);",
					new Object[] { String.valueOf(mnc), String.valueOf(lac), String.valueOf(i % 4 == 3 ? 0 : 12345 + i % 4),
							"站" + i, title, String.format(" 2026-12-01 08:%02d:%02d", (start + i) / 60, (start + i) % 60),
							" -73dbm", " 0", " 116.3", " 39.9" });
		}
		helper.close();
	}

	private ActivityController<LogActivity> controller;

	private LogActivity open() {
		controller = Robolectric.buildActivity(LogActivity.class).setup();
		LogActivity log = controller.get();
		layout(log.recordList);
		return log;
	}

	@Test
	public void opensTheNewestTitleThirtyAPageAndPages() {
		LogActivity log = open();
		assertEquals("晚班", log.currentTitle);
		assertEquals("当前第1页 共2页 每页30条 数据共35条", log.pageInfoText.getText().toString());
		assertEquals(30, log.recordList.getAdapter().getCount());
		assertFalse(log.prevButton.isEnabled());
		log.nextButton.performClick();
		assertEquals(5, log.recordList.getAdapter().getCount());
		assertFalse(log.nextButton.isEnabled());
		assertTrue(log.prevButton.isEnabled());
		log.prevButton.performClick();
		assertEquals(30, log.recordList.getAdapter().getCount());
	}

	@Test
	public void pageCountAndButtonsFollowTheRowCount() {
		LogActivity log = open();
		SQLiteDatabase db = new LogDatabaseHelper(app).getReadableDatabase();
		log.countRecords(db, "无此记录");
		assertEquals(1, log.pageCount);
		save("整页", 200, 30, 46000, 1);
		log.countRecords(db, "整页");
		assertEquals(1, log.pageCount);
		save("多一条", 300, 31, 46000, 1);
		log.countRecords(db, "多一条");
		assertEquals(2, log.pageCount);
		log.pageIndex = 0;
		log.pageCount = 1;
		log.updatePageInfo();
		assertFalse(log.prevButton.isEnabled() || log.nextButton.isEnabled());
		log.pageIndex = 1;
		log.pageCount = 3;
		log.updatePageInfo();
		assertTrue(log.prevButton.isEnabled() && log.nextButton.isEnabled());
	}

	@Test
	public void titleDialogChoosesATitleAndAllShowsEveryTitle() {
		LogActivity log = open();
		log.nextButton.performClick();
		log.titleButton.performClick();
		clickRow(log.titleList, android.R.id.text1, "早班");
		assertEquals("早班", log.currentTitle);
		assertEquals("当前第1页 共1页 每页30条 数据共3条", log.pageInfoText.getText().toString());
		assertEquals(3, log.recordList.getAdapter().getCount());
		assertFalse(log.titleDialog.isShowing());
		log.showAllButton.performClick();
		assertEquals("当前第1页 共2页 每页30条 数据共38条", log.pageInfoText.getText().toString());
	}

	@Test
	public void ticksFollowTheBoxesAndDeleteOrClearRemoveRows() {
		LogActivity log = open();
		clickRow(log.recordList, R.id.log_CidName, "站1");
		clickRow(log.recordList, R.id.log_CidName, "站2");
		assertEquals(2, log.selectedItems.size());
		clickRow(log.recordList, R.id.log_CidName, "站1");
		assertEquals(1, log.selectedItems.size());
		assertEquals("12347", log.selectedItems.get(0).get("Cid"));
		shadowOf(log).clickMenuItem(1);
		assertEquals("当前第1页 共2页 每页30条 数据共34条", log.pageInfoText.getText().toString());

		assertEquals(0, log.selectedItems.size());
		// a row ticked before all are ticked is selected once
		clickRow(log.recordList, R.id.log_CidName, "站0");
		log.allCheckBox.setChecked(true);
		layout(log.recordList);
		assertEquals(30, log.selectedItems.size());
		assertTrue(((CheckBox) log.recordList.getChildAt(0).findViewById(0)).isChecked());
		// the adapter keeps the box that each row shows now, not every box it ever made
		assertSame(log.recordList.getChildAt(0).findViewById(0), log.recordList.getAdapter().getItem(0));
		log.allCheckBox.setChecked(false);
		assertEquals(0, log.selectedItems.size());

		shadowOf(log).clickMenuItem(2);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("当前第1页 共1页 每页30条 数据共0条", log.pageInfoText.getText().toString());
		assertEquals(0, new LogDatabaseHelper(app).getReadableDatabase()
				.rawQuery("select * from CidLog", null).getCount());
	}

	@Test
	public void exportWritesTheTitleToAFileInTheChosenFolder() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "exports");
		folder.mkdirs();
		LogActivity log = open();
		shadowOf(log).clickMenuItem(5);
		ListView files = (ListView) dialog().findViewById(R.id.listView1);
		clickRow(files, R.id.textView1, "exports");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		idle();
		List<String> lines = Files.readAllLines(new File(folder, "晚班.txt").toPath(), StandardCharsets.UTF_8);
		assertEquals("[晚班]", lines.get(0));
		assertEquals("运营商, LAC, NID/PCI, CID, 信号值, 经度, 纬度, 小区名/地址, 检测时间", lines.get(1));
		assertEquals(37, lines.size());
		assertTrue(lines.get(2), lines.get(2).startsWith("46000,4661,0,12345, -73dbm, 116.3, 39.9,站0,"));
		assertEquals("导出记录:35\n导出文件:晚班.txt", ShadowToast.getTextOfLatestToast());

		// a folder gone before the export is confirmed: the failure is said
		shadowOf(log).clickMenuItem(5);
		clickRow((ListView) dialog().findViewById(R.id.listView1), R.id.textView1, "exports");
		new File(folder, "晚班.txt").delete();
		folder.delete();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		idle();
		assertEquals("导出失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapTrackSendsEachDistinctTickedCellOrWarnsWithoutNetwork() {
		LogActivity log = open();
		for (String name : new String[] { "站0", "站1", "站4" }) {
			clickRow(log.recordList, R.id.log_CidName, name);
		}
		shadowOf(log).clickMenuItem(3);
		Intent map = shadowOf(log).getNextStartedActivity();
		assertEquals("Log", map.getStringExtra("From"));
		assertEquals(2, map.getStringArrayListExtra("Cids").size());
		assertEquals("46000", map.getStringArrayListExtra("MCCs").get(0));

		controller.pause().stop().restart().start().resume();
		clickRow(log.recordList, R.id.log_CidName, "站2");
		networkOff();
		shadowOf(log).clickMenuItem(3);
		assertEquals("网络未连接。", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void helpAndBack() {
		LogActivity log = open();
		shadowOf(log).clickMenuItem(6);
		assertEquals("帮助", shadowOf(dialog()).getTitle().toString());
		shadowOf(log).clickMenuItem(4);
		assertTrue(log.isFinishing());
	}
}
