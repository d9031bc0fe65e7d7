/*
 * TextView that always reports itself as focused, so a marquee ellipsize setting keeps scrolling
 * without real focus.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：不需要获得焦点也一直滚动
 */
public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
