/*
 * Loads a URL passed through the launching Intent into a WebView: viewMyApps stores it under
 * EXTRA_URL and onCreate reads it back, while startActivityNromal forwards to viewMyApps and
 * ignores its boolean.
 */
package com.velvono.common.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvono.abs.AbsActivity;
import com.velvono.heroes.R;

/**
 * Opens a web page inside the app; links stay in the same view.
 */
public class WebViewActivity extends AbsActivity {

	private static final String EXTRA_URL = "url";

	public static void viewMyApps(Activity act, String url) {
		Intent i = new Intent(act, WebViewActivity.class);
		i.putExtra(EXTRA_URL, url);
		act.startActivity(i);
	}

	public static void startActivityNromal(Activity act, String url, boolean b) {
		viewMyApps(act, url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abs_webview);
		WebView webView = (WebView) findViewById(R.id.webView);
		// Installing a plain WebViewClient keeps followed links loading in this WebView instead of
		// handing them to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
