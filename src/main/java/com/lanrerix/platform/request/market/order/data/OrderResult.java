/*
 * Builds the order list from the flat tag stream. An order element appends an Order, and the
 * following child tags fill the newest one.
 */
package com.lanrerix.platform.request.market.order.data;

import com.lanrerix.platform.request.market.data.MarketResult;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 订单列表（生成订单、订单明细时只有一个），每个订单是一个order元素
 */
public class OrderResult extends MarketResult {
	public ArrayList<Order> orderList = new ArrayList<Order>();

	@Override
	public void parse(String tag, XmlPullParser parser) throws XmlPullParserException, IOException {
		if ("order".equalsIgnoreCase(tag)) {
			orderList.add(new Order());
		} else if (!orderList.isEmpty()) {
			Order order = orderList.get(orderList.size() - 1);
			if ("id".equalsIgnoreCase(tag)) {
				// id and size go through Long.parseLong. Non-numeric text throws, which ends
				// parsing of the whole reply and leaves later orders unread.
				order.id = Long.parseLong(parser.nextText());
			} else if ("name".equalsIgnoreCase(tag)) {
				order.name = parser.nextText();
			} else if ("size".equalsIgnoreCase(tag)) {
				order.size = Long.parseLong(parser.nextText());
			} else if ("total".equalsIgnoreCase(tag)) {
				order.total = parser.nextText();
			} else if ("state".equalsIgnoreCase(tag)) {
				order.state = parser.nextText();
			} else if ("date".equalsIgnoreCase(tag)) {
				order.date = parser.nextText();
			}
		}
	}
}
