/*
 * Shows a detail dialog for a tapped row of the signal record list. The row is a Map from
 * recordAdapter, and its fields are joined into one multi-line message. The station line is
 * formatted according to the static networkType. The dialog is stored in the activity's
 * currentDialog.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class CellInfoItemClickListener implements AdapterView.OnItemClickListener {
    CellInfoItemClickListener(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Every key read below is called with toString(), so each row must hold MCC, Lac, Cid,
        // Signal, Lng, Lat, cidName2, Time and, for CDMA/EVDO/LTE, Nid. A missing key throws
        // NullPointerException. ClearConfirmListener builds rows with all of these keys.
        Map item = ((Map)this.activity.recordAdapter.getItem(pos));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("基站信息");
        builder.setIcon(android.R.drawable.ic_menu_more);
        String message = "网络码：" + item.get("MCC").toString() + "\n";
        // networkType picks the station format. CDMA, EVDO and LTE print Lac-Nid-Cid and also
        // need Nid. Every other type prints Lac-Cid.
        switch(SignalInfoActivity.networkType) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                message += "基   站：" + item.get("Lac").toString() + "-" + item.get("Nid").toString() + "-" + item.get("Cid").toString() + "\n";
                break;
            }
            // Same output as the CDMA/EVDO group, kept as a separate case.
            case TelephonyManager.NETWORK_TYPE_LTE: {
                message += "基   站：" + item.get("Lac").toString() + "-" + item.get("Nid").toString() + "-" + item.get("Cid").toString() + "\n";
                break;
            }
            default: {
                message += "基   站：" + item.get("Lac").toString() + "-" + item.get("Cid").toString() + "\n";
                break;
            }
        }

        message += "信   号：" + item.get("Signal").toString() + "\n";
        message += "经纬度：" + item.get("Lng").toString() + "," + item.get("Lat").toString() + "\n";
        message += "基站名：" + item.get("cidName2").toString() + "\n";
        builder.setMessage(message + "时    间：" + item.get("Time").toString());
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton("确定", null);
        // Keeping the dialog in currentDialog lets other handlers in the activity dismiss it
        // later.
        this.activity.currentDialog = builder.create();
        this.activity.currentDialog.show();
    }

    final SignalInfoActivity activity;
}
