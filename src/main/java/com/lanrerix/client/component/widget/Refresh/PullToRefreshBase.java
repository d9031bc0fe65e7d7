/*
 * Vertical layout with a header TextView above a content view built by the subclass.
 * onInterceptTouchEvent takes over a downward move past the touch slop when the content is at its
 * top and no refresh is running. onTouchEvent then grows the header to half the finger distance
 * and starts a refresh on release once that reaches the header height. A running refresh blocks
 * further pulls until onRefreshComplete.
 */
package com.lanrerix.client.component.widget.Refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.platform.utils.DensityUtil;

/**
 * 下拉刷新控件：顶部提示条加可刷新的内容视图。内容在顶部时向下拉过提示条高度后松手即刷新，
 * 直到调用onRefreshComplete才收起提示条。布局里写在本控件内的子视图放进内容视图。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Pulling from the top is the only mode; while mode is unset, pulling is disabled.
	 */
	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	protected final T mRefreshableView;
	private final int headerHeight;
	private final int touchSlop;
	private Mode mode;
	private OnRefreshListener<T> listener;
	private boolean refreshing;
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = DensityUtil.dip2px(context, 50);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(GONE);
		// super.addView is used here because this class's own addView sends children into the
		// content view.
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		// The factory is called from this constructor, so a subclass's own fields are not yet set
		// when it runs.
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已在顶部，可以开始下拉 */
	protected abstract boolean isReadyForPull();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// mRefreshableView is null until the constructor assigns it, so any earlier call falls
		// through to the normal LinearLayout path.
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		}
		// Intercepts only a downward move larger than touchSlop from the recorded down point; all
		// other events stay with the children.
		return ev.getAction() == MotionEvent.ACTION_MOVE && mode == Mode.PULL_FROM_START && !refreshing
				&& isReadyForPull() && ev.getY() - startY > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode != Mode.PULL_FROM_START || refreshing) {
			return false;
		}
		// Half the finger travel: a 240 px pull gives a 120 px header, which is past the threshold
		// when 50 dp is 100 px (density 2).
		int pulled = (int) (ev.getY() - startY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			// At least 1 px, so a visible header never collapses to zero height.
			header.getLayoutParams().height = Math.max(pulled, 1);
			header.setText(pulled >= headerHeight ? R.string.pull_release : R.string.pull_to_refresh);
			header.setVisibility(VISIBLE);
			header.requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
			// Below the threshold, the header hides and no refresh starts.
			if (pulled >= headerHeight) {
				refreshing = true;
				header.getLayoutParams().height = headerHeight;
				header.setText(R.string.pull_refreshing);
				header.requestLayout();
				if (listener != null) {
					// The header stays at full height showing the refreshing text until
					// onRefreshComplete is called.
					listener.onRefresh(this);
				}
			} else {
				header.setVisibility(GONE);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			header.setVisibility(GONE);
			return true;
		}
		return false;
	}
}
