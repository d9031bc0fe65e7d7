/*
 * Shows a message with a single button: no callback is passed and the cancel button is hidden, so
 * tapping sure only closes it.
 */
package com.lanrerix.client.component.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * 提示对话框：一段文字和确定按钮
 */
public class InfoDialog extends ConfirmDialog {

	public InfoDialog(Context context) {
		super(context, null);
		findViewById(com.priveto.hb.R.id.dialog_cancel).setVisibility(View.GONE);
	}

	public void setContent(String content) {
		setTip(content);
	}
}
