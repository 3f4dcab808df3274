package Android.Yapian.SignalInfo;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 清除日志数据库内容
 */
final class ClearDataListener implements DialogInterface.OnClickListener
{
	final LogActivity activity;
	ClearDataListener(LogActivity a){activity=a;}

	/**
	 * Every row of CidLog is deleted whatever button index arrives, then the page is reloaded.
	 */
	@Override
	public final void onClick(DialogInterface dlg, int i)
	{
		LogDatabaseHelper ldb=new LogDatabaseHelper(activity);
		ldb.getWritableDatabase().execSQL("Delete from [CidLog]");
		ldb.close();
		activity.reload();
		Toast.makeText(activity, "已清空所有数据", Toast.LENGTH_SHORT).show();
	}
}
