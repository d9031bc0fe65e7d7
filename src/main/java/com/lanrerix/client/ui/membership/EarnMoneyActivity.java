/*
 * Offers two entries on the earn money page: sharing opens ShareListActivity, and signing in shows
 * a progress dialog and calls the user logic's sign(). The answer to sign() arrives in
 * handleStateMessage as SIGN_IN_SUCCESS or SIGN_IN_ERROR. On success the result's code decides the
 * feedback: 0 opens a SigninDialog, 1 shows the sign_ toast, and any other code shows the sign-in
 * error toast. The left header button closes the page.
 */
package com.lanrerix.client.ui.membership;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.widget.dialog.ConfirmDialog;
import com.lanrerix.client.component.widget.dialog.SigninDialog;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.ui.membership.share.ShareListActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.user.data.UserAuthResult;

public class EarnMoneyActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_money);
		
		View viewl = findViewById(R.id.left_ll);
		viewl.setVisibility(View.VISIBLE);
		viewl.setOnClickListener(this);
		
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.earn_money);
		center.setVisibility(View.VISIBLE);
		
		View view1 = findViewById(R.id.sign_in);
        view1.setOnClickListener(this);
        View view2 = findViewById(R.id.share_layout);
        view2.setOnClickListener(this);
		
        // The sign-in row is hidden after its listener is set, so on this layout it is not shown
        // to the user.
        view1.setVisibility(View.GONE);
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	
	private IUserLogic mUserLogic;
	private Dialog progressDialog;
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in:	
			// The progress dialog is built on the first tap and reused for later taps.
			if (progressDialog == null) {
				progressDialog = showProgressDialog(R.string.dlg_wating);
			}
			progressDialog.show();
			mUserLogic.sign();
			break;
		case R.id.share_layout:
			Intent intent = new Intent(this, ShareListActivity.class) ;
			startActivity(intent) ;
			break;
		case R.id.left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// sign-in succeeded
		case UserMessage.SIGN_IN_SUCCESS:
			// Both result branches dismiss the progress dialog before any feedback is shown.
			dismissDialog(progressDialog);
			UserAuthResult rt = (UserAuthResult) msg.obj;
			SigninDialog dialog = new SigninDialog(this, new ConfirmDialog.DialogCallBack() {
				@Override
				public void submit() {

				}

				@Override
				public void cancel() {

				}
			});
			// Example: a result with code 1 skips the dialog and only shows the sign_ toast.
			if (rt.code == 0) {
				dialog.show();
				
			} else if (rt.code == 1) {
				showToast(R.string.sign_);
			} else {
				showToast(R.string.sign_error);
			}
			break;

		// sign-in failed
		case UserMessage.SIGN_IN_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.sign_error);
			break;
		default:
			break;
		}

	}

}
