package com.stream;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

/**
 * The application: holds the one Volley request queue that every screen sends its requests to.
 */
public class AppController extends Application {
	private static AppController mInstance;
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	/**
	 * Adds the request to the queue, which is created and started on first use.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
		if (mRequestQueue == null) {
			mRequestQueue = new RequestQueue(new DiskBasedCache(getCacheDir()),
					new BasicNetwork(new HurlStack()));
			mRequestQueue.start();
		}
		mRequestQueue.add(req);
	}
}
