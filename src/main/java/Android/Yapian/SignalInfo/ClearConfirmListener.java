/*
 * Confirm handler for clearing records. It empties the activity's record list and then adds back
 * one fresh row built from the values currently on screen. After confirming, the list therefore
 * holds exactly one entry, for the current cell. The row uses the key set that
 * CellInfoItemClickListener reads.
 */
package Android.Yapian.SignalInfo;

import android.content.DialogInterface;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class ClearConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.outer.activity.records.clear();
        Map row = new HashMap();
        // parseInt throws NumberFormatException if lacText or cidText is empty or not a decimal
        // integer, and then no row is added.
        row.put("Lac", Integer.parseInt(this.outer.activity.lacText.getText().toString()));
        row.put("Cid", Integer.parseInt(this.outer.activity.cidText.getText().toString()));
        // Values 1..31 are ASU and get converted to dBm; negative values are already dBm
        if(this.outer.activity.signalLevel > 0 && this.outer.activity.signalLevel < 32) {
            // For example, signalLevel 20 gives 20 * 2 - 113 = -73, stored as "-73dbm".
            row.put("Signal", (this.outer.activity.signalLevel * 2 - 113) + "dbm");
        }
        else if(this.outer.activity.signalLevel < 0) {
            row.put("Signal", this.outer.activity.signalLevel + "dbm");
        }
        else {
            // Zero and values of 32 or more fall here.
            row.put("Signal", "N/A");
        }

        // MCC, cidName2 and Lat are stored as CharSequence rather than String. Readers call
        // toString(), so they still print correctly.
        row.put("cidName2", this.outer.activity.cidNameText.getText());
        row.put("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        row.put("MCC", this.outer.activity.networkCodeText.getText());
        row.put("Nid", this.outer.activity.nidText.getText().toString());
        row.put("Lng", this.outer.activity.lngText.getText().toString());
        row.put("Lat", this.outer.activity.latText.getText());
        this.outer.activity.records.add(row);
        // The adapter is notified so the list redraws with the single new row.
        this.outer.activity.recordAdapter.notifyDataSetChanged();
        Toast.makeText(this.outer.activity.getApplicationContext(), "已清空数据", Toast.LENGTH_SHORT).show();
    }

    ClearConfirmListener(ClearRecordsClickListener outer) {
        super();
        this.outer = outer;
    }

    final ClearRecordsClickListener outer;
}
