package com.stream.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eventserver.EventServer;

/**
 * The README's start: runs the app in Robolectric against the stub event server and prints what
 * the start screen shows. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		EventServer server = new EventServer(0, Paths.get("stubs/server/data"));
		RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.PREF_SETTINGS, 0).edit()
				.putString("server", server.address()).commit();
		print(Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView());
		server.stop();
	}

	private static void print(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(view.getClass().getSimpleName() + ": " + text.getText()
					+ (text.getHint() == null ? "" : "[" + text.getHint() + "]"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
