/*
 * ListView subclass with only the inflation constructor and no added behavior.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 商品列表用的ListView
 */
public class PullListView extends ListView {

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
