/*
 * OK button of the log-name dialog: an empty name shows a warning dialog and saves nothing; any
 * other text goes to SignalInfoActivity.saveRecords. The text comes through the owning
 * SaveLogClickListener's titleInput.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SaveLogConfirmListener implements DialogInterface.OnClickListener
{
	final SaveLogClickListener owner;
	SaveLogConfirmListener(SaveLogClickListener owner)
	{
		this.owner=owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if(owner.titleInput.getText().toString().equals(""))
		{
			AlertDialog.Builder tip=new AlertDialog.Builder(owner.activity);
			tip.setIcon(android.R.drawable.ic_dialog_alert);
			tip.setTitle("警告");
			tip.setMessage("记录名称不能为空");
			tip.setPositiveButton("关闭",null);
			tip.create().show();
		}
		else
		{
			SignalInfoActivity.saveRecords(owner.activity, owner.titleInput.getText().toString());
		}
	}
}
