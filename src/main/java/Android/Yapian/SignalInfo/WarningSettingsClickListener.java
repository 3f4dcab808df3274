/*
 * Opens the warning-settings dialog, prefilled with the current cell's Lac/Cid. The four input
 * views are kept in fields, and the nested listeners read them through their outer reference.
 * Those fields are reassigned on every click, so the listeners always see the latest dialog. The
 * dialog is stored in currentDialog so Save and Cancel can dismiss it.
 */
package Android.Yapian.SignalInfo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

final class WarningSettingsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.waringlayout, null);
        this.lacInput = ((EditText)view.findViewById(R.id.editText1));
        this.cidInput = ((EditText)view.findViewById(R.id.editText2));
        this.enableCheck = ((CheckBox)view.findViewById(R.id.checkBox1));
        // Enable starts checked, so saving without touching it stores State 1.
        this.enableCheck.setChecked(true);
        this.soundCheck = ((CheckBox)view.findViewById(R.id.checkBox2));
        // The sound box only starts checked when soundEnabled is set; otherwise it keeps the
        // layout's initial state.
        if(this.activity.soundEnabled) {
            this.soundCheck.setChecked(true);
        }

        this.soundCheck.setOnCheckedChangeListener(new SoundToggleListener(this));
        ((Button)view.findViewById(R.id.button1)).setOnClickListener(this.activity.warningHistoryListener);
        ((Button)view.findViewById(R.id.button2)).setOnClickListener(new SaveWarningClickListener(this));
        ((Button)view.findViewById(R.id.button3)).setOnClickListener(new CancelWarningClickListener(this));
        // Prefilling from the main screen means a plain Save targets the cell currently shown.
        this.lacInput.setText(this.activity.lacText.getText());
        this.cidInput.setText(this.activity.cidText.getText());
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("报警设置");
        builder.setIcon(android.R.drawable.ic_menu_more);
        builder.setView(view);
        this.activity.currentDialog = builder.create();
        this.activity.currentDialog.show();
    }

    WarningSettingsClickListener(SignalInfoActivity activity) {
        super();
        this.activity = activity;
    }

    EditText lacInput;
    EditText cidInput;
    CheckBox enableCheck;
    CheckBox soundCheck;
    final SignalInfoActivity activity;
}
