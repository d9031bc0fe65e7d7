/*
 * Builds the member screen: a pull-to-refresh scroll view holding an ad pager and a grid of
 * entries. The grid list (appArray) is rebuilt from five built-in entries made in onCreate plus
 * stored APP ads. The pager list (adArray) is refilled from stored MEMBER ads, and a static image
 * replaces the pager when there are none. Pulling down logs in again with the saved phone number
 * and password. Results arrive as messages in handleStateMessage, which ends the refresh, reloads
 * both lists on REQUEST_AD_SUCCESS, starts a card recharge from a scan result and advances the
 * pager on each scroll tick.
 */
package com.lanrerix.client.ui.membership;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.SettingMessage;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types.AdType;
import com.lanrerix.client.common.Types.PayType;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.component.scan.CaptureActivity;
import com.lanrerix.client.component.widget.Refresh.PullToRefreshBase;
import com.lanrerix.client.component.widget.Refresh.PullToRefreshScrollView;
import com.lanrerix.client.component.widget.ScrollGridView;
import com.lanrerix.client.component.widget.TipViewPager;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.ui.adapter.KeyboardAdapter;
import com.lanrerix.client.ui.adapter.MemberGridAdapter;
import com.lanrerix.client.ui.membership.money.ChongzhiListActivity;
import com.lanrerix.client.ui.membership.money.YueActivity;
import com.lanrerix.client.ui.setting.SendOpinionActivity;
import com.lanrerix.client.ui.setting.SettingActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.ChongzhiResult;
import com.lanrerix.platform.utils.DensityUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

/**
 * 会员版本主界面
 */
public class VKMemFragment extends BaseFragment implements View.OnClickListener {

	// adPagerAdapter广告轮播
	private KeyboardAdapter adPagerAdapter;
	/**
	 * Pager contents, cleared and refilled in place by showadlist; the pager click callback
	 * indexes into it by position.
	 */
	private ArrayList<AdModel> adArray = new ArrayList<AdModel>();
	/**
	 * Grid contents: fixedArray entries first, then APP ads, rebuilt by setGridView; grid clicks
	 * index into it by position.
	 */
	private ArrayList<AdModel> appArray = new ArrayList<AdModel>();
	/**
	 * Built once in onCreate; setGridView copies these entries to the front of appArray on every
	 * rebuild.
	 */
	private ArrayList<AdModel> fixedArray = new ArrayList<AdModel>();
	/**
	 * Holds only the payload of the latest CHONGZHI_ERROR message.
	 */
	private ChongzhiResult chongzhi_result;
	private IUserLogic mUserLogic;
	private MemberGridAdapter gridAdapter;
	private ScrollGridView gridView;
	private ImageView setting;
	private ImageView daial_ad;
	private TipViewPager keyboard_viewpager;
	private TextView center;
    private ISettingLogic mISettingLogic;
	PullToRefreshScrollView mPullRefreshScrollView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView creates the grid, so the first setGridView call already has the
		// built-in entries.
		initFixedArray();
	}
	/**
	 * With ClientConfig.KeyboardAdHeight at 0 the height is half of (screen height minus 120dp in
	 * pixels). For example, a 1920px screen at density 3 gives (1920 - 360) / 2 = 780px. Any other
	 * value is used as the height directly.
	 */
	private void setPagerLayout(){
		ViewGroup.LayoutParams layoutParams = keyboard_viewpager.getLayoutParams();
		if (ClientConfig.KeyboardAdHeight == 0) {
			layoutParams.height = (DensityUtil.getDisplayHeight(getActivity()) - DensityUtil
					.dip2px(getActivity(), 120)) / 2;
		} else {
			layoutParams.height = ClientConfig.KeyboardAdHeight;
		}
		keyboard_viewpager.setLayoutParams(layoutParams);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View frameview = inflater.inflate(R.layout.fragment_member_vk, null);
		mPullRefreshScrollView = (PullToRefreshScrollView) frameview.findViewById(R.id.pull_refresh_scrollview);
		// Only a pull from the top triggers a refresh; the spinner is stopped later in
		// handleStateMessage.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mUserLogic.login(PlatformConfig.getString("user_phoneno"), PlatformConfig.getString("user_password"));
			}
		});

		center = (TextView) frameview.findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getString(R.string.membership));

		LinearLayout l = (LinearLayout) frameview.findViewById(R.id.right_ll);
		setting = (ImageView) frameview.findViewById(R.id.right_image1);
		setting.setImageResource(R.drawable.addsetting);
		setting.setVisibility(View.VISIBLE);
		l.setVisibility(View.VISIBLE);
		setting.setOnClickListener(this);

		daial_ad = (ImageView) frameview.findViewById(R.id.daial_ad);
		keyboard_viewpager = (TipViewPager) frameview.findViewById(R.id.keyboard_viewpager);
		// Must come after keyboard_viewpager is found, because it reads that view's layout params.
		setPagerLayout();
		adPagerAdapter = new KeyboardAdapter(getActivity(), adArray);
		// Opens the clicked ad and reports its type together with the current number of pager ads.
		adPagerAdapter.setListener(new PagerCallback() {

			@Override
			public void onClick(int position) {

				Util.onAdClick(getActivity(), adArray.get(position));
				mISettingLogic.countAd(adArray.get(position).type, adArray.size());

			}
		});
		keyboard_viewpager.setAdapter(adPagerAdapter);
		
		gridView=(ScrollGridView) frameview.findViewById(R.id.member_grid);
		gridAdapter=new MemberGridAdapter(getActivity(),appArray);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Util.onAppClick(getActivity(), appArray.get(position));
			}
		});
		
		// Both need the adapters and views set up above; REQUEST_AD_SUCCESS calls them again.
		setGridView();
		showadlist();
		return frameview;
	}
	/**
	 * Reloads MEMBER ads from AdDao. With none, the pager is hidden and daial_ad is shown in its
	 * place; the pager is notified in either case.
	 */
	public void showadlist() {
		adArray.clear();
		adArray.addAll(AdDao.getInstance(getActivity()).getAdList(AdType.MEMBER));
		if (adArray.isEmpty()) {
			keyboard_viewpager.setVisibility(View.GONE);
			daial_ad.setVisibility(View.VISIBLE);
		} else {
			keyboard_viewpager.setVisibility(View.VISIBLE);
			daial_ad.setVisibility(View.GONE);
		}
		keyboard_viewpager.notifyDataSetChanged();
	}
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		// A failed login also ends the pull-to-refresh spinner, so it doesn't spin forever.
		case UserMessage.LOGIN_ERROR:
			mPullRefreshScrollView.onRefreshComplete();
			break;
		case SettingMessage.REQUEST_AD_SUCCESS: {
			mPullRefreshScrollView.onRefreshComplete();
			setGridView();
			showadlist();
		}
			break;
		case UserMessage.CHONGZHI_ERROR:
			chongzhi_result = (ChongzhiResult) message.obj;
			// Shows the server's czmsg when present, otherwise the generic chongzhi_error text.
			if (chongzhi_result != null && !StringUtil.isNullOrEmpty(chongzhi_result.czmsg)) {
				showToast(chongzhi_result.czmsg);
			} else {
				showToast(R.string.chongzhi_error);
			}
			break;
		case TaskMessage.SCAN_RESULT:
			// scan result in the form "series,password"
			String message1 = (String) message.obj;
			// parts stays null only when message1 is null or empty. The check below tests that
			// first, so parts.length is read only when parts was set. "abc,123" gives series "abc"
			// and password "123"; any text after a second comma is ignored.
			String[] parts = StringUtil.isNullOrEmpty(message1) ? null : message1.split(",");
			if (!StringUtil.isNullOrEmpty(message1) && message1.contains(",") && parts.length > 1) {
				mUserLogic.recharge(PayType.OWN_KARD, parts[0], parts[1], "1");
			} else {
				showToast(R.string.error);
			}
			break;
		case UserMessage.CHONGZHI_SUCCESS:
			showToast(R.string.chongzhi_success);
			break;
		case ContactMessage.KEYBOARD_AD_LAYOUT:
			setPagerLayout();
			break;
		case TaskMessage.VIEWPAGER_SCROLL:
			// The count check avoids a modulo by zero. The index wraps: with 3 ads and item 2
			// showing, (2 + 1) % 3 = 0 returns to the first ad.
			if (adPagerAdapter.getCount() > 0) {
				int i = (keyboard_viewpager.getViewPager().getCurrentItem() + 1) % adPagerAdapter.getCount();
				keyboard_viewpager.getViewPager().setCurrentItem(i, true);
			}
			break;
		}

	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
		mISettingLogic = LogicFactory.getLogicByClass(ISettingLogic.class);
	}
	/**
	 * The first four entries open an activity through their Intent. The fifth has no intent;
	 * instead it has opentype 4 and a url with the saved phone number appended as the sj
	 * parameter, read once at creation.
	 */
	private void initFixedArray(){
		AdModel model=new AdModel();
		model.title=getString(R.string.zhanghu_chongzhi);
		model.intent=new Intent(getActivity(),ChongzhiListActivity.class);
		model.resId=R.drawable.mem_chongzhi;
		fixedArray.add(model);
		
		model=new AdModel();
		model.title=getString(R.string.chaxun_yue);
		model.intent=new Intent(getActivity(),YueActivity.class);
		model.resId=R.drawable.mem_yue;
		fixedArray.add(model);

		model=new AdModel();
		model.title=getString(R.string.setting_opinion);
		model.intent=new Intent(getActivity(),SendOpinionActivity.class);
		model.resId=R.drawable.msg_system;
		fixedArray.add(model);
		
		model=new AdModel();
		model.title=getString(R.string.visit_scan);
		model.intent=new Intent(getActivity(),CaptureActivity.class);
		model.resId=R.drawable.scan;
		fixedArray.add(model);
		
		model=new AdModel();
		model.title=getString(R.string.visit_hmsc);
		model.resId=R.drawable.hmsc_icon;
		model.opentype=4;
		model.url="http://shop.example/index.php?sj="+PlatformConfig.getString("user_phoneno");
		fixedArray.add(model);
	}
	/**
	 * Rebuilds the grid list from the built-in entries plus the APP ads currently in AdDao, then
	 * notifies the grid adapter.
	 */
	private void setGridView(){
		appArray.clear();
		appArray.addAll(fixedArray);
		appArray.addAll(AdDao.getInstance(getActivity()).getAdList(AdType.APP));
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View arg0) {
		// Only the settings icon registers this listener; it opens SettingActivity.
		switch (arg0.getId()) {
		case R.id.right_image1:
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);

			break;
		}
	}
}
