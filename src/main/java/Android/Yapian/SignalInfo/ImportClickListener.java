/*
 * Checks the path in pathText before starting ImportTask. The extension must be .TXT in any letter
 * case and the file must exist; otherwise a message dialog is shown instead.
 */
package Android.Yapian.SignalInfo;

import android.view.View;

import java.io.File;

/**
 * 导入TXT文件中的数据到数据库
 */
final class ImportClickListener implements View.OnClickListener {
	final EnterActivity activity;

	ImportClickListener(EnterActivity a) {
		this.activity = a;
	}

	public final void onClick(View v) {
		String filePath = activity.pathText.getText().toString();
		// A path with no dot gives an empty extension, which fails the check.
		final int dot = filePath.lastIndexOf(".");
		final String extension = dot >= 0 ? filePath.substring(dot)
				.toUpperCase() : "";
		if (extension.equals(".TXT")) {
			if ((new File(filePath)).exists()) {
				new ImportTask(activity)
						.execute(new String[]{filePath});
			} else {
				activity.showDialog("文件["
						+ filePath + "]不存在！", "提示");
			}
		} else {
			activity
					.showDialog("["
							+ filePath
							+ "]不是TXT文件。",
							"提示");
		}
	}
}
