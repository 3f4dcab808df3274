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
        Map item = ((Map)this.activity.recordAdapter.getItem(pos));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("基站信息");
        builder.setIcon(android.R.drawable.ic_menu_more);
        String message = new StringBuilder(String.valueOf("网络码：")).append(item.get("MCC").toString()).append("\n").toString();
        // networkType picks the station format. CDMA, EVDO and LTE print Lac-Nid-Cid and also
        // need Nid. Every other type prints Lac-Cid.
        switch(SignalInfoActivity.networkType) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                message = new StringBuilder(String.valueOf(message)).append("基   站：").append(item.get("Lac").toString()).append("-").append(item.get("Nid").toString()).append("-").append(item.get("Cid").toString()).append("\n").toString();
                break;
            }
            // Builds the same text as the group above.
            case TelephonyManager.NETWORK_TYPE_LTE: {
                message = new StringBuilder(String.valueOf(message)).append("基   站：").append(item.get("Lac").toString()).append("-").append(item.get("Nid").toString()).append("-").append(item.get("Cid").toString()).append("\n").toString();
                break;
            }
            default: {
                message = new StringBuilder(String.valueOf(message)).append("基   站：").append(item.get("Lac").toString()).append("-").append(item.get("Cid").toString()).append("\n").toString();
                break;
            }
        }

        message = new StringBuilder(String.valueOf(message)).append("信   号：").append(item.get("Signal").toString()).append("\n").toString();
        message = new StringBuilder(String.valueOf(message)).append("经纬度：").append(item.get("Lng").toString()).append(",").append(item.get("Lat").toString()).append("\n").toString();
        message = new StringBuilder(String.valueOf(message)).append("基站名：").append(item.get("cidName2").toString()).append("\n").toString();
        builder.setMessage(new StringBuilder(String.valueOf(message)).append("时    间：").append(item.get("Time").toString()).toString());
        builder.setPositiveButton("确定", null);
        // Stored in currentDialog so other handlers can reach the dialog that is showing.
        this.activity.currentDialog = builder.create();
        this.activity.currentDialog.show();
    }

    final SignalInfoActivity activity;
}
