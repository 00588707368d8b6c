/*
 * Loads the address passed in the "urlOfWebsite" extra into its WebView as given, after removing
 * the title bar and before anything else is shown.
 */
package com.stream.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * Shows a sponsor's website, passed in as "urlOfWebsite" by SponserActyvity.
 */
public class SponserWebsite extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sponser_website);
		WebView web = (WebView) findViewById(R.id.web);
		web.loadUrl(getIntent().getStringExtra("urlOfWebsite"));
	}
}
