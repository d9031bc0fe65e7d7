/*
 * Requests the user's orders from IMarketLogic when the screen is created and keeps two parallel
 * lists: orderList holds the Order objects and lines holds one formatted string per order for the
 * ArrayAdapter. Replies arrive later through handleStateMessage. A tap takes the Order at the same
 * index and requests its detail, which is then shown in an InfoDialog. An error from either
 * request shows the server's message, or a generic error string when that message is empty.
 */
package com.lanrerix.client.ui.market;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.component.widget.dialog.InfoDialog;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.request.market.order.data.Order;
import com.lanrerix.platform.request.market.order.data.OrderResult;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

/**
 * 性质：我的订单页面，点一个订单查询并显示它的明细
 */
public class OrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * onCreate calls requestGetMyOrderList on this right after super.onCreate, so initLogics must
	 * have run by that point.
	 */
	private IMarketLogic marketLogic;
	/**
	 * Index i of orderList matches index i of lines, the adapter's data; onItemClick relies on
	 * this to map a tapped row back to an order id.
	 */
	private ArrayList<Order> orderList = new ArrayList<Order>();
	private ArrayList<String> lines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		View viewl = findViewById(R.id.left_ll);
		viewl.setVisibility(View.VISIBLE);
		viewl.setOnClickListener(this);
		((TextView) findViewById(R.id.center)).setText(R.string.market_my_orders);
		ListView listView = (ListView) findViewById(R.id.order_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		marketLogic.requestGetMyOrderList();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		marketLogic = LogicFactory.getLogicByClass(IMarketLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Any other payload becomes null, yet the handled cases read fields of result directly, so
		// these message types are expected to carry an OrderResult.
		OrderResult result = msg.obj instanceof OrderResult ? (OrderResult) msg.obj : null;
		switch (msg.what) {
			case MarketMessage.REQUEST_GET_MYORDERLIST_SUCCESS:
				// Both lists are cleared and refilled together so their indexes stay aligned; a
				// reload replaces the rows rather than appending to them.
				orderList.clear();
				lines.clear();
				for (Order order : result.orderList) {
					orderList.add(order);
					// Each row is the market_order_item string formatted with the order's name,
					// size and state, in that order.
					lines.add(getString(R.string.market_order_item, order.name, order.size, order.state));
				}
				adapter.notifyDataSetChanged();
				break;
			case MarketMessage.REQUEST_ORDERDEATIL_SUCCESS:
				// Only the first order in the detail reply is shown; an empty list shows nothing.
				if (!result.orderList.isEmpty()) {
					Order order = result.orderList.get(0);
					InfoDialog dialog = new InfoDialog(this);
					dialog.setContent(getString(R.string.market_order_detail, order.id, order.name, order.size,
							order.total, order.state, order.date));
					dialog.show();
				}
				break;
			case MarketMessage.REQUEST_GET_MYORDERLIST_ERROR:
			case MarketMessage.REQUEST_ORDERDEATIL_ERROR:
				if (StringUtil.isNullOrEmpty(result.msg)) {
					showToast(R.string.error);
				} else {
					showToast(result.msg);
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes orderList directly because lines was built from it in the same order.
		marketLogic.requestOrderDetail(orderList.get(position).id);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_ll) {
			finish();
		}
	}
}
