/*
 * Draws the 28 entries of LETTERS in equal vertical slots and maps a touch's y position to one
 * slot. Moving into a new slot calls the head listener for the first entry, or the letter listener
 * for any other. Letters are also shown in the optional TextView. Lifting or cancelling hides that
 * view and resets the choice, so the same letter fires again on the next touch.
 */
package com.lanrerix.client.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 联系人右侧的字母条：顶端的"↑"回到列表顶部，字母跳到该字母的联系人，按住时在TextView里显示字母
 */
public class SideBar extends View {

	public static final String[] LETTERS = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingBarHeadListener {
		void onTouchingBarHead();
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextView;
	private OnTouchingBarHeadListener headListener;
	private OnTouchingLetterChangedListener letterListener;
	/**
	 * Index of the slot last reported, or -1 between touches, so callbacks fire only when the slot
	 * changes.
	 */
	private int choose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setOnTouchingBarHeadListener(OnTouchingBarHeadListener listener) {
		headListener = listener;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		letterListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Text baseline sits at 80% of each slot: for a height of 560 px, h is 20 and entry i is
		// drawn at 20(i+1) - 4.
		float h = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With 28 slots and a height of 560 px, y = 45 gives 2.25, so index 2, which is "B".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Clamps touches dragged above or below the bar to the first or last entry.
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextView != null) mTextView.setVisibility(View.GONE);
			return true;
		}
		if (index != choose) {
			choose = index;
			if (index == 0) {
				// The head entry is not shown in the TextView.
				if (headListener != null) headListener.onTouchingBarHead();
			} else {
				if (letterListener != null) letterListener.onTouchingLetterChanged(LETTERS[index]);
				if (mTextView != null) {
					mTextView.setText(LETTERS[index]);
					mTextView.setVisibility(View.VISIBLE);
				}
			}
		}
		return true;
	}
}
