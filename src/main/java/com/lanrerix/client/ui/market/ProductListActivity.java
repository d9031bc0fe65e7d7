/*
 * Shows the products of one category in a pull list. onCreate takes the Classify object handed
 * over through PassValueUtil, puts its name in the title and asks the market logic for the list.
 * The REQUEST_PRODUCT_LIST_SUCCESS message later appends the returned products to the list that
 * the adapter displays. Tapping a row opens ProductDetailActivity with that product's id, and the
 * left header button closes the page.
 */
package com.lanrerix.client.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.component.widget.PullListView;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.ui.adapter.MarketListAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.market.classify.data.Classify;
import com.lanrerix.platform.request.market.product.data.Product;
import com.lanrerix.platform.request.market.product.data.ProductResult;
import com.lanrerix.platform.utils.PassValueUtil;

import java.util.ArrayList;

/**
 * 性质：商品列表页面
 */
public class ProductListActivity extends BaseActivity implements  AdapterView.OnItemClickListener,View.OnClickListener{
	/**
	 * Key under which the caller stores the Classify in PassValueUtil before starting this
	 * activity.
	 */
	public static final String CLASSIFY = "productlistactivity_classify" ;
	 protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			// market list request succeeded
			case MarketMessage.REQUEST_PRODUCT_LIST_SUCCESS:
				ProductResult result = (ProductResult)msg.obj;
				if(result != null && result.productList != null){
					// Products are appended rather than replaced, so a second success message adds
					// its rows after the existing ones.
					productList.addAll(result.productList);
					adapter.notifyDataSetChanged();
				}
				break ;
		}
	}
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);

		View viewl = findViewById(R.id.left_ll);
		viewl.setVisibility(View.VISIBLE);
		viewl.setOnClickListener(this);

		center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);

		listView = (PullListView) findViewById(R.id.product_list);
		adapter = new MarketListAdapter(this, productList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// If no Classify was stored, the title stays unset and no request is sent, so the list
		// stays empty.
		mClassify = (Classify)PassValueUtil.getValue(CLASSIFY, true);
		if (mClassify!=null) {
			String categoryid = mClassify.id;
			String typeid = "";
			center.setText(mClassify.name);
			// marketLogic is assigned in initLogics and must be set before this call; the type id
			// is sent as an empty string.
			marketLogic.requestList(categoryid,typeid);
		}
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		marketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(this, ProductDetailActivity.class);
		// The click position indexes productList directly, which is the same list the adapter
		// shows.
		intent.putExtra("product_id", productList.get(position).id);
		startActivity(intent);	
	}
	
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;

		default:
			break;
		}
	};
	
	private TextView center;
	/**
	 * Shared by reference with the adapter, which is why handleStateMessage changes it in place
	 * and then notifies the adapter.
	 */
	private ArrayList<Product> productList = new ArrayList<Product>();
	private PullListView listView;
	private MarketListAdapter adapter;
	private Classify mClassify;
	private IMarketLogic marketLogic;
}
