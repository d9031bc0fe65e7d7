/*
 * Lists the available recharge methods. onCreate shows a progress dialog, sets up an optional
 * banner ad and calls queryChargeList. The CHONGZHI_LIST_SUCCESS message carries a PaylistResult;
 * setList copies it into arraylist, the list given to the adapter, and assigns each item an icon
 * by pay type. Tapping an item stores it through PassValueUtil under "pay_list_item" and opens
 * ChongzhiSubActivity. The banner uses one CHONGZHI ad and is hidden when there are no ads, the
 * image URL isn't http, the image fails to load or the user taps the close icon.
 */
package com.lanrerix.client.ui.membership.money;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types.AdType;
import com.lanrerix.client.common.Types.PayType;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.ui.adapter.PayListAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.image.ImageLoaderListener;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.balance.data.PayListItem;
import com.lanrerix.platform.request.balance.data.PaylistResult;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;
import java.util.Random;

public class ChongzhiListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private IUserLogic mUserLogic;
	private PaylistResult mPaylistResult;
	private PayListAdapter mAdapter;
	private ArrayList<PayListItem> arraylist = new ArrayList<PayListItem>();
	private ListView mListView;
	private TextView tv_tip;
	private Dialog progressDialog;
	private ImageView contact_top_iv;
	private ImageView contact_top_iv_clean;
	private ISettingLogic mISettingLogic;
	private ArrayList<AdModel> adModels;
	/**
	 * Stays null when AdDao returns no CHONGZHI ads; onClick checks this before counting a click.
	 */
	private AdModel ad = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_list);
		View left=findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		
		TextView center=(TextView)findViewById(R.id.center) ;
		center.setText(R.string.zhanghu_chongzhi);
		center.setVisibility(View.VISIBLE);
		tv_tip=(TextView)findViewById(R.id.tip);
		mListView = (ListView) findViewById(R.id.pay_list);
		mAdapter = new PayListAdapter(this, arraylist);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		progressDialog = this.showProgressDialog(R.string.dlg_wating);
		progressDialog.show();
		contact_top_iv = (ImageView) findViewById(R.id.contact_top_iv);
		contact_top_iv.setOnClickListener(this);
		contact_top_iv_clean = (ImageView) findViewById(R.id.contact_top_iv_delete);
		contact_top_iv_clean.setOnClickListener(this);
		adModels = AdDao.getInstance(this).getAdList(AdType.CHONGZHI);
		if (adModels != null && adModels.size() > 0) {
			if (adModels.size() == 1) {
				ad = adModels.get(0);
			} else {
				// With several ads one is picked at random; for example, 3 ads means nextInt(3)
				// returns an index from 0 to 2.
				Random random = new Random();
				ad = adModels.get(random.nextInt(adModels.size()));
			}
			// Without an http image URL the banner and its close icon are hidden and nothing is
			// loaded.
			if (ad.imgurl != null
					&& StringUtil.isHttpUrl(ad.imgurl)) {
				ImageLoaderManager.getIntance().display(this, ad.imgurl, contact_top_iv,
						new ImageLoaderListener() {

							@Override
							public void onLoadFinish(Object operation,
									ImageView imageView, Bitmap loadedImage) {
								// A failed load (null bitmap) hides the banner and its close icon,
								// not just the image.
								if (loadedImage != null) {
									imageView.setImageBitmap(loadedImage);
								} else {
									contact_top_iv.setVisibility(View.GONE);
									contact_top_iv_clean.setVisibility(View.GONE);
								}
							}
						});
			} else {
				contact_top_iv.setVisibility(View.GONE);
				contact_top_iv_clean.setVisibility(View.GONE);
			}
		} else {
			contact_top_iv.setVisibility(View.GONE);
			contact_top_iv_clean.setVisibility(View.GONE);
		}
		// The dialog shown above stays up until a CHONGZHI_LIST success or error message dismisses
		// it.
		mUserLogic.queryChargeList();
	}
	/**
	 * The tip text is only replaced when the result's tip is non-empty. Rows are only replaced
	 * when array is non-null, so otherwise the previous rows remain.
	 */
	private void setList(){
		if(mPaylistResult!=null){
			if(!StringUtil.isNullOrEmpty(mPaylistResult.tip)){
				tv_tip.setText(mPaylistResult.tip);
			}
			if(mPaylistResult.array!=null){
				arraylist.clear();
				arraylist.addAll(mPaylistResult.array);
				for(PayListItem listItem:arraylist){
					setResId(listItem);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Pay types not listed here leave iconRes at whatever value the item already had.
	 */
	private void setResId(PayListItem payListItem){
		switch (payListItem.type) {
		case PayType.ALIPAY:
			payListItem.iconRes=R.drawable.st_zfb;
			break;
		case PayType.CHINA_TELECOM:
			payListItem.iconRes=R.drawable.st_dx;
			break;
		case PayType.CPU_PAYMENT:
			payListItem.iconRes=R.drawable.unionpay;
			break;
		case PayType.CHINA_MOBILE:
			payListItem.iconRes=R.drawable.st_yd;
			break;
		case PayType.CHINA_UNICOM:
			payListItem.iconRes=R.drawable.st_lt;
			break;
		case PayType.OWN_KARD:
			payListItem.iconRes=R.drawable.shangcheng;
			break;
		}
	}
	
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		
		case UserMessage.CHONGZHI_LIST_SUCCESS:
			dismissDialog(progressDialog);
			mPaylistResult = (PaylistResult) message.obj;
			setList();
			break;
		case UserMessage.CHONGZHI_LIST_ERROR:
			dismissDialog(progressDialog);
			showToast(R.string.chongzhilist_error);
			break;
		default:
			break;
		}

	}

	@Override
	protected void initLogics() {
		super.initLogics();
		mUserLogic = LogicFactory.getLogicByClass(IUserLogic.class);
		mISettingLogic = LogicFactory.getLogicByClass(ISettingLogic.class);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.contact_top_iv:
			Util.onAdClick(this, ad);
			if (ad != null) {
				// Each banner tap is reported with a count of 1, since the screen shows only one
				// ad.
				mISettingLogic.countAd(ad.type, 1);
			}
			break;
		case R.id.contact_top_iv_delete:
			contact_top_iv.setVisibility(View.GONE);
			contact_top_iv_clean.setVisibility(View.GONE);
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes arraylist, the same list the adapter was built with, so the item
		// matches the tapped row.
		PayListItem listItem=arraylist.get(position);
		PassValueUtil.putValue("pay_list_item", listItem);
		startActivity(new Intent(ChongzhiListActivity.this,ChongzhiSubActivity.class));
	}
}
