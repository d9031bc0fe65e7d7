/*
 * Collects free-text feedback and a star rating and sends them through IUserLogic. A progress
 * dialog stays up until SENDOPINION_SUCCESS or SENDOPINION_ERROR comes back. Success closes the
 * screen; an error keeps it open with the text intact, so the user can send again.
 */
package com.lanrerix.client.ui.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.utils.StringUtil;

/**
 * 意见反馈：内容加评分（星级）用SendOpinion提交，内容为空时不提交
 */
public class SendOpinionActivity extends BaseActivity implements View.OnClickListener {
	private IUserLogic mUserLogic;
	private EditText et_opinion;
	private RatingBar rb_level;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_opinion);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting_opinion);
		center.setVisibility(View.VISIBLE);
		et_opinion = (EditText) findViewById(R.id.opinion_text);
		rb_level = (RatingBar) findViewById(R.id.opinion_level);
		findViewById(R.id.opinion_send).setOnClickListener(this);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.opinion_send:
			// Trimmed first, so text made only of spaces counts as empty and is rejected with a
			// toast.
			String comment = et_opinion.getText().toString().trim();
			if (StringUtil.isNullOrEmpty(comment)) {
				showToast(R.string.opinion_empty);
			} else {
				progressDialog = showProgressDialog(R.string.dlg_wating);
				// The float rating is truncated toward zero, so 3.5 stars is sent as 3.
				mUserLogic.SendOpinion(comment, (int) rb_level.getRating());
			}
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Message types other than these two pass only through the base class and are otherwise
		// ignored.
		if (msg.what == UserMessage.SENDOPINION_SUCCESS) {
			dismissDialog(progressDialog);
			showToast(R.string.opinion_success);
			finish();
		} else if (msg.what == UserMessage.SENDOPINION_ERROR) {
			dismissDialog(progressDialog);
			showToast(R.string.opinion_error);
		}
	}
}
