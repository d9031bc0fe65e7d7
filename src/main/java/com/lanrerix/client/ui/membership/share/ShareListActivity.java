/*
 * Fills a list from the share_ways array and maps a tap at position p to share type p+1. SMS opens
 * the system composer with the stored SMS text and is then reported like the others. Every other
 * type first needs its SDK handle from IUserLogic and stops with a toast when that handle is null.
 * The report's outcome arrives as USER_SHARE_SUCCESS or USER_SHARE_ERROR and is shown as a toast.
 */
package com.lanrerix.client.ui.membership.share;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.ActivityUtil;

/**
 * 分享方式列表（顺序即share的类型：1短信 2微信好友 3微信朋友圈 4新浪微博）。短信打开写短信界面，
 * 微信、微博需要各自的SDK接口，没有时提示不可用；每次分享都由服务器记录
 */
public class ShareListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int SHARE_SMS = 1;
	private static final int SHARE_SINA = 4;

	private IUserLogic mUserLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_list);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.share);
		center.setVisibility(View.VISIBLE);
		ListView list = (ListView) findViewById(R.id.share_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.share_ways)));
		list.setOnItemClickListener(this);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are zero-based, so position 0 is type 1; the order of share_ways must match
		// the type numbers.
		int type = position + 1;
		// SMS skips the SDK check; after opening the composer it still reaches share(1).
		if (type == SHARE_SMS) {
			ActivityUtil.sendSms(this, "", PlatformConfig.getString(PlatformConfig.USER_SMS_CONTENT));
		} else if ((type == SHARE_SINA ? mUserLogic.getSinaApi() : mUserLogic.getWxApi()) == null) {
			showToast(R.string.share_unavailable);
			return;
		}
		mUserLogic.share(type);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_ll) {
			finish();
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		if (msg.what == UserMessage.USER_SHARE_SUCCESS) {
			showToast(R.string.share_success);
		} else if (msg.what == UserMessage.USER_SHARE_ERROR) {
			showToast(R.string.share_error);
		}
	}
}
