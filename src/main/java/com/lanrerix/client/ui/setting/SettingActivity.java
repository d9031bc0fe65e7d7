/*
 * Binds four check boxes to PlatformConfig: each starts from the stored value and writes back on
 * every change, with no separate save step. The update and about buttons share one pair of result
 * types, MESSAGE_SETTING_SUCCESS and MESSAGE_SETTING_ERROR. handleStateMessage tells them apart by
 * payload: an UpdateResult belongs to the update check, and anything else counts as the about
 * reply only while waitAbout is set. An available update is downloaded under a progress dialog and
 * then handed to the system package installer.
 */
package com.lanrerix.client.ui.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.ClientApplication;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.SettingMessage;
import com.lanrerix.client.common.Types.CallType;
import com.lanrerix.client.common.Types.MsgType;
import com.lanrerix.client.component.upgrade.IUpgradeListener;
import com.lanrerix.client.component.upgrade.UpgradeMgr;
import com.lanrerix.client.component.widget.dialog.InfoDialog;
import com.lanrerix.client.component.widget.dialog.UpdateDialog;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.model.InfoModel;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.setting.data.UpdateResult;

import java.io.File;
import java.text.NumberFormat;

/**
 * 设置：自动接听、拨号按键音、拨打方式（回拨/网络直拨，Types.CallType）、隐藏区号四个开关存于PlatformConfig；检查更新；关于
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ISettingLogic mSettingLogic;
	private Dialog progressDialog;
	/**
	 * Set when the about request is sent and cleared by the first setting message without an
	 * UpdateResult, so later setting messages do not open another dialog.
	 */
	private boolean waitAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting);
		center.setVisibility(View.VISIBLE);
		initCheck(R.id.setting_auto_answer, PlatformConfig.getBoolean(PlatformConfig.FLAG_AUTO_ANSWER));
		initCheck(R.id.setting_dial_tone, PlatformConfig.getBoolean(PlatformConfig.FLAG_DIAL_TONE));
		// Checked when the stored call type is CallType.callback, which is also the default when
		// nothing is stored; unchecked stands for CallType.call.
		initCheck(R.id.setting_call_back, PlatformConfig.getInt(PlatformConfig.FLAG_CALL_DIRECT_OR_BACK, CallType.callback) == CallType.callback);
		initCheck(R.id.setting_hide_number, PlatformConfig.getBoolean(PlatformConfig.FLAG_HIDE_CALL_NUMBER));
		findViewById(R.id.setting_update).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
	}

	private void initCheck(int id, boolean checked) {
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(checked);
		// The listener is attached after setChecked, so setting the initial state does not write
		// back to PlatformConfig.
		box.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mSettingLogic = LogicFactory.getLogicByClass(ISettingLogic.class);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
		case R.id.setting_auto_answer:
			PlatformConfig.setValue(PlatformConfig.FLAG_AUTO_ANSWER, checked);
			break;
		case R.id.setting_dial_tone:
			PlatformConfig.setValue(PlatformConfig.FLAG_DIAL_TONE, checked);
			break;
		case R.id.setting_call_back:
			// Stored as an int call type, not a boolean like the other three flags.
			PlatformConfig.setValue(PlatformConfig.FLAG_CALL_DIRECT_OR_BACK, checked ? CallType.callback : CallType.call);
			break;
		case R.id.setting_hide_number:
			PlatformConfig.setValue(PlatformConfig.FLAG_HIDE_CALL_NUMBER, checked);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.setting_update:
			progressDialog = showProgressDialog(R.string.dlg_wating);
			// Sends the installed version name; the reply's updateType decides what follows.
			mSettingLogic.checkUpdate(ClientApplication.getInstance().getVersionName());
			break;
		case R.id.setting_about:
			waitAbout = true;
			mSettingLogic.requestInfo(MsgType.ABOUT);
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Any other message type is ignored here.
		if (msg.what != SettingMessage.MESSAGE_SETTING_SUCCESS && msg.what != SettingMessage.MESSAGE_SETTING_ERROR) {
			return;
		}
		// An UpdateResult payload marks the update check's reply even when the message type is the
		// error one.
		if (msg.obj instanceof UpdateResult) {
			dismissDialog(progressDialog);
			UpdateResult result = (UpdateResult) msg.obj;
			if (msg.what == SettingMessage.MESSAGE_SETTING_ERROR) {
				showToast(R.string.update_check_error);
			} else if (result.updateType == 0) {
				showToast(R.string.update_none);
			} else {
				showUpdateDialog(result.updateUrl);
			}
		} else if (waitAbout) {
			waitAbout = false;
			// 取不到时用info表里上次保存的内容
			InfoModel model = msg.obj instanceof InfoModel ? (InfoModel) msg.obj : mSettingLogic.getInfo(MsgType.ABOUT);
			// Null here means neither the reply nor the saved ABOUT entry supplied an InfoModel.
			if (model == null) {
				showToast(R.string.error);
			} else {
				InfoDialog dialog = new InfoDialog(this);
				dialog.setContent(model.content);
				dialog.show();
			}
		}
	}

	private void showUpdateDialog(String url) {
		final UpdateDialog dialog = new UpdateDialog(this);
		dialog.setTip(getString(R.string.update));
		// Not cancelable, so the dialog stays until onResult or onError dismisses it.
		dialog.setCancelable(false);
		UpgradeMgr.getInstance(this).startDownload(url, new IUpgradeListener() {
			@Override
			public void onResult(String path, boolean alreadyExist) {
				dialog.dismiss();
				// The downloaded file is opened with ACTION_VIEW as an Android package, which
				// hands it to the system installer.
				startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"));
			}

			@Override
			public void onProcess(long current, long total) {
				// Progress is shown only when the total is known. For example, 512 of 2048 becomes
				// 25% in the default locale's percent format.
				if (total > 0) {
					dialog.setprogress(NumberFormat.getPercentInstance().format((float) current / total));
				}
			}

			@Override
			public void onError(int error, Throwable throwable) {
				dialog.dismiss();
				showToast(R.string.update_fail);
			}
		});
		dialog.show();
	}
}
