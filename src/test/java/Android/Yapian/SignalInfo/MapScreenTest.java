/*
 * Drives the WebMap screen under Robolectric and checks both the HTML page it writes and the
 * javascript: URLs it loads afterwards. Each test opens the screen with an intent shaped like one
 * of its callers (Main, Search or Log). It then reads the page back from the file the WebView
 * loaded, or reads the last script URL. Menu items and the add-cell dialog are clicked through the
 * shadows.
 */
package Android.Yapian.SignalInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.CoordConvert;

public class MapScreenTest extends AppTestBase {
	private WebMap open(Intent intent) {
		// setClass overwrites any component already in the intent, and setup() runs create, start
		// and resume, so the page is loaded when this returns.
		return Robolectric.buildActivity(WebMap.class, intent.setClass(app, WebMap.class)).setup().get();
	}

	private static Intent cell(String from, int mcc, double lat, double lng) {
		// Every intent carries both the Lac/Cid pair and the Sid/Nid/Bid triple, and only the
		// source, Mcc and coordinates vary. The tests expect the page to show one set or the other
		// by Mcc.
		return new Intent().putExtra("From", from).putExtra("Mcc", mcc).putExtra("Lac", 4660).putExtra("Cid", 12345)
				.putExtra("Sid", 13824).putExtra("Nid", 1).putExtra("Bid", 4100).putExtra("B_Lat", lat)
				.putExtra("B_Lng", lng).putExtra("Acc", 100f).putExtra("CidName", "天安门站").putExtra("Addr", "东长安街");
	}

	private String page(WebMap map) throws Exception {
		String url = shadowOf(map.webView).getLastLoadedUrl();
		assertEquals("file:///" + map.getDatabasePath("baidu.db").getAbsolutePath(), url);
		return new String(Files.readAllBytes(new File(url.substring(8)).toPath()), StandardCharsets.UTF_8);
	}

	private String lastScript(WebMap map) {
		return shadowOf(map.webView).getLastLoadedUrl();
	}

	@Test
	public void opensWithTheCellFromMainOrSearchOrClosesWithoutData() throws Exception {
		String html = page(open(cell("Main", 46000, 39.91, 116.40)));
		assertTrue(html.contains("var point = new BMap.Point(116.4,39.91);"));
		assertTrue(html.contains("基站：<b>4660-12345</b>"));
		assertTrue(html.contains("范围：31.0m"));
		assertTrue(html.contains("名称：天安门站<br>地址：东长安街"));

		html = page(open(cell("Search", 46003, 22.54, 114.05)));
		assertTrue(html.contains("SID：<b>13824</b><br>NID：<b>1</b><br>BID：<b>4100</b>"));

		// A latitude of 0 is expected to be refused with a dialog, after which the screen
		// finishes.
		WebMap empty = open(cell("Main", 46000, 0, 116.40));
		assertEquals("数据无效，无法显示地图", shadowOf(dialog()).getMessage().toString());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void fromTheLogEachKnownCellBecomesAPoint() throws Exception {
		// The three lists are parallel, one cell per index. The third cell, 1-2, is expected to
		// have no data, so only two points result.
		Intent log = new Intent().putExtra("From", "Log")
				.putStringArrayListExtra("Lacs", new ArrayList<String>(Arrays.asList("4660", "4661", "1")))
				.putStringArrayListExtra("Cids", new ArrayList<String>(Arrays.asList("12345", "20001", "2")))
				.putStringArrayListExtra("MCCs", new ArrayList<String>(Arrays.asList("46000", "46000", "46000")));
		WebMap map = open(log);
		idle();
		assertEquals(2, map.points.size());
		assertEquals("共加入位置点2个", ShadowToast.getTextOfLatestToast());
		String html = page(map);
		assertTrue(html.contains("基站：<b>4661-20001</b>"));
		// The page writes longitude before latitude, as in the BMap.Point check above, so the
		// first point's Lng must be followed by a comma.
		assertTrue(html.contains(((Map) map.points.get(0)).get("Lng") + ","));
	}

	/**
	 * A radio or base of 0 leaves that choice untouched, which lets a test submit without an
	 * operator or a number base.
	 */
	private void addCell(WebMap map, int radio, int base, String first, String second) {
		shadowOf(map).clickMenuItem(4);
		if (radio != 0) {
			map.inputDialog.findViewById(radio).performClick();
		}
		if (base != 0) {
			((CheckBox) map.inputDialog.findViewById(base)).setChecked(true);
		}
		((EditText) map.inputDialog.findViewById(R.id.editText1)).setText(first);
		((EditText) map.inputDialog.findViewById(R.id.editText2)).setText(second);
		map.inputDialog.findViewById(R.id.button1).performClick();
	}

	@Test
	public void addCellLooksItUpAndAddsItsPointOrSaysWhyNot() {
		WebMap map = open(cell("Main", 46000, 39.91, 116.40));
		addCell(map, 0, R.id.checkBox1, "4661", "20001");
		assertEquals("需要选择一个运营商。", shadowOf(dialog()).getMessage().toString());
		addCell(map, R.id.radio0, 0, "4661", "20001");
		assertEquals("需要选择一种进制", shadowOf(dialog()).getMessage().toString());

		addCell(map, R.id.radio0, R.id.checkBox1, "12AB", "1");
		assertEquals("12AB不是有效的值。", shadowOf(dialog()).getMessage().toString());

		// In hex, 1235 is 4661 and 4E21 is 20001, so this adds cell 4661-20001 as the second
		// point.
		addCell(map, R.id.radio0, R.id.checkBox2, "1235", "4E21");
		double[] bd09 = CoordConvert.wgs84ToBd09(116.4039, 39.9151);
		assertTrue(lastScript(map), lastScript(map).startsWith("javascript:AddNewPoint(" + bd09[0] + "," + bd09[1] + ",400.0,'"));
		assertEquals(2, map.points.size());
		assertEquals("4661-20001", ((Map) map.points.get(1)).get("id"));
		assertEquals("位置点已插入", ShadowToast.getTextOfLatestToast());
		// a new dialog starts with no operator chosen
		addCell(map, 0, R.id.checkBox1, "41001", "30211");
		assertEquals("需要选择一个运营商。", shadowOf(dialog()).getMessage().toString());
		// The id is expected to gain a middle 1 between the two entered values, giving
		// 13824-1-4100.
		addCell(map, R.id.radio2, R.id.checkBox1, "13824", "4100");
		assertEquals("13824-1-4100", ((Map) map.points.get(2)).get("id"));

		// A cell without data only shows a toast and leaves three points.
		addCell(map, R.id.radio1, R.id.checkBox1, "1", "2");
		assertEquals("1-2没有数据可显示", ShadowToast.getTextOfLatestToast());
		assertEquals(3, map.points.size());
	}

	@Test
	public void menuCentresClearsReplaysHelpsAndGoesBack() {
		WebMap map = open(cell("Main", 46000, 39.91, 116.40));
		// With one point, centring goes straight to it with index 0; with two, a list of ids is
		// offered first.
		shadowOf(map).clickMenuItem(1);
		assertEquals("javascript:SetMapCenter(116.4,39.91,0)", lastScript(map));
		// The copy keeps every field of the first point, so only id and Lng differ.
		Map second = new HashMap((Map) map.points.get(0));
		second.put("id", "4661-20001");
		second.put("Lng", "116.41");
		map.points.add(second);
		shadowOf(map).clickMenuItem(1);
		assertEquals("4661-20001", shadowOf(dialog()).getItems()[1].toString());
		shadowOf(dialog()).clickOnItem(1);
		assertEquals("javascript:SetMapCenter(116.41,39.91,1)", lastScript(map));

		shadowOf(map).clickMenuItem(5);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("javascript:ClearOverlays()", lastScript(map));
		shadowOf(map).clickMenuItem(6);
		assertEquals("javascript:RePlay()", lastScript(map));
		shadowOf(map).clickMenuItem(2);
		assertEquals("帮助说明", shadowOf(dialog()).getTitle().toString());
		shadowOf(map).clickMenuItem(3);
		assertTrue(map.isFinishing());
	}

	@Test
	public void pageEscapesNamesAndAddressesInsideTheScriptString() {
		Map<String, String> point = new HashMap<String, String>();
		for (String key : new String[] { "Lat", "Lng", "Acc", "Lac", "Cid" }) {
			point.put(key, "1");
		}
		point.put("Mcc", "46000");
		// The quote, brackets, backslash and CR LF would each break a single-quoted script string
		// if copied raw.
		point.put("CidName", "O'Brien <b>\\");
		point.put("Addr", "第一行\r\n第二行");
		List<Map<String, String>> points = new ArrayList<Map<String, String>>();
		points.add(point);
		String html = WebMap.buildMapHtml(points);
		// Quotes and brackets are expected as HTML entities with the backslash doubled. The CR LF
		// is expected as the escape text \r\n.
		assertTrue(html, html.contains("名称：O&#39;Brien &lt;b&gt;\\\\<br>"));
		assertTrue(html, html.contains("地址：第一行\\r\\n第二行<br>"));
		assertEquals("", WebMap.buildMapHtml(new ArrayList()));
	}
}
