package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.view.View;

final class ClearRecordsClickListener implements View.OnClickListener {
    ClearRecordsClickListener(SignalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("删除警告");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("将删除之前未保存的侦测数据，确定删除？");
        builder.setPositiveButton("确定", new ClearConfirmListener(this));
        builder.setNegativeButton("取消", new ClearCancelListener(this));
        this.activity.currentDialog = builder.create();
        this.activity.currentDialog.show();
    }

    final SignalInfoActivity activity;
}
