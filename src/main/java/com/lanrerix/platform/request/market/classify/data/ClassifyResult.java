/*
 * Builds the category list from the flat tag stream. A classify tag appends an entry, and later id
 * and name tags fill the newest one.
 */
package com.lanrerix.platform.request.market.classify.data;

import com.lanrerix.platform.request.market.data.MarketResult;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 分类列表，每个分类是一个classify元素
 */
public class ClassifyResult extends MarketResult {
	public ArrayList<Classify> classifyList = new ArrayList<Classify>();

	@Override
	public void parse(String tag, XmlPullParser parser) throws XmlPullParserException, IOException {
		if ("classify".equalsIgnoreCase(tag)) {
			classifyList.add(new Classify());
		} else if (!classifyList.isEmpty()) {
			Classify classify = classifyList.get(classifyList.size() - 1);
			if ("id".equalsIgnoreCase(tag)) {
				classify.id = parser.nextText();
			} else if ("name".equalsIgnoreCase(tag)) {
				classify.name = parser.nextText();
			}
		}
	}
}
