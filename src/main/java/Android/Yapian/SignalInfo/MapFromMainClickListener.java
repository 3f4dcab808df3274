/*
 * Opens the WebMap activity for the cell currently tracked on the main screen. The handler first
 * checks connectivity. For mcc 46003 it converts the CDMA coordinates into longitude/latitude. It
 * then cancels pending refreshes and sends the tracker's cellInfo fields as intent extras.
 */
package Android.Yapian.SignalInfo;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class MapFromMainClickListener implements View.OnClickListener {
    MapFromMainClickListener(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // When offline, only an alert is shown: no conversion runs and no refresh callback is
        // removed.
        if(!SearchActivity.isNetworkConnected(this.activity)) {
            MiscUtils.showAlertDialog(this.activity, "网络未连接。", "警告");
        }
        else {
            // Only mcc 46003 has its longitude/latitude replaced by convertCoordinates applied to
            // cdmaLongitude/cdmaLatitude. Element 0 of the result is longitude and element 1 is
            // latitude.
            if(this.activity.tracker.cellInfo.mcc == 46003) {
                try {
                    double[] coordinates = this.activity.tracker.convertCoordinates(String.valueOf(this.activity.tracker.cellInfo.cdmaLongitude), String.valueOf(this.activity.tracker.cellInfo.cdmaLatitude));
                    this.activity.tracker.cellInfo.longitude = coordinates[0];
                    this.activity.tracker.cellInfo.latitude = coordinates[1];
                }
                catch(Exception e) {
                    // If conversion fails, the exception is only logged and the previous
                    // longitude/latitude are sent.
                    Log.i("cellservice", "------------------->" + e.getMessage());
                }
            }

            // Only callbacks already queued for refreshTask are removed. Nothing in this handler
            // posts them again.
            this.activity.handler.removeCallbacks(this.activity.refreshTask);
            Intent it = new Intent();
            it.putExtra("Lac", this.activity.tracker.cellInfo.lac);
            it.putExtra("Cid", this.activity.tracker.cellInfo.cid);
            it.putExtra("Sid", this.activity.tracker.cellInfo.sid);
            it.putExtra("Nid", this.activity.tracker.cellInfo.nid);
            it.putExtra("Bid", this.activity.tracker.cellInfo.bid);
            // For mcc 46003 these are the converted coordinates written above.
            it.putExtra("B_Lat", this.activity.tracker.cellInfo.latitude);
            it.putExtra("B_Lng", this.activity.tracker.cellInfo.longitude);
            it.putExtra("Mcc", this.activity.tracker.cellInfo.mcc);
            it.putExtra("Acc", this.activity.tracker.cellInfo.accuracy);
            it.putExtra("Addr", this.activity.tracker.cellInfo.address);
            it.putExtra("CidName", this.activity.cidNameText.getText());
            // "Main" tags the caller. OpenMapClickListener sends "Search" plus an isNet flag for
            // the same activity.
            it.putExtra("From", "Main");
            it.setClass(this.activity, WebMap.class);
            this.activity.startActivity(it);
        }
    }

    final SignalInfoActivity activity;
}
