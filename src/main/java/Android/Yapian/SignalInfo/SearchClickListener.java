/*
 * Runs a cell search from the search screen's inputs. It replaces activity.cellLookup with a fresh
 * CellLookup that keeps only the chosen operator code and checks both fields against one pattern.
 * Hex input is then converted to decimal and the values are stored. Finally it queries either the
 * network in a CellQueryTask or the local database.
 */
package Android.Yapian.SignalInfo;

import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SearchClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Matcher matcher;
		String loc;
		String cid;
		int mnc = 0;
		
		// Only mcc survives from the previous lookup; any results left in the old object are
		// dropped.
		mnc = this.activity.cellLookup.mcc;
		this.activity.cellLookup = new CellLookup(this.activity);
		this.activity.cellLookup.mcc = mnc;
		if (this.activity.cellLookup.mcc == 0) {
			this.activity.showDialog("需要选择一个运营商", "提示");
			return;
		}
		loc = this.activity.lacEdit.getText().toString().trim();
		cid = this.activity.cidEdit.getText().toString().trim();
		// matches() tests the whole input, so the hex pattern needs no trailing $. At most 9 decimal
		// or 7 hex digits keep the value within int range.
		matcher = Pattern.compile(
				(!this.activity.hexCheck.isChecked()) ? "^[0-9]{1,9}$"
						: "^[0-9a-fA-F]{1,7}").matcher(loc);
		if (!matcher.matches()) {
			this.activity.showDialog(loc + "不是有效的数值。", "提示");
			return;
		}
		// The same matcher is reused for cid, so both fields follow the decimal or the hex rule.
		matcher.reset(cid);
		if (!matcher.matches()) {
			this.activity.showDialog(cid + "不是有效的数值", "提示");
			return;
		}
		if (this.activity.hexCheck.isChecked()) {
			// Example: hex 1A2B becomes 6699, and loc and cid then hold decimal text.
			loc = String.valueOf(Integer.parseInt(loc, 16));
			cid = String.valueOf(Integer.parseInt(cid, 16));
		}
		// For operator code 46003 the two inputs fill sid and bid instead of lac and cid.
		if (this.activity.cellLookup.mcc == 46003) {
			this.activity.cellLookup.sid = Integer.parseInt(loc);
			this.activity.cellLookup.bid = Integer.parseInt(cid);
		} else {
			this.activity.cellLookup.lac = Integer.parseInt(loc);
			this.activity.cellLookup.cid = Integer.parseInt(cid);
		}
		if (this.activity.netCheck.isChecked()) {
			new CellQueryTask(this.activity).execute(new CellLookup[] { this.activity.cellLookup });
			return;
		}
		// In decimal mode loc and cid reach lookupLocal as typed, leading zeros included.
		if (!this.activity.cellLookup.lookupLocal(loc, cid,
				String.valueOf(this.activity.cellLookup.mcc))) {
			this.activity.showDialog("本地查询无数据。", "提示");
			return;
		}
		SearchActivity.showLookupResult(this.activity, this.activity.cellLookup);
	}
}
