/*
 * Recharge form that reads a series, a password and an amount (chongzhi_jine) and sends them to
 * IUserLogic.recharge. The charge type comes from the launching intent and defaults to 1. After
 * the request is sent, a progress dialog shows until a CHONGZHI or LOGIN result message dismisses
 * it. A successful recharge triggers a fresh login with the saved credentials, and that login's
 * result shows a refresh toast.
 */
package com.lanrerix.client.ui.membership.money;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.ChongzhiResult;
import com.lanrerix.platform.utils.StringUtil;

public class ChongzhiActivity extends BaseActivity implements View.OnClickListener {
	private IUserLogic mUserLogic;
	private String seriesNum;
	private String charge_type;
	private ChongzhiResult chongzhi_result;
	private Dialog progressDialog;
	
	private EditText et_series;
	private EditText et_psw;
	private EditText chongzhi_jine;
	private TextView tv_sj;
	private TextView tv_tip;
	/**
	 * Intent extra key for the integer charge type that selects the form variant and the recharge
	 * call's type.
	 */
	public static String CHARGE_TYPE="charge_type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		// Stored as a string so the "3" and "4" comparisons below can use equals; a missing extra
		// yields "1".
		int tp=getIntent().getIntExtra(CHARGE_TYPE, 1);
		charge_type=String.valueOf(tp);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.chongzhi);
		center.setVisibility(View.VISIBLE);
		et_series = (EditText) findViewById(R.id.chongzhi_series);
		et_psw = (EditText) findViewById(R.id.chongzhi_psw);
		chongzhi_jine = (EditText) findViewById(R.id.chongzhi_jine);
		tv_sj = (TextView) findViewById(R.id.chongzhi_sj);
		tv_tip=(TextView) findViewById(R.id.chongzhi_tip);
		// Type "3" hides the amount row; subChongzhi then substitutes "1" for the amount so
		// validation passes.
		if (charge_type.equals("3") ) {
			findViewById(R.id.chongzhi_text).setVisibility(View.GONE);
			findViewById(R.id.chongzhi_jine).setVisibility(View.GONE);
		}
		findViewById(R.id.chongzhi_btn).setOnClickListener(this);
	}

	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		case UserMessage.LOGIN_SUCCESS:
			dismissDialog(progressDialog);
			showToast(R.string.refresh_success);
			break;
		case UserMessage.LOGIN_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.refresh_fail);
			break;
		case UserMessage.CHONGZHI_ERROR:
			dismissDialog(progressDialog);
			chongzhi_result = (ChongzhiResult) message.obj;
			if (chongzhi_result != null && !StringUtil.isNullOrEmpty(chongzhi_result.czmsg)) {
				showToast(chongzhi_result.czmsg);
			} else {
				showToast(R.string.chongzhi_error);
			}
			break;

		case UserMessage.CHONGZHI_SUCCESS:
			dismissDialog(progressDialog);
			showToast(R.string.chongzhi_success);
			// Logging in again after a top-up produces LOGIN_SUCCESS or LOGIN_ERROR, which show
			// the refresh toasts above.
			mUserLogic.login(PlatformConfig.getString("user_phoneno"), PlatformConfig.getString("user_password"));
			break;

		default:
			break;
		}

	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chongzhi_btn:
			subChongzhi();
			break;
		case R.id.left_ll:
			finish();
			break;
		}
	}

	/**
	 * Checks series, then password, then amount. Only the first empty field gets a toast, and true
	 * is returned only when all three are non-empty.
	 */
	private boolean checkAccount(String series, String psw, String jine) {
		boolean checkFlag = false;
		if (StringUtil.isNullOrEmpty(series)) {
			showToast(R.string.chongzhi_series_hint);
		} else if (StringUtil.isNullOrEmpty(psw)) {
			showToast(R.string.chongzhi_psw_hint);
		} else if (StringUtil.isNullOrEmpty(jine)) {
			showToast(R.string.chongzhi_jine_hint);
		} else {
			checkFlag = true;
		}
		return checkFlag;
	}

	private void subChongzhi() {
		seriesNum = et_series.getText().toString().trim();
		String psw = et_psw.getText().toString().trim();
		String jine = chongzhi_jine.getText().toString().trim();
		if (charge_type.equals("3") ) {
			jine="1";
		}
		
		// For type "4", a series longer than 20 characters is rejected before any other validation
		// or request.
		if(charge_type.equals("4") && seriesNum.length()>20){
			showToast(R.string.recharge_china_mobile);
			
		}else if (checkAccount(seriesNum, psw, jine)) {
			if (charge_type != null && charge_type.length() > 0) {
				// charge_type was built from an int, so parsing it back gives the original intent
				// value.
				int monType = Integer.parseInt(charge_type);
				mUserLogic.recharge(monType, seriesNum, psw, jine);
				progressDialog=showProgressDialog(R.string.dlg_wating);
				progressDialog.show();
			}
		}

	}

}
