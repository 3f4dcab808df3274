package Android.Yapian.SignalInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImportScreenTest extends AppTestBase {
	private EnterActivity open() {
		return Robolectric.buildActivity(EnterActivity.class).setup().get();
	}

	private File importFile(String name, String text) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Files.write(file.toPath(), text.getBytes(Charset.forName("gb2312")));
		return file;
	}

	private String[] cid(String lac, String cid) {
		CellDatabase db = new CellDatabase(app);
		db.openReadable();
		Cursor c = db.database.rawQuery("select MNC,CidName,CidAddr from Cids where Lac=? and Cid=?",
				new String[] { String.valueOf(MiscUtils.parseHexPlus13(lac)), String.valueOf(MiscUtils.parseHexPlus13(cid)) });
		String[] row = c.moveToFirst() ? new String[] { c.getString(0), c.getString(1), c.getString(2) } : null;
		c.close();
		db.database.close();
		return row;
	}

	@Test
	public void pagesThroughCidsThirtyAPage() {
		for (int i = 0; i < 61; i++) {
			addCid(46000, String.valueOf(1000 + i), "1", "116", "39", "站" + i, "");
		}
		EnterActivity enter = open();
		assertEquals("第1页  数据61条   共3页", enter.statusText.getText().toString());
		assertFalse(enter.prevPageImage.isEnabled());
		enter.nextPageImage.performClick();
		enter.nextPageImage.performClick();
		assertEquals("第3页  数据61条   共3页", enter.statusText.getText().toString());
		assertEquals(1, enter.recordList.getAdapter().getCount());
		assertFalse(enter.nextPageImage.isEnabled());
		enter.prevPageImage.performClick();
		assertTrue(enter.prevPageImage.isEnabled() && enter.nextPageImage.isEnabled());
	}

	@Test
	public void browsePutsThePickedFilesPathInTheField() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "cells");
		folder.mkdirs();
		File file = importFile("cells/list.txt", "");
		EnterActivity enter = open();
		enter.browseButton.performClick();
		dialog().onBackPressed();
		enter.browseButton.performClick();
		ListView files = (ListView) dialog().findViewById(R.id.listView1);
		assertEquals(1 + folder.getParentFile().list().length, files.getAdapter().getCount());
		clickRow(files, R.id.textView1, "cells");
		clickRow(files, R.id.textView1, "list.txt");
		assertEquals(file.getAbsolutePath(), enter.pathText.getText().toString());
		assertFalse(dialog().isShowing());
	}

	@Test
	public void importStoresEachFullLineAndRefusesOtherFiles() throws Exception {
		File file = importFile("import.txt", "46000,4660,12345,116.3975,39.9087,天安门站,北京市，东长安街, 1号\n"
				+ "46001,41001,30211,121.47,31.23,人民广场\n"
				+ "46003,13824,4100,114.05,22.54,深南站,深圳\n");
		EnterActivity enter = open();
		enter.pathText.setText(file.getAbsolutePath());
		enter.importButton.performClick();
		idle();
		assertEquals("共导入数据2条", ShadowToast.getTextOfLatestToast());
		assertEquals("第1页  数据2条   共1页", enter.statusText.getText().toString());
		assertEquals("正在导入:2", enter.progressText.getText().toString());
		// the full-width comma splits too; past the sixth comma all stays in the address
		assertEquals("北京市,东长安街, 1号", cid("4660", "12345")[2]);
		assertEquals(null, cid("41001", "30211"));

		enter.pathText.setText(file.getAbsolutePath() + ".csv");
		enter.importButton.performClick();
		assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("不是TXT文件。"));
		enter.pathText.setText("/none/missing.TXT");
		enter.importButton.performClick();
		assertEquals("文件[/none/missing.TXT]不存在！", shadowOf(dialog()).getMessage().toString());
		// a .txt that is there but cannot be read imports nothing
		File folder = new File(Environment.getExternalStorageDirectory(), "folder.txt");
		folder.mkdirs();
		enter.pathText.setText(folder.getAbsolutePath());
		enter.importButton.performClick();
		idle();
		assertEquals("共导入数据0条", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void singleEntryIsFoundByTheMainAndSearchScreens() {
		EnterActivity enter = open();
		shadowOf(enter).clickMenuItem(2);
		dialog().findViewById(R.id.radio2).performClick();
		((EditText) dialog().findViewById(R.id.input_etxt_lac)).setText("13824");
		((EditText) dialog().findViewById(R.id.input_etxt_cid)).setText("4100");
		((EditText) dialog().findViewById(R.id.input_etxt_lng)).setText("114.0579");
		((EditText) dialog().findViewById(R.id.input_etxt_lat)).setText("22.5431");
		((EditText) dialog().findViewById(R.id.input_etxt_cname)).setText("深南站");
		((EditText) dialog().findViewById(R.id.input_etxt_caddr)).setText("深南大道");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("第1页  数据1条   共1页", enter.statusText.getText().toString());

		CellDatabase db = new CellDatabase(app);
		db.openReadable();
		assertEquals("深南站", SignalInfoActivity.queryCellName(db, "13824", "4100", "46003")[3]);
		db.database.close();
		CellLookup lookup = new CellLookup(app);
		assertTrue(lookup.lookupLocal("13824", "4100", "03"));
		assertEquals("深南大道", lookup.address);
	}

	@Test
	public void importAndQueryReadLacAndCidByOneRule() {
		assertEquals(MiscUtils.parseHexPlus13("4660"), EnterActivity.parseHexOffset("4660"));
		assertEquals(Integer.valueOf(0x1A + 13), EnterActivity.parseHexOffset("1A"));
		assertEquals(MiscUtils.parseHexPlus13("xyz"), EnterActivity.parseHexOffset("xyz"));
	}

	@Test
	public void importHelpAndBack() {
		EnterActivity enter = open();
		shadowOf(enter).clickMenuItem(1);
		TextView help = (TextView) dialog().findViewById(R.id.textView1);
		assertTrue(help.getText().toString().contains("MNC,Lac,Cid,Lng,Lat,CidName,CidAddr"));
		shadowOf(enter).clickMenuItem(3);
		assertTrue(enter.isFinishing());
	}
}
