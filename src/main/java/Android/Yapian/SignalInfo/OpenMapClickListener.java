/*
 * Opens the WebMap activity for the result of the last search. It checks connectivity first, then
 * sends the shared cellLookup fields as extras with From set to "Search". It also sends the
 * networkOnly flag as isNet, which NetworkToggleListener keeps in step with the network checkbox.
 */
package Android.Yapian.SignalInfo;

import android.content.Intent;
import android.view.View;

final class OpenMapClickListener implements View.OnClickListener {
    OpenMapClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // When offline, only an alert is shown and no activity starts.
        if (!SearchActivity.isNetworkConnected(this.activity)) {
            MiscUtils.showAlertDialog(this.activity, "网络未连接。", "警告");
        } else {
            Intent intent = new Intent();
            intent.putExtra("Lac", this.activity.cellLookup.lac);
            intent.putExtra("Cid", this.activity.cellLookup.cid);
            intent.putExtra("Sid", this.activity.cellLookup.sid);
            intent.putExtra("Nid", this.activity.cellLookup.nid);
            intent.putExtra("Bid", this.activity.cellLookup.bid);
            intent.putExtra("Mcc", this.activity.cellLookup.mcc);
            intent.putExtra("B_Lng", this.activity.cellLookup.longitude);
            intent.putExtra("B_Lat", this.activity.cellLookup.latitude);
            intent.putExtra("CidName", this.activity.cellLookup.cellName);
            intent.putExtra("Acc", this.activity.cellLookup.accuracy);
            intent.putExtra("Addr", this.activity.cellLookup.address);
            intent.putExtra("From", "Search");
            // The "Search" caller also passes isNet, an extra the main-screen caller does not
            // send.
            intent.putExtra("isNet", this.activity.networkOnly);
            intent.setClass(this.activity, WebMap.class);
            this.activity.startActivity(intent);
        }
    }

    final SearchActivity activity;
}
