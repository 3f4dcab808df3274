/*
 * Builds and shows a dialog for entering one cell record by hand; all the work happens in the
 * constructor, so creating an instance is what displays it. The fields are package-visible because
 * InsertCidListener, the OK handler, and OperatorSelectListener, the radio-group handler, are both
 * given this instance. Cancel has no listener and only closes the dialog.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

public final class CellEntryDialog { // 手动导入数据
	/**
	 * Starts at 0 for each new dialog, and nothing in this class changes it afterwards.
	 */
	int selected;
	EditText lacInput;
	EditText cidInput;
	EditText lngInput;
	EditText latInput;
	EditText cnameInput;
	EditText caddrInput;
	RadioGroup radioGroup;
	View view;
	DialogInterface.OnClickListener positiveListener;
	final EnterActivity activity;

	public CellEntryDialog(EnterActivity a) {
		this.activity = a;
		selected = 0;
		positiveListener = new InsertCidListener(this);
		view = activity.getLayoutInflater().inflate(R.layout.inputone,
				null);
		lacInput = (EditText) view.findViewById(R.id.input_etxt_lac);
		cidInput = (EditText) view.findViewById(R.id.input_etxt_cid);
		lngInput = (EditText) view.findViewById(R.id.input_etxt_lng);
		latInput = (EditText) view.findViewById(R.id.input_etxt_lat);
		cnameInput = (EditText) view.findViewById(R.id.input_etxt_cname);
		caddrInput = (EditText) view.findViewById(R.id.input_etxt_caddr);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(new OperatorSelectListener(this));
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle("导入单条数据");
		alertBuilder.setIcon(android.R.drawable.ic_menu_help);
		alertBuilder.setView(view);
		alertBuilder.setPositiveButton("确定", positiveListener);
		alertBuilder.setNegativeButton("取消", null);
		AlertDialog dialog = alertBuilder.create();
		dialog.show();
	}
}
