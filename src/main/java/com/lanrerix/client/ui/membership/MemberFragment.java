/*
 * Builds the member tab. The header first shows the stored phone number and image URL; onCreate
 * then asks the user logic for the user info, and when QUERYINFO_SUCCESS arrives
 * handleStateMessage replaces the avatar, signature and nickname. A successful profile update
 * triggers that query again, and a new image result refreshes only the avatar. The grid lists
 * fixed entries followed by APP-type ads read from AdDao, and is rebuilt when the view is created
 * and whenever REQUEST_AD_SUCCESS arrives. Each menu row opens its own activity, and grid taps go
 * to Util.onAppClick.
 */
package com.lanrerix.client.ui.membership;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.LogicMessageType.SettingMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types.AdType;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.widget.CircleImageView;
import com.lanrerix.client.component.widget.ScrollGridView;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.ui.adapter.MemberGridAdapter;
import com.lanrerix.client.ui.market.OrderListActivity;
import com.lanrerix.client.ui.membership.money.ChongzhiListActivity;
import com.lanrerix.client.ui.membership.money.YueActivity;
import com.lanrerix.client.ui.membership.share.ShareListActivity;
import com.lanrerix.client.ui.setting.SettingActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.user.data.UserImage;
import com.lanrerix.platform.request.user.data.UserInfoResult;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

public class MemberFragment extends BaseFragment implements View.OnClickListener {
	private TextView membership_number;// 会员号
	private TextView center;// 标题
	private CircleImageView iv_head;// 头像
	private TextView tv_sign;// 签名
	/**
	 * Holds the last user info received; it stays null until the first QUERYINFO_SUCCESS and is
	 * handed to MemberInfoActivity when the info row is tapped.
	 */
	private UserInfoResult userinforesult;
	private TextView tv_right;
	private IUserLogic mUserLogic;

	private ScrollGridView gridView;

	/**
	 * The list the grid adapter displays; it is only refilled in place and never replaced, so the
	 * adapter keeps seeing its contents.
	 */
	private ArrayList<AdModel> shipArray = new ArrayList<>();
	/**
	 * Entries placed ahead of the ads on every grid rebuild.
	 */
	private ArrayList<AdModel> fixedArray = new ArrayList<>();

	private MemberGridAdapter gridAdapter;

	/**
	 * 做接口调用在这里处理
	 * 
	 * @param msg
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// user info query succeeded
		case UserMessage.QUERYINFO_SUCCESS:
			userinforesult = (UserInfoResult) msg.obj;
			if (userinforesult != null) {
				ImageLoaderManager.getIntance().display(this, userinforesult.head, iv_head);
				tv_sign.setText(userinforesult.sing);
				// The phone number set in onCreateView stays in place when the returned nickname
				// is null or empty.
				if (!StringUtil.isNullOrEmpty(userinforesult.nick)) {
					membership_number.setText(userinforesult.nick);
				}
			}
			break;
		// user info updated
		case UserMessage.UPDATE_SUCCESS:
			// After the update succeeds, user info is queried again.
			mUserLogic.QueryUserInfo();
			break;
		// user image set
		case UserMessage.UPDATE_IMAGE_SUCCESS:
			UserImage result = (UserImage) msg.obj;
			if (result != null) {
				ImageLoaderManager.getIntance().display(this, result.file, iv_head);
			}
			break;
		// ads loaded
		case SettingMessage.REQUEST_AD_SUCCESS:
			setGridView();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_membership, null);
		membership_number = (TextView) view.findViewById(R.id.membership_number);
		membership_number.setText(PlatformConfig.getString("user_phoneno"));
		center = (TextView) view.findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getString(R.string.membership));
		iv_head = (CircleImageView) view.findViewById(R.id.head);
		tv_sign = (TextView) view.findViewById(R.id.sign);
		// The stored avatar URL is shown until the server's user info replaces it.
		if (PlatformConfig.getString("user_image_url") != null) {
			ImageLoaderManager.getIntance().display(this,
					PlatformConfig.getString("user_image_url"), iv_head);
		}

		view.findViewById(R.id.rl_meminfo).setOnClickListener(this);
		view.findViewById(R.id.rl_set).setOnClickListener(this);
		view.findViewById(R.id.rl_sign).setOnClickListener(this);
		view.findViewById(R.id.rl_cz).setOnClickListener(this);
		view.findViewById(R.id.rl_share).setOnClickListener(this);
		view.findViewById(R.id.rl_order).setOnClickListener(this);

		gridView = (ScrollGridView) view.findViewById(R.id.member_grid);
		gridAdapter = new MemberGridAdapter(getActivity(), shipArray);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The position indexes shipArray, which is the same list the adapter renders.
				Util.onAppClick(getActivity(), shipArray.get(i));
			}
		});
		// Fills the grid from the ads already stored in AdDao, so stored entries appear before any
		// REQUEST_AD_SUCCESS arrives.
		setGridView();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFixedArray();
		// mUserLogic must already be assigned by initLogics when this query is made.
		mUserLogic.QueryUserInfo();
	}

	private void initFixedArray() {

	}

	private void setGridView() {
		// Clearing first keeps repeated rebuilds from duplicating entries; the fixed entries go in
		// before the ads.
		shipArray.clear();
		shipArray.addAll(fixedArray);
		shipArray.addAll(AdDao.getInstance(getActivity()).getAdList(AdType.APP));
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_meminfo:
			Intent intent = new Intent(getActivity(), MemberInfoActivity.class);
			// userinforesult may still be null here if the query has not answered yet; it is
			// passed on as it is.
			PassValueUtil.putValue("user_mode", userinforesult);
			startActivity(intent);
			break;
		case R.id.rl_cz:
			startActivity(new Intent(getActivity(), ChongzhiListActivity.class));
			break;

		case R.id.rl_sign:
			startActivity(new Intent(getActivity(), YueActivity.class));
			break;

		case R.id.rl_share:
			startActivity(new Intent(getActivity(), ShareListActivity.class));
			break;

		case R.id.rl_order:
			startActivity(new Intent(getActivity(), OrderListActivity.class));
			break;

		case R.id.rl_set:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}

}
