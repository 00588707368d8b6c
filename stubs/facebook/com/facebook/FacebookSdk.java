/*
 * Stand-in for the Facebook SDK's FacebookSdk, which can't be had here: only the call the app
 * makes, doing nothing.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}
}
