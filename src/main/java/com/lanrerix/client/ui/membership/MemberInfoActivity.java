/*
 * Edits the signed-in user's profile and keeps the values on screen in model. Nick and signature
 * edits go to MemberTextActivity and come back through onActivityResult, which builds a candidate
 * in pending and sends it only if it differs. model is replaced by pending only when
 * UPDATE_SUCCESS arrives. The avatar path chains steps across results: pick from the gallery, copy
 * the stream to a file, crop it in HeadActivity, then upload the cropped file. Each request shows
 * a progress dialog, which every handled result message dismisses.
 */
package com.lanrerix.client.ui.membership;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.widget.CircleImageView;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.UserInfoModel;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.user.data.UserAuthResult;
import com.lanrerix.platform.request.user.data.UserImage;
import com.lanrerix.platform.request.user.data.UserInfoResult;
import com.lanrerix.platform.utils.LogUtil;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个人信息：头像、昵称、签名（由PassValueUtil的user_mode传入）。昵称、签名经MemberTextActivity修改后用UpdateUser提交；
 * 头像从相册选取，经HeadActivity裁剪保存到UserClipPicPath后用UploadImage上传
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for the three activities started for a result; onActivityResult dispatches on
	 * them.
	 */
	private static final int REQUEST_TEXT = 1;
	private static final int REQUEST_PICK = 2;
	private static final int REQUEST_CLIP = 3;

	private IUserLogic mUserLogic;
	private CircleImageView iv_head;
	private TextView tv_nick;
	private TextView tv_sign;
	/**
	 * The nick and signature currently shown. Its fields may be null, so extras and comparisons go
	 * through text().
	 */
	private UserInfoModel model = new UserInfoModel();
	/**
	 * The edit in flight. It is copied into model only on UPDATE_SUCCESS, so a failed update
	 * leaves the shown values unchanged.
	 */
	private UserInfoModel pending;
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_info);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.person_info);
		center.setVisibility(View.VISIBLE);
		iv_head = (CircleImageView) findViewById(R.id.info_head);
		tv_nick = (TextView) findViewById(R.id.info_nick);
		tv_sign = (TextView) findViewById(R.id.info_sign);
		((TextView) findViewById(R.id.info_number)).setText(PlatformConfig.getString(PlatformConfig.USER_PHONENO));
		findViewById(R.id.info_head_layout).setOnClickListener(this);
		findViewById(R.id.info_nick_layout).setOnClickListener(this);
		findViewById(R.id.info_sign_layout).setOnClickListener(this);

		// When user_mode supplies a user, its nick, its sing field (used as the signature) and its
		// head override the saved avatar URL. Without it, model stays empty and only the saved
		// image URL is shown.
		UserInfoResult user = (UserInfoResult) PassValueUtil.getValue("user_mode", true);
		String head = PlatformConfig.getString(PlatformConfig.USER_IMAGE_URL);
		if (user != null) {
			model.nick = user.nick;
			model.sign = user.sing;
			head = user.head;
		}
		// A null or empty URL makes no image request, so the view keeps its default image.
		if (!StringUtil.isNullOrEmpty(head)) {
			ImageLoaderManager.getIntance().display(this, head, iv_head);
		}
		showInfo();
	}

	private void showInfo() {
		tv_nick.setText(model.nick);
		tv_sign.setText(model.sign);
	}

	/**
	 * Maps null to an empty string, so intent extras and equals comparisons never see null.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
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
		case R.id.info_nick_layout:
			startActivityForResult(new Intent(this, MemberTextActivity.class).putExtra("text_type", 1)
					.putExtra("name", text(model.nick)), REQUEST_TEXT);
			break;
		case R.id.info_sign_layout:
			startActivityForResult(new Intent(this, MemberTextActivity.class).putExtra("text_type", 2)
					.putExtra("signature", text(model.sign)), REQUEST_TEXT);
			break;
		case R.id.info_head_layout:
			try {
				// Shows an error toast instead when no app handles ACTION_GET_CONTENT for images.
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
			} catch (ActivityNotFoundException e) {
				showToast(R.string.error);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 4 is read as a new nick and 5 as a new signature. Any other code, or missing
		// data, is ignored.
		if (requestCode == REQUEST_TEXT && data != null && (resultCode == 4 || resultCode == 5)) {
			String content = text(data.getStringExtra("content"));
			// pending always carries both fields, the edited one plus the current value of the
			// other, so UpdateUser gets a full pair. For example, resultCode 5 with "hi" gives
			// nick = current nick and sign = "hi".
			pending = new UserInfoModel();
			pending.nick = resultCode == 4 ? content : text(model.nick);
			pending.sign = resultCode == 5 ? content : text(model.sign);
			// 返回键也会带回原文，没有改动时不提交
			if (!pending.nick.equals(text(model.nick)) || !pending.sign.equals(text(model.sign))) {
				progressDialog = showProgressDialog(R.string.dlg_wating);
				mUserLogic.UpdateUser(pending);
			}
		} else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Cropping starts only after the picked content has been copied to UserCameraPicPath;
			// a failed copy has already shown an error.
			if (copyPicture(data)) {
				startActivityForResult(new Intent(this, HeadActivity.class)
						.putExtra("extra_path", ClientConfig.Path.UserCameraPicPath)
						.putExtra("save_path", ClientConfig.Path.UserClipPicPath), REQUEST_CLIP);
			}
		} else if (requestCode == REQUEST_CLIP && resultCode == RESULT_OK) {
			// Uploads the file HeadActivity saved at UserClipPicPath; RESULT_OK from the crop
			// screen is the only sign that the file was written.
			progressDialog = showProgressDialog(R.string.dlg_wating);
			mUserLogic.UploadImage(ClientConfig.Path.UserClipPicPath);
		}
	}

	/** 把选中的图片复制到UserCameraPicPath，供HeadActivity按文件读取 */
	private boolean copyPicture(Intent data) {
		// Both streams close automatically. Content is copied in 8 KB chunks until read returns a
		// non-positive count, and any exception is logged, shown as a toast and returned as false.
		try (InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(ClientConfig.Path.UserCameraPicPath)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (Exception e) {
			LogUtil.e(TAG, "copy picture error", e);
			showToast(R.string.error);
			return false;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case UserMessage.UPDATE_SUCCESS:
			dismissDialog(progressDialog);
			// pending is null when no text update was started from this screen, and the shown
			// model is then kept.
			if (pending != null) {
				model = pending;
				showInfo();
			}
			showToast(R.string.info_update_success);
			break;
		case UserMessage.UPDATE_ERROR:
			dismissDialog(progressDialog);
			UserAuthResult rt = (UserAuthResult) msg.obj;
			// Shows the server's message when the result has one, otherwise the fixed update-error
			// string.
			showToast(rt != null && !StringUtil.isNullOrEmpty(rt.msg) ? rt.msg : getString(R.string.info_update_error));
			break;
		case UserMessage.UPDATE_IMAGE_SUCCESS:
			dismissDialog(progressDialog);
			// The avatar is redrawn from the reply's file field rather than from the local crop
			// file.
			ImageLoaderManager.getIntance().display(this, ((UserImage) msg.obj).file, iv_head);
			break;
		case UserMessage.UPDATE_IMAGE_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.info_update_error);
			break;
		}
	}
}
