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
		Matcher mathcer;
		String loc;
		String cid;
		int mnc = 0;
		
		// The chosen operator code is carried over into the new CellLookup.
		mnc = this.activity.lookup.operatorCode;
		this.activity.lookup = new CellLookup(this.activity);
		this.activity.lookup.operatorCode = mnc;
		// 0 means no operator has been selected.
		if (this.activity.lookup.operatorCode == 0) {
			this.activity.showMessage("需要选择一个运营商", "提示");
			return;
		}
		loc = this.activity.firstInput.getText().toString().trim();
		cid = this.activity.secondInput.getText().toString().trim();
		// matches() tests the whole input, so the hex pattern needs no trailing $.
		mathcer = Pattern.compile(
				(!this.activity.hexCheckBox.isChecked()) ? "^[0-9]{1,}$"
						: "^[0-9a-fA-F]{1,}").matcher(loc);
		if (!mathcer.matches()) {
			this.activity.showMessage(loc + "不是有效的数值。", "提示");
			return;
		}
		// The same decimal-or-hex pattern validates the cid.
		mathcer.reset(cid);
		if (mathcer.matches()) {
		} else {
			this.activity.showMessage(cid + "不是有效的数值", "提示");
			return;
		}
		if (this.activity.hexCheckBox.isChecked()) {
			// The pattern does not limit length, so a value beyond int range throws
			// NumberFormatException here or at the later parseInt calls.
			loc = String.valueOf(Integer.parseInt(loc, 16));
			cid = String.valueOf(Integer.parseInt(cid, 16));
		}
		if (this.activity.localQueryCheckBox.isChecked()) {
			// For operator code 46003 the two inputs fill nid and pci instead of lac and cid.
			if (this.activity.lookup.operatorCode == 46003) {
				this.activity.lookup.nid = Integer.parseInt(loc);
				this.activity.lookup.pci = Integer.parseInt(cid);
			} else {
				this.activity.lookup.lac = Integer.parseInt(loc);
				this.activity.lookup.cid = Integer.parseInt(cid);
			}
			// Runs asynchronously and returns. The task shows the result.
			new CellQueryTask(this.activity).execute(new CellLookup[] { this.activity.lookup });
			return;
		}
		// Otherwise queries synchronously, using the decimal strings and the operator code as
		// text.
		if (!this.activity.lookup.queryLocal(loc, cid,
				String.valueOf(this.activity.lookup.operatorCode))) {
			this.activity.showMessage("本地查询无数据。", "提示");
			return;
		}
		SearchActivity.showResult(this.activity, this.activity.lookup);
		return;
	}
}
