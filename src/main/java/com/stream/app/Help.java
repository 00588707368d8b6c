/*
 * Shows the help layout without a title bar; the settings menu's help entry opens it.
 */
package com.stream.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows how to use the app.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
	}
}
