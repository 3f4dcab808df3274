/*
 * Opens a dialog asking for a log name, prefilled with the current time as yyyyMMddHHmmss. OK goes
 * to SaveLogConfirmListener, which reads titleInput from this listener; Cancel just closes.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class SaveLogClickListener implements View.OnClickListener
{
	EditText titleInput;
	final SignalInfoActivity activity;
	SaveLogClickListener(SignalInfoActivity act)
	{
		activity=act;
	}
	@Override
	public final void onClick(View v)
	{
		LayoutInflater factory=LayoutInflater.from(activity);
		final View logFormView=factory.inflate(R.layout.logtitle, null);
		titleInput=(EditText)logFormView.findViewById(R.id.logTitle_txt);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		// titleInput is replaced on every click, so the confirm listener reads the field of the
		// newest dialog.
		titleInput.setText(sdf.format(new Date()));
		AlertDialog.Builder logNameDialog=new AlertDialog.Builder(activity);
		logNameDialog.setTitle(R.string.logTitle_title);
		logNameDialog.setIcon(android.R.drawable.ic_dialog_info);
		logNameDialog.setView(logFormView);
		logNameDialog.setNegativeButton("取消",null);
		logNameDialog.setPositiveButton("确定",new SaveLogConfirmListener(this));
        logNameDialog.create().show();
	}
}
