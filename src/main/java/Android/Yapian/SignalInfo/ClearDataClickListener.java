/*
 * Resets the search form. It empties the LAC/CID inputs, puts placeholder text into the code,
 * coordinate, name and address fields, and unchecks the hex and network boxes.
 */
package Android.Yapian.SignalInfo;

import android.view.View;

final class ClearDataClickListener implements View.OnClickListener {
    ClearDataClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.lacEdit.setText("");
        this.activity.cidEdit.setText("");
        this.activity.codeText.setText("00,00");
        this.activity.lngText.setText("0,0");
        this.activity.cellNameText.setText("暂无数据...");
        this.activity.cellAddrText.setText("暂无数据...");
        // Calling setChecked(false) also fires any OnCheckedChangeListener registered on these
        // boxes, so their unchecked handling runs too.
        this.activity.hexCheck.setChecked(false);
        this.activity.netCheck.setChecked(false);
    }

    final SearchActivity activity;
}
