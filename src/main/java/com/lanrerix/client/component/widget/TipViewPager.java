/*
 * FrameLayout holding a ViewPager with a row of dot views over its bottom center, one per page.
 * The dots are rebuilt on setAdapter and notifyDataSetChanged. Each page selection colors the
 * current page's dot white and the rest gray.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 带页码圆点的ViewPager
 */
public class TipViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private LinearLayout dots;

	public TipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		// The container listens to its own pager so it can move the highlighted dot.
		viewPager.setOnPageChangeListener(this);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
		updateDots();
	}

	/**
	 * 数据变化后刷新页面和圆点
	 */
	public void notifyDataSetChanged() {
		if (viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
		updateDots();
	}

	private void updateDots() {
		int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		dots.removeAllViews();
		// No dots are shown for zero or one page.
		if (count < 2) return;
		// Six dp in pixels: at density 2 the dots are 12 px, with 6 px side margins and 12 px
		// above and below.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			dots.addView(dot, lp);
		}
		// Highlights the current page right away, because no page-selected event arrives for the
		// page already showing.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		// Each dot gets its own new drawable, so no two dots share drawable state.
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : Color.GRAY);
			dots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
