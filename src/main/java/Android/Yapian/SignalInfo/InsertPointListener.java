/*
 * Handles the input dialog's confirm button. It checks the two typed numbers against the base
 * chosen by the check boxes, converts hex to decimal and looks the cell up through CellLookup for
 * the chosen operator. When a position comes back, it draws a marker with an HTML info window
 * through the page's AddNewPoint script and records the point in map.points. A missing base, an
 * invalid value or a missing operator shows an alert and stops.
 */
package Android.Yapian.SignalInfo;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InsertPointListener
implements View.OnClickListener {

	final WebMap map;
	
	InsertPointListener(WebMap map) {
		this.map = map;
	}

	/**
	 * HTML-encodes the text, then doubles backslashes and escapes single quotes so it can sit
	 * inside the single-quoted string argument of AddNewPoint without ending it.
	 */
	private static String infoText(String s) {
		return TextUtils.htmlEncode(s).replace("\\", "\\\\").replace("'", "\\'");
	}

	@Override
	public final void onClick(View v) {
		// The trimmed text is stored back in the map, so later steps and messages use the trimmed
		// values and, after hex conversion, the decimal ones.
		map.firstValue = map.firstInput.getText().toString().trim();
		map.secondValue = map.secondInput.getText().toString().trim();
		String reg = null;
		// If both boxes were checked, decimal would win because it is tested last. At most 7 hex or
		// 9 decimal digits keep the value within int range.
		if (map.hexCheck.isChecked()) {
			reg = "^[0-9a-fA-F]{1,7}$";
		}
		if (map.decimalCheck.isChecked()) {
			reg = "^[0-9]{1,9}$";
		}
		if (reg == null) {
			MiscUtils.showAlertDialog(map, "需要选择一种进制", "提示");
		} else {
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(map.firstValue);
			if (!m.matches()) {
				MiscUtils.showAlertDialog(map, map.firstValue + "不是有效的值。", "提示");
			} else {
				// The same matcher is reused for the second value by resetting it with the new
				// input.
				m.reset(map.secondValue);
				if (!m.matches()) {
					MiscUtils.showAlertDialog(map, map.secondValue + "不是有效的值。", "提示");
				} else {
					if (map.hexCheck.isChecked()) {
						// Hex values are rewritten in decimal, e.g. 1A2B becomes 6699, so the
						// lookup, the id and the info window all use decimal.
						map.firstValue = String.valueOf(Integer.parseInt(map.firstValue, 16));
						map.secondValue = String.valueOf(Integer.parseInt(map.secondValue, 16));
					}
					// 0 means no operator radio was chosen; OperatorRadioListener sets 46000,
					// 46001 or 46003.
					if (map.selectedOperator == 0) {
						MiscUtils.showAlertDialog(map, "需要选择一个运营商。", "提示");
					} else {
						if (Pattern.matches("\\d+", map.firstValue)
								&& Pattern.matches("\\d+", map.secondValue)) {
							CellLookup cl = new CellLookup(map);
							cl.mcc = map.selectedOperator;
							if (map.selectedOperator == 46003) {
								cl.sid = Integer.parseInt(map.firstValue);
								cl.bid = Integer.parseInt(map.secondValue);
							} else {
								cl.lac = Integer.parseInt(map.firstValue);
								cl.cid = Integer.parseInt(map.secondValue);
							}
							cl.lookupRemote();

							// Info window HTML, passed as a single-quoted JavaScript string
							StringBuilder sb = new StringBuilder();
							// Quotes are written backslash-escaped so they survive inside the
							// single-quoted JavaScript string.
							sb.append("<div style=\\\"font-size:14px;\\\">");
							sb.append("基站：<b>" + map.firstValue + "-" + map.secondValue + "</b><br>");
							sb.append("经纬：" + cl.longitude + "," + cl.latitude + "<br>");
							sb.append("名称：");
							if (cl.cellName == null) {
								sb.append("暂无数据...");
							} else {
								sb.append(infoText(cl.cellName));
							}
							sb.append("<br>");
							sb.append("范围：" + cl.accuracy + "m<br>");
							sb.append("地址：");
							if (cl.address == null) {
								sb.append("暂无数据...");
							} else {
								sb.append(infoText(cl.address));
							}
							sb.append("<br>");
							sb.append("</div>");

							// The dialog closes before the result is known, so it is gone even
							// when no data is found.
							map.inputDialog.dismiss();
							Log.d("Debug", "经纬：" + cl.latitude + "," + cl.longitude);

							// A zero latitude or longitude counts as no result, and the point is
							// neither drawn nor stored.
							if (cl.latitude == 0.0000000 || cl.longitude == 0.0000000) {
								Toast.makeText(
										map,
										map.firstValue + "-" + map.secondValue + "没有数据可显示",
										Toast.LENGTH_SHORT).show();
							} else {
								// Arguments go longitude first, then latitude, accuracy in metres
								// and the info HTML.
								String params = "javascript:AddNewPoint("
										+ cl.longitude + "," + cl.latitude + "," + cl.accuracy + ",'"
										+ sb.toString() + "')";
								map.webView.loadUrl(params);
								Map<String, String> mapper = new HashMap<String, String>();
								// The same rule as WebMap's own points: sid-nid-bid for 46003.
								mapper.put("id", cl.mcc == 46003 ? cl.sid + "-" + cl.nid + "-" + cl.bid : cl.lac + "-" + cl.cid);
								mapper.put("Lat", String.valueOf(cl.latitude));
								mapper.put("Lng", String.valueOf(cl.longitude));
								mapper.put("Mcc", String.valueOf(cl.mcc));
								mapper.put("Lac", String.valueOf(cl.lac));
								mapper.put("Cid", String.valueOf(cl.cid));
								mapper.put("Sid", String.valueOf(cl.sid));
								mapper.put("Nid", String.valueOf(cl.nid));
								mapper.put("Bid", String.valueOf(cl.bid));
								mapper.put("Acc", String.valueOf(cl.accuracy));
								mapper.put("CidName", cl.cellName);
								mapper.put("Addr", cl.address);
								map.points.add(mapper);
								Toast.makeText(map, "位置点已插入", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}
			}
		}
	}
}
