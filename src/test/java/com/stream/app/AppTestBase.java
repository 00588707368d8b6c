package com.stream.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import eventserver.EventServer;

/**
 * Runs the app in Robolectric against the stub event server, the way a visitor goes through it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected EventServer server;

	@Before
	public void startServer() throws Exception {
		server = new EventServer(0, Paths.get("stubs/server/data"));
		RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.PREF_SETTINGS, 0).edit()
				.putString("server", server.address()).commit();
		newProcess();
		// The host's part: binding MusicService hands back its real binder.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
				Robolectric.buildService(MusicService.class).create().get().onBind(null));
		ShadowLog.clear();
	}

	@After
	public void stopServer() {
		server.stop();
		MyAppMain.mMediaPlayer.reset();
		com.nostra13.universalimageloader.core.ImageLoader images = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		if (images.isInited()) {
			images.destroy();
		}
	}

	/** Drops what only lives in memory, as a new process of the app would start without it. */
	protected static void newProcess() throws Exception {
		Field instance = AppSettings.class.getDeclaredField("mAppSettings");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the UI thread until the condition holds, while the server answers. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}

	/** The screen that the app started last, opened the way the system would. */
	protected static <T extends Activity> T next(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Types the code on the start screen, logs in and waits for the server's answer. */
	protected Event_Name login(String code) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((EditText) main.findViewById(R.id.event_code)).setText(code);
		main.findViewById(R.id.login).performClick();
		final Event_Name event = next(Event_Name.class);
		waitFor(() -> event.event_code_txt.length() > 0 || ShadowToast.getLatestToast() != null);
		return event;
	}

	/** Opens the event's row and the screen that it starts. */
	protected <T extends Activity> T open(Event_Name event, int row, Class<T> screen) {
		event.findViewById(row).performClick();
		return next(screen);
	}

	/** Taps an entry of the settings menu that the screen's setting button opens. */
	protected static void menu(Activity screen, int entry) {
		screen.findViewById(R.id.setting).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(entry).performClick();
	}

	/** What the Facebook stand-in was handed to share. */
	protected static String shared() {
		StringBuilder out = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareDialog")) {
			out.append(item.msg);
		}
		return out.toString();
	}
}
