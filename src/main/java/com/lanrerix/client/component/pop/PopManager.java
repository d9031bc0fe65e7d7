/*
 * Keeps at most one overlay TextView on screen, held in a static field so show and remove can be
 * called from different places. A second show while a view is up is ignored.
 */
package com.lanrerix.client.component.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.priveto.hb.R;

/**
 * 回拨来电时浮在来电界面上的提示窗
 */
public class PopManager {

	private static View inCallView;

	public static void showInCallView(Context context) {
		if (inCallView != null) return;
		// The application context is used, so the static view holds no Activity.
		Context app = context.getApplicationContext();
		TextView view = new TextView(app);
		view.setText(R.string.ct_incall_tip);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xCC2E7D32);
		view.setPadding(20, 20, 20, 20);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP;
		((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
		// Set only after addView returns, so a failed add leaves the field null and a later show
		// can try again.
		inCallView = view;
	}

	public static void removeInCallView(Context context) {
		if (inCallView == null) return;
		((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(inCallView);
		// Cleared so the next show creates a new view.
		inCallView = null;
	}
}
