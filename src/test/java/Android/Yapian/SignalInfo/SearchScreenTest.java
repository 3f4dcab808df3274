/*
 * Checks the cell search screen under Robolectric. A query typed as decimal or hex is looked up in
 * the local database seeded by addCid, or through CellLookup when the network box is on. The
 * results land in the screen's text views. The last two tests drive CellLookup directly, one of
 * them through reflection into its private response parser.
 */
package Android.Yapian.SignalInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.CoordConvert;

public class SearchScreenTest extends AppTestBase {
	private SearchActivity open() {
		Intent intent = new Intent(app, SearchActivity.class).putExtra("Lac", "4660").putExtra("Cid", "12345");
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	private String query(SearchActivity search, int radio, String lac, String cid) {
		if (radio != 0) {
			search.findViewById(radio).performClick();
		}
		search.lacEdit.setText(lac);
		search.cidEdit.setText(cid);
		Object before = dialog();
		search.searchButton.performClick();
		idle();
		// A dialog counts as new only if dialog() now returns a different object, so null means
		// the search ran without complaint.
		return dialog() == before ? null : shadowOf(dialog()).getMessage().toString();
	}

	@Test
	public void localQueryFindsTheCellInDecimalOrHexOrSaysWhy() {
		addCid(46000, "4660", "12345", "116.3975", "39.9087", "天安门站", "东长安街");
		SearchActivity search = open();
		assertEquals("4660", search.lacEdit.getText().toString());
		assertEquals("需要选择一个运营商", query(search, 0, "4660", "12345"));
		assertEquals(null, query(search, R.id.radio0, "4660", "12345"));
		// The stored WGS84 coordinates are expected on screen converted to BD09.
		double[] bd09 = CoordConvert.wgs84ToBd09(116.3975, 39.9087);
		assertEquals("4660,12345", search.codeText.getText().toString());
		assertEquals(bd09[0] + "," + bd09[1], search.lngText.getText().toString());
		assertEquals("天安门站", search.cellNameText.getText().toString());
		assertEquals("东长安街", search.cellAddrText.getText().toString());
		assertTrue(search.mapButton.isEnabled());

		search.hexCheck.setChecked(true);
		assertEquals(InputType.TYPE_CLASS_TEXT, search.lacEdit.getInputType());
		search.cellNameText.setText("");
		// Radio 0 keeps the operator chosen before. In hex, 1234 is 4660 and 3039 is 12345, so the
		// same cell is found and the cleared name comes back.
		assertEquals(null, query(search, 0, "1234", "3039"));

		assertEquals("天安门站", search.cellNameText.getText().toString());
		assertEquals("12G4不是有效的数值。", query(search, 0, "12G4", "3039"));
		search.hexCheck.setChecked(false);
		// With hex off, a letter is refused, and a well-formed cell absent from the database gets
		// its own message.
		assertEquals("1a不是有效的数值。", query(search, 0, "1a", "2"));
		assertEquals("本地查询无数据。", query(search, 0, "1", "2"));
	}

	@Test
	public void networkQueryAsksTheLookupServerForGsmAndCdma() {
		SearchActivity search = open();
		search.netCheck.setChecked(true);
		query(search, R.id.radio0, "4660", "12345");
		double[] bd09 = CoordConvert.wgs84ToBd09(116.3975, 39.9087);
		// Nothing is seeded here, so these values are expected from the network lookup rather than
		// the local database.
		assertEquals(bd09[1], search.cellLookup.latitude, 1e-9);
		assertEquals("北京市东城区东长安街", search.cellAddrText.getText().toString());
		assertEquals(550f, search.cellLookup.accuracy, 0);

		query(search, R.id.radio2, "13824", "4100");
		assertEquals("13824,4100", search.codeText.getText().toString());
		assertEquals("深圳市福田区深南大道", search.cellAddrText.getText().toString());

		// A cell the lookup knows nothing of is expected to leave the coordinates at zero.
		query(search, R.id.radio1, "1", "2");
		assertEquals("0.0,0.0", search.lngText.getText().toString());
	}

	@Test
	public void networkBoxIsRefusedWithoutNetwork() {
		networkOff();
		SearchActivity search = open();
		search.netCheck.setChecked(true);
		// Without a network, ticking the box is undone at once and explained in a dialog.
		assertFalse(search.netCheck.isChecked());
		assertEquals("网络未连接！", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void mapButtonOpensTheMapWithTheFoundCell() {
		addCid(46000, "4660", "12345", "116.3975", "39.9087", "天安门站", "东长安街");
		SearchActivity search = open();
		query(search, R.id.radio0, "4660", "12345");
		search.mapButton.performClick();
		Intent map = shadowOf(search).getNextStartedActivity();
		// These extras match those that cell() in MapScreenTest builds, so the map receives the
		// found cell in the same form.
		assertEquals("Search", map.getStringExtra("From"));
		assertEquals(12345, map.getIntExtra("Cid", 0));
		assertEquals(search.cellLookup.latitude, map.getDoubleExtra("B_Lat", 0), 0);
		assertEquals("天安门站", map.getStringExtra("CidName"));
	}

	@Test
	public void clearEmptiesTheFieldsAndHelpAndBack() {
		SearchActivity search = open();
		search.hexCheck.setChecked(true);
		search.clearButton.performClick();
		assertEquals("", search.lacEdit.getText().toString());
		// Clearing also unticks hex and so returns the fields to number input.
		assertEquals("00,00", search.codeText.getText().toString());
		assertEquals("暂无数据...", search.cellAddrText.getText().toString());
		assertFalse(search.hexCheck.isChecked());
		assertEquals(InputType.TYPE_CLASS_NUMBER, search.lacEdit.getInputType());
		shadowOf(search).clickMenuItem(1);
		assertEquals("帮助说明", shadowOf(dialog()).getTitle().toString());
		shadowOf(search).clickMenuItem(2);
		assertTrue(search.isFinishing());
	}

	@Test
	public void responseFieldsAreReadByNameAndConvertedOnlyWithoutBaiduCoordinates() throws Exception {
		Method apply = CellLookup.class.getDeclaredMethod("applyResponse", String.class);
		apply.setAccessible(true);
		CellLookup given = new CellLookup(app);
		// The response is semicolon-separated key=value pairs. Keys are expected to match in any
		// case, and an entry without = or the unknown NAME to be skipped. precision is expected to
		// become accuracy, and the b_ coordinates to win over lat/lng, taken as given.
		apply.invoke(given, "lat=30.5;LNG=114.3;b_lat=30.51;B_LNG=114.31;precision=80;ADDRESS=武汉;junk;NAME=x");
		assertEquals(30.51, given.latitude, 0);
		assertEquals(114.31, given.longitude, 0);
		assertEquals(80f, given.accuracy, 0);
		assertEquals("武汉", given.address);
		CellLookup converted = new CellLookup(app);
		apply.invoke(converted, "LAT=30.5;LNG=114.3");
		// With only LAT and LNG, the point is expected to be converted from WGS84 to BD09.
		assertEquals(CoordConvert.wgs84ToBd09(114.3, 30.5)[1], converted.latitude, 1e-9);
	}

	@Test
	public void cdmaNidIsInferredFromSidAndTheOperatorGetsItsPrefix() {
		CellLookup known = new CellLookup(app);
		known.mcc = 46003;
		known.sid = 14098;
		known.bid = 1;
		known.lookupRemote();
		// Sid 14098 is expected to yield Nid 10, while Sid 1 leaves Nid at 0.
		assertEquals(10, known.nid);
		CellLookup unknown = new CellLookup(app);
		unknown.mcc = 46003;
		unknown.sid = 1;
		unknown.bid = 1;
		unknown.lookupRemote();
		assertEquals(0, unknown.nid);

		CellLookup local = new CellLookup(app);
		local.lookupLocal("1", "2", "01");
		// A short operator code 01 is expected to widen to 46001, while a full 46003 is kept.
		assertEquals(46001, local.mcc);
		local.lookupLocal("1", "2", "46003");
		assertEquals(46003, local.mcc);
	}
}
