/*
 * Sends each shop request to the market server and turns the reply into a MarketMessage success or
 * error message that carries the result. Most methods build a callback with the shared factory,
 * set the request fields and send. Market login is the only method with its own three-way outcome.
 * Nothing is cached here, and replies arrive in whatever order the server answers.
 */
package com.lanrerix.client.logic;

import android.content.Context;

import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.account.LoginMarket;
import com.lanrerix.platform.request.market.account.RegShop;
import com.lanrerix.platform.request.market.classify.RequestAllClassify;
import com.lanrerix.platform.request.market.classify.RequestClassifyTop;
import com.lanrerix.platform.request.market.classify.RequestSubClassify;
import com.lanrerix.platform.request.market.classify.data.ClassifyResult;
import com.lanrerix.platform.request.market.data.MarketResult;
import com.lanrerix.platform.request.market.order.CreateOrder;
import com.lanrerix.platform.request.market.order.RequestMyOrderList;
import com.lanrerix.platform.request.market.order.RequestOrderDetail;
import com.lanrerix.platform.request.market.order.data.OrderResult;
import com.lanrerix.platform.request.market.product.RequestLike;
import com.lanrerix.platform.request.market.product.RequestMarketAd;
import com.lanrerix.platform.request.market.product.RequestProductDetail;
import com.lanrerix.platform.request.market.product.RequestProductList;
import com.lanrerix.platform.request.market.product.SearchProduct;
import com.lanrerix.platform.request.market.product.data.ProductResult;

/**
 * 商城：每个方法发一个请求到商城服务端，结果以MarketMessage的成功/失败消息发出
 */
public class MarketLogic extends BaseLogic implements IMarketLogic {

	/**
	 * 登陆应答的code：商城账号还不存在，需要先申请
	 */
	private static final int CODE_NEED_REG = 2;

	public MarketLogic(Context context) {
		super(context);
	}

	/**
	 * Success needs both the transport flag and code 0; a good reply with a non-zero code sends
	 * errorId. T is bound to MarketResult, so every result type has a code to check.
	 */
	private <T extends MarketResult> IReturnCallback<T> callback(final int successId, final int errorId) {
		return new IReturnCallback<T>() {
			@Override
			public void onReturn(boolean success, T result) {
				sendMessage(success && result.code == 0 ? successId : errorId, result);
			}
		};
	}

	@Override
	public void requestLoginMarket(String userId, String password) {
		LoginMarket request = new LoginMarket(new IReturnCallback<MarketResult>() {
			@Override
			public void onReturn(boolean success, MarketResult result) {
				// On a good reply, code 2 means the shop account does not exist yet and is sent as
				// REQUEST_NEED_REG_SHOP. Every other failure becomes a login error.
				if (success && result.code == 0) {
					sendMessage(MarketMessage.REQUEST_LOGIN_MARKET_SUCCESS, result);
				} else if (success && result.code == CODE_NEED_REG) {
					sendMessage(MarketMessage.REQUEST_NEED_REG_SHOP, result);
				} else {
					sendMessage(MarketMessage.REQUEST_LOGIN_MARKET_ERROR, result);
				}
			}
		});
		request.userId = userId;
		request.password = password;
		// Nothing from the reply is stored locally; the result only travels in the message.
		request.send();
	}

	@Override
	public void requestRegShop(String account, String password, String companyName) {
		// The account, password and company name are sent exactly as given.
		RegShop request = new RegShop(this.<MarketResult>callback(MarketMessage.REQUEST_REG_SHOP_SUCCESS,
				MarketMessage.REQUEST_REG_SHOP_ERROR));
		request.account = account;
		request.password = password;
		request.companyName = companyName;
		request.send();
	}

	@Override
	public void requestAdTop() {
		// The top ads come back as a ProductResult, the same type as product lists.
		new RequestMarketAd(this.<ProductResult>callback(MarketMessage.REQUEST_TOPAD_SUCCESS,
				MarketMessage.REQUEST_TOPAD_ERROR)).send();
	}

	@Override
	public void requestClassifyTop() {
		new RequestClassifyTop(this.<ClassifyResult>callback(MarketMessage.REQUEST_TOPCLASSIFY_SUCCESS,
				MarketMessage.REQUEST_TOPCLASSIFY_ERROR)).send();
	}

	@Override
	public void requestSubClassify(String id) {
		// Uses the same message ids as requestClassifyTop and requestAllClassify, so all three
		// replies reach the same handler case.
		RequestSubClassify request = new RequestSubClassify(this.<ClassifyResult>callback(
				MarketMessage.REQUEST_TOPCLASSIFY_SUCCESS, MarketMessage.REQUEST_TOPCLASSIFY_ERROR));
		request.id = id;
		request.send();
	}

	@Override
	public void requestAllClassify() {
		new RequestAllClassify(this.<ClassifyResult>callback(MarketMessage.REQUEST_TOPCLASSIFY_SUCCESS,
				MarketMessage.REQUEST_TOPCLASSIFY_ERROR)).send();
	}

	@Override
	public void requestList(String typeId, String offset) {
		// typeId and offset are sent as given. Search replies use these same list message ids, so
		// both fill the same list handler case.
		RequestProductList request = new RequestProductList(this.<ProductResult>callback(
				MarketMessage.REQUEST_PRODUCT_LIST_SUCCESS, MarketMessage.REQUEST_PRODUCT_LIST_ERROR));
		request.typeId = typeId;
		request.offset = offset;
		request.send();
	}

	@Override
	public void requestLike() {
		// Sends no parameters of its own.
		new RequestLike(this.<ProductResult>callback(MarketMessage.REQUEST_LIKE_SUCCESS,
				MarketMessage.REQUEST_LIKE_ERROR)).send();
	}

	@Override
	public void search(String key) {
		SearchProduct request = new SearchProduct(this.<ProductResult>callback(
				MarketMessage.REQUEST_PRODUCT_LIST_SUCCESS, MarketMessage.REQUEST_PRODUCT_LIST_ERROR));
		request.key = key;
		request.send();
	}

	@Override
	public void requestDetail(String id) {
		RequestProductDetail request = new RequestProductDetail(this.<ProductResult>callback(
				MarketMessage.REQUEST_PRODUCT_DETAIL_SUCCESS, MarketMessage.REQUEST_PRODUCT_DETAIL_ERROR));
		request.id = id;
		request.send();
	}

	@Override
	public void requestCreateOrder(long id, long size) {
		// id and size are sent as given; no range check is made here.
		CreateOrder request = new CreateOrder(this.<OrderResult>callback(
				MarketMessage.REQUEST_CREATE_ORDER_SUCCESS, MarketMessage.REQUEST_CREATE_ORDER_ERROR));
		request.id = id;
		request.size = size;
		request.send();
	}

	@Override
	public void requestOrderDetail(long id) {
		// Order detail and the order list have separate message ids, unlike the classify requests.
		RequestOrderDetail request = new RequestOrderDetail(this.<OrderResult>callback(
				MarketMessage.REQUEST_ORDERDEATIL_SUCCESS, MarketMessage.REQUEST_ORDERDEATIL_ERROR));
		request.id = id;
		request.send();
	}

	@Override
	public void requestGetMyOrderList() {
		new RequestMyOrderList(this.<OrderResult>callback(MarketMessage.REQUEST_GET_MYORDERLIST_SUCCESS,
				MarketMessage.REQUEST_GET_MYORDERLIST_ERROR)).send();
	}
}
