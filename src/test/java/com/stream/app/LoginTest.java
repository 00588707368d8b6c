/*
 * Tests login and the event screen against the event server. Each test logs in through login(),
 * which types a code on MainActivity and waits for the event name or a toast. The tests then check
 * what the event screen does: loading the name, logo and sponsor; marking and opening the menu
 * rows; sharing, help and logout; the back-key question; and skipping the start screen for a
 * returning visitor.
 */
package com.stream.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	@Test
	public void knownCodeShowsTheEventAndStoresItsLastSponsor() {
		final Event_Name event = login("1001");
		assertEquals("Spring Music Festival", event.event_code_txt.getText().toString());
		waitFor(() -> ((ImageView) event.findViewById(R.id.event_logo)).getDrawable() != null);
		final AppSettings settings = AppSettings.getInstance(event);
		// The sponsor is stored after the event's answer arrives, so the test waits for it rather
		// than reading it at once.
		waitFor(() -> "http://www.bluedrinks.example".equals(settings.getSponsor()));
		assertEquals("http://media-site.example/events/sponsors/blue.png", settings.getSponsorLogo());
	}

	@Test
	public void unknownCodeReportsTheAnswerWithoutCrashing() {
		Event_Name event = login("999");
		// The answer for an unknown code has no EventName, so the JSONException message becomes
		// the toast and the title stays empty.
		assertEquals("Error: No value for EventName", ShadowToast.getTextOfLatestToast());
		assertEquals("", event.event_code_txt.getText().toString());
	}

	@Test
	public void menuRowsOpenTheirScreenWithTheEventAndShowTheirMarker() {
		Event_Name event = login("1001");
		// Three parallel arrays: tapping rows[i] has to start screens[i] and leave only markers[i]
		// visible.
		int[] rows = { R.id.layout_stream, R.id.layout_news, R.id.layout_ques, R.id.layout_doc, R.id.layout_sponser };
		int[] markers = { R.id.side_stream, R.id.side_news, R.id.side_ques, R.id.side_doc, R.id.side_sponcser };
		Class<?>[] screens = { Stream_Activity.class, NewsActivity.class, QuesActyvity.class, DocActyvity.class,
				SponserActyvity.class };
		for (int i = 0; i < rows.length; i++) {
			event.findViewById(rows[i]).performClick();
			android.content.Intent intent = shadowOf(event).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals("1", intent.getStringExtra("event_id"));
			assertEquals("Spring Music Festival", intent.getStringExtra("EventName"));
			assertEquals(server.address() + "/events/events/festival.png", intent.getStringExtra("Logo"));
			for (int j = 0; j < markers.length; j++) {
				// Checks every marker on each pass, so exactly one marker shows: the marker of the
				// row just tapped.
				assertEquals(i == j ? View.VISIBLE : View.INVISIBLE, event.findViewById(markers[j]).getVisibility());
			}
		}
	}

	@Test
	public void settingsMenuSharesHelpsAndLogsOut() {
		Event_Name event = login("1001");
		final AppSettings settings = AppSettings.getInstance(event);
		waitFor(() -> settings.getSponsor() != null);
		menu(event, R.id.fb);
		// shared() gathers the log lines tagged ShareDialog. Passing it as the message prints the
		// whole shared text if the check fails.
		assertTrue(shared(), shared().contains("I'm listening Spring Music Festival - Sponsored by: \nhttp://www.bluedrinks.example"));
		menu(event, R.id.help);
		next(Help.class);
		menu(event, R.id.logout);
		// Logout empties the event table and starts MainActivity, whose code field shows that the
		// start screen appeared rather than the returning-visitor jump.
		assertTrue(new DatabaseHandler(event).isEmptyTABLE_EVENT());
		MainActivity main = next(MainActivity.class);
		assertNotNull(main.findViewById(R.id.event_code));
	}

	@Test
	public void storedSponsorIsSharedAfterTheAppRestarts() throws Exception {
		Event_Name event = login("1001");
		final AppSettings settings = AppSettings.getInstance(event);
		waitFor(() -> settings.getSponsor() != null);
		// Drops the in-memory AppSettings, so the news screen's share has to find the sponsor in
		// saved preferences.
		newProcess();
		menu(open(event, R.id.layout_news, NewsActivity.class), R.id.fb);
		assertTrue(shared(), shared().contains("Sponsored by: \nhttp://www.bluedrinks.example"));
	}

	@Test
	public void eachScreenSharesWithoutLogoAndSponsorOrWithALogoThatIsNoImage() {
		// As on a device, data that is no image decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		int[] rows = { R.id.layout_stream, R.id.layout_news, R.id.layout_ques, R.id.layout_sponser };
		Class<?>[] screens = { Stream_Activity.class, NewsActivity.class, QuesActyvity.class, SponserActyvity.class };
		// Runs once for the unknown code 999 and once for 4004, the event the test name gives a
		// logo that is no image.
		for (String code : new String[] { "999", "4004" }) {
			ShadowLog.clear();
			Event_Name event = login(code);
			menu(event, R.id.fb);
			for (int i = 0; i < rows.length; i++) {
				menu(open(event, rows[i], screens[i].asSubclass(Activity.class)), R.id.fb);
			}
			// Five shares are expected: the event screen's plus one from each of the four screens.
			// Splitting on the title and subtracting one counts its occurrences.
			assertEquals(shared(), 5, shared().split("title: Stream App").length - 1);
			// Without clearing, the next login() would find a stored code and MainActivity would
			// skip straight to the event screen.
			new DatabaseHandler(event).clearTables();
		}
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		Event_Name event = login("1001");
		event.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are You Sure?", shadowOf(dialog).getMessage().toString());
		// The negative button dismisses the question and must leave the event screen running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertFalse(event.isFinishing());
	}

	@Test
	public void returningVisitorGoesStraightToTheEvent() {
		// Stores code 2002, so the fresh MainActivity finishes at once and starts Event_Name,
		// which loads that event's name.
		login("2002");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(main.isFinishing());
		Event_Name event = next(Event_Name.class);
		waitFor(() -> event.event_code_txt.length() > 0);
		assertEquals("Tech Conference", event.event_code_txt.getText().toString());
	}
}
