package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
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
        // networkType picks the station format. Types 4, 5, 6, 12 and 13 print Lac-Nid-Cid and
        // also need Nid. Every other type prints Lac-Cid.
        switch(SignalInfoActivity.networkType) {
            case 4: 
            case 5: 
            case 6: 
            case 12: {
                message = new StringBuilder(String.valueOf(message)).append("基   站：").append(item.get("Lac").toString()).append("-").append(item.get("Nid").toString()).append("-").append(item.get("Cid").toString()).append("\n").toString();
                break;
            }
            // Builds the same text as the group above.
            case 13: {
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
