/*
 * Shows a web page inside the app. The address and title arrive as intent extras under the URL and
 * TITLE keys. The header shows the title, and tapping the left header area closes the screen.
 */
package com.lanrerix.client.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;

/**
 * 应用内网页：Util.openByWebView以URL、TITLE传入网址和标题
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	public static final String URL = "url";
	public static final String TITLE = "title";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setVisibility(View.VISIBLE);
		center.setText(getIntent().getStringExtra(TITLE));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links open in this WebView instead of being handed to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(URL));
	}

	@Override
	public void onClick(View v) {
		// Only the left header area registers this listener, so any click that reaches here ends
		// the activity.
		finish();
	}
}
