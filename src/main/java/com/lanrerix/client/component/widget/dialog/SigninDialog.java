/*
 * A confirm dialog preset to the sign-in success text, with cancel hidden, so a button tap can
 * only reach the callback's submit.
 */
package com.lanrerix.client.component.widget.dialog;

import android.content.Context;
import android.view.View;

import com.priveto.hb.R;

/**
 * 签到成功提示框：只有确定按钮
 */
public class SigninDialog extends ConfirmDialog {

	public SigninDialog(Context context, DialogCallBack callBack) {
		super(context, callBack);
		setTip(context.getString(R.string.signin_success));
		findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
	}
}
