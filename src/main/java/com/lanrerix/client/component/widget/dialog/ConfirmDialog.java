/*
 * Shows a dialog with no title bar, holding a tip text and sure and cancel buttons. The title
 * feature is removed before the layout is set, because the platform requires that order.
 * Subclasses reuse this layout and hide buttons.
 */
package com.lanrerix.client.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.priveto.hb.R;

/**
 * 确认对话框：提示文字，确定与取消按钮
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public interface DialogCallBack {
		void submit();

		void cancel();
	}

	private DialogCallBack callBack;

	public ConfirmDialog(Context context, DialogCallBack callBack) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		this.callBack = callBack;
		findViewById(R.id.dialog_sure).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public void setTip(String tip) {
		((TextView) findViewById(R.id.dialog_tip)).setText(tip);
	}

	public void setSureTip(String text) {
		((Button) findViewById(R.id.dialog_sure)).setText(text);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so it closes even when there is no callback. Any clicked
		// view other than the sure button is reported as cancel.
		dismiss();
		if (callBack == null) return;
		if (v.getId() == R.id.dialog_sure) callBack.submit();
		else callBack.cancel();
	}
}
