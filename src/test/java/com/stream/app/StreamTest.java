/*
 * Tests the stream screen and playlist parsing against the event server. Before each test, every
 * track's audio address is registered with Robolectric's player for 60 seconds, so the shared
 * MyAppMain player can play it and reach its end. streams() opens the stream screen and waits for
 * its rows, and tap() clicks a row and answers No to the share question. The tests cover listing
 * and colours, sharing, playing and stopping, completion, empty playlists, playing again after
 * logout, leaving the screen, and the addresses parsed from .pls and .m3u playlists.
 */
package com.stream.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class StreamTest extends AppTestBase {

	@Before
	public void registerStreams() {
		// The host's part: Robolectric's player plays what is registered with it, and refuses calls
		// in the wrong state as a device's does.
		shadowOf(MyAppMain.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		for (String track : new String[] { "mainstage", "mainstage-backup", "chill", "keynote", "workshop" }) {
			// MediaInfo(60000, 0) gives each track 60000 ms of length, which the completion test
			// idles through.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio(track)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	private String audio(String track) {
		return server.address() + "/events/audio/" + track + ".wav";
	}

	private Stream_Activity streams(String code) {
		final Stream_Activity screen = open(login(code), R.id.layout_stream, Stream_Activity.class);
		waitFor(() -> screen.container.getChildCount() > 0);
		return screen;
	}

	private static TextView name(Stream_Activity screen, int row) {
		return (TextView) screen.container.getChildAt(row).findViewById(R.id.stream_txt_name);
	}

	/** The question a tap asks before the player shows its own dialog. */
	private static AlertDialog shareQuestion() {
		AlertDialog question = null;
		// Takes the last shown dialog that is not the progress dialog, because the share question
		// can open while loading is still shown.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!(dialog instanceof ProgressDialog)) {
				question = (AlertDialog) dialog;
			}
		}
		return question;
	}

	/** Taps a row and answers the share question with No. */
	private static void tap(Stream_Activity screen, int row) {
		screen.container.getChildAt(row).performClick();
		shareQuestion().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// A condition that is already true makes waitFor run a single idle pass of the main
		// looper.
		waitFor(() -> true);
	}

	@Test
	public void streamsOfTheEventAreListedInAlternateColours() {
		Stream_Activity screen = streams("1001");
		// Event 1001 has three streams; the third, "Empty Room", is the one with an empty
		// playlist.
		assertEquals(3, screen.container.getChildCount());
		assertEquals("Main Stage", name(screen, 0).getText().toString());
		assertEquals("Empty Room", name(screen, 2).getText().toString());
		int[] colours = new int[3];
		for (int i = 0; i < 3; i++) {
			colours[i] = ((ColorDrawable) screen.container.getChildAt(i).findViewById(R.id.layout_stream).getBackground()).getColor();
		}
		// Rows alternate: even positions take event_bg and odd ones background, so rows 0 and 2
		// match.
		assertEquals(screen.getColor(R.color.event_bg), colours[0]);
		assertEquals(screen.getColor(R.color.background), colours[1]);
		assertEquals(colours[0], colours[2]);
	}

	@Test
	public void tapAsksToShareThenPlaysTheFirstEntryAndTapAgainStops() {
		Stream_Activity screen = streams("1001");
		screen.container.getChildAt(0).performClick();
		AlertDialog dialog = shareQuestion();
		assertEquals("Share on Facebook", shadowOf(dialog).getMessage().toString());
		// Yes both shares and plays, so the test waits for the player and the share text together.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> MyAppMain.mMediaPlayer.isPlaying() && shared().contains("I'm already listening to"));
		// The first address of mainstage.pls is mainstage.wav, as the playlist test shows, so the
		// player takes that first entry.
		assertEquals(DataSource.toDataSource(audio("mainstage")), shadowOf(MyAppMain.mMediaPlayer).getDataSource());
		assertEquals("Stream: Main Stage", screen.stream_playing.getText().toString());
		assertTrue(shared(), shared().contains("Using STREAM app " + server.address() + "/events/streams/mainstage.pls\n"));
		// A second tap on the playing row stops it.
		tap(screen, 0);
		assertFalse(MyAppMain.mMediaPlayer.isPlaying());
	}

	@Test
	public void tapAfterTheTrackEndedStopsAndTheNextTapPlaysAgain() {
		Stream_Activity screen = streams("2002");
		tap(screen, 1);
		waitFor(() -> MyAppMain.mMediaPlayer.isPlaying());
		// Idling a minute passes the 60000 ms length, so completion fires and shows "Completed".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertEquals("Completed", ShadowToast.getTextOfLatestToast());
		// After completion the first tap only stops, and every dialog has to be closed; the
		// following tap plays again.
		tap(screen, 1);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		tap(screen, 1);
		waitFor(() -> MyAppMain.mMediaPlayer.isPlaying());
	}

	@Test
	public void emptyPlaylistPlaysNothing() {
		Stream_Activity screen = streams("1001");
		tap(screen, 2);
		// The empty playlist gives no address, so the toast appears and the player stays idle.
		assertEquals("There is no song in this stream", ShadowToast.getTextOfLatestToast());
		assertFalse(MyAppMain.mMediaPlayer.isPlaying());
	}

	@Test
	public void streamPlaysAgainAfterLogoutAndLogin() {
		Event_Name event = login("1001");
		event.findViewById(R.id.layout_stream).performClick();
		// Built through a controller the test keeps, so it can destroy the first screen after
		// logout. The shared static player then has to play event 2002's first stream, keynote.
		ActivityController<Stream_Activity> controller = ActivityController
				.of(new Stream_Activity(), shadowOf(event).getNextStartedActivity()).setup();
		final Stream_Activity first = controller.get();
		waitFor(() -> first.container.getChildCount() > 0);
		tap(first, 0);
		waitFor(() -> MyAppMain.mMediaPlayer.isPlaying());
		menu(first, R.id.logout);
		controller.destroy();
		next(MainActivity.class);
		Stream_Activity second = streams("2002");
		tap(second, 0);
		waitFor(() -> MyAppMain.mMediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(audio("keynote")), shadowOf(MyAppMain.mMediaPlayer).getDataSource());
	}

	@Test
	public void arrowGoesToTheEventAndBackKeyKeepsPlayingInTheBackground() {
		Stream_Activity screen = streams("1001");
		screen.findViewById(R.id.back).performClick();
		next(Event_Name.class);
		// The back key moves the task to the background instead of finishing, so playback can go
		// on.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(screen).isTaskMovedToBack());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void playlistsGiveTheirAddressesInOrder() {
		// The constructor ignores its context, so null works here.
		UlrStreamParsing parsing = new UlrStreamParsing(null);
		String streams = server.address() + "/events/streams/";
		// A .pls gives its FileN entries in file order.
		assertEquals(Arrays.asList(audio("mainstage"), audio("mainstage-backup")), parsing.getStreamingUrl(streams + "mainstage.pls"));
		assertEquals(Arrays.asList(audio("chill")), parsing.getStreamingUrl(streams + "chill.m3u"));
		// An address that isn't a playlist comes back unchanged as the only entry.
		assertEquals(Arrays.asList(audio("workshop")), parsing.getStreamingUrl(audio("workshop")));
		assertEquals(new LinkedList<String>(), parsing.getStreamingUrl(streams + "empty.pls"));
		// The extension is compared in lower case, so ".M3U" is read as a playlist. The failed
		// read then gives an empty list.
		assertEquals(new LinkedList<String>(), parsing.getStreamingUrl(streams + "missing.M3U"));
	}
}
