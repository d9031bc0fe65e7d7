/*
 * Requests one product's detail using the long product_id extra, fills the title and text views
 * from the first product returned, and lets the user order it with a quantity typed into etSize.
 * The detail and create-order requests both answer through handleStateMessage. The order button
 * does nothing until a detail reply has set mProduct. An error from either request shows the
 * MarketResult message, or a generic error when that message is empty.
 */
package com.lanrerix.client.ui.market;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.market.data.MarketResult;
import com.lanrerix.platform.request.market.product.data.Product;
import com.lanrerix.platform.request.market.product.data.ProductResult;
import com.lanrerix.platform.utils.StringUtil;

/**
 * 性质：商品详情页面，可按数量下单
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

	private IMarketLogic marketLogic;
	/**
	 * Null until a non-empty detail reply arrives; onClick ignores the order button while it is
	 * null.
	 */
	private Product mProduct;
	private TextView center;
	private TextView tvName;
	private TextView tvPrice;
	private TextView tvDetail;
	private EditText etSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		View viewl = findViewById(R.id.left_ll);
		viewl.setVisibility(View.VISIBLE);
		viewl.setOnClickListener(this);
		center = (TextView) findViewById(R.id.center);
		tvName = (TextView) findViewById(R.id.product_name);
		tvPrice = (TextView) findViewById(R.id.product_price);
		tvDetail = (TextView) findViewById(R.id.product_detail);
		etSize = (EditText) findViewById(R.id.product_size);
		findViewById(R.id.product_order).setOnClickListener(this);
		// A missing extra yields 0, so the request is sent with the id "0".
		marketLogic.requestDetail(String.valueOf(getIntent().getLongExtra("product_id", 0)));
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		marketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case MarketMessage.REQUEST_PRODUCT_DETAIL_SUCCESS:
				// Cast without a type check, so this message must carry a ProductResult.
				ProductResult result = (ProductResult) msg.obj;
				// An empty product list leaves mProduct and the views as they were.
				if (!result.productList.isEmpty()) {
					mProduct = result.productList.get(0);
					center.setText(mProduct.name);
					tvName.setText(mProduct.name);
					tvPrice.setText(mProduct.price);
					tvDetail.setText(mProduct.detail);
				}
				break;
			case MarketMessage.REQUEST_CREATE_ORDER_SUCCESS:
				showToast(R.string.market_order_success);
				break;
			case MarketMessage.REQUEST_PRODUCT_DETAIL_ERROR:
			case MarketMessage.REQUEST_CREATE_ORDER_ERROR:
				// For both error types the payload is read as a MarketResult.
				String error = ((MarketResult) msg.obj).msg;
				if (StringUtil.isNullOrEmpty(error)) {
					showToast(R.string.error);
				} else {
					showToast(error);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_ll:
				finish();
				break;
			case R.id.product_order:
				if (mProduct != null) {
					// The default of 1 is kept when the field is empty or not a number: "" or
					// "abc" orders 1, while " 3 " orders 3 after trim. Zero and negative numbers
					// parse and are passed on as typed.
					long size = 1;
					try {
						size = Long.parseLong(etSize.getText().toString().trim());
					} catch (NumberFormatException e) {
					}
					marketLogic.requestCreateOrder(mProduct.id, size);
				}
				break;
		}
	}
}
