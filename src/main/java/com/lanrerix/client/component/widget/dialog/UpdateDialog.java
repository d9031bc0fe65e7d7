/*
 * A confirm dialog with no callback and its whole button row hidden, so it shows only a tip and a
 * progress text.
 */
package com.lanrerix.client.component.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priveto.hb.R;

/**
 * 升级对话框：提示文字和下载进度，没有按钮
 */
public class UpdateDialog extends ConfirmDialog {

	public UpdateDialog(Context context) {
		super(context, null);
		findViewById(R.id.dialog_buttons).setVisibility(View.GONE);
	}

	/**
	 * The progress text stays hidden until the first call here makes it visible.
	 */
	public void setprogress(String progress) {
		TextView view = (TextView) findViewById(R.id.dialog_progress);
		view.setText(progress);
		view.setVisibility(View.VISIBLE);
	}
}
