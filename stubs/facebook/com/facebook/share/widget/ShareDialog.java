/*
 * Stand-in for the Facebook SDK's ShareDialog: no Facebook here, so a share writes its content to
 * the log under the tag "ShareDialog".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void show(ShareLinkContent content) {
		Log.i("ShareDialog", "title: " + content.getContentTitle() + "\ndescription: "
				+ content.getContentDescription() + "\ncontent URL: " + content.getContentUrl()
				+ "\nimage URL: " + content.getImageUrl());
	}
}
