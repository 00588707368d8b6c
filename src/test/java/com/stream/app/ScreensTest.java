/*
 * Drives the news, questions and sponsors screens through the event server. screen() logs in,
 * opens a row and waits until the list's adapter holds the expected count. It then lays the rows
 * out so getChildAt can reach them. The tests check row contents, the screen each tap opens, the
 * answers the question screen collects and sends, and the settings menu that each screen shares
 * with the event screen.
 */
package com.stream.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

	/** Opens the screen from the event's row and waits for its list. */
	private <T extends Activity> T screen(String code, int row, Class<T> screen, int list, int rows) {
		final T opened = open(login(code), row, screen);
		final ListView items = (ListView) opened.findViewById(list);
		// The list fills after the server answers, so the wait is on the adapter count.
		// populateItems then lays the rows out so getChildAt returns them.
		waitFor(() -> items.getAdapter().getCount() == rows);
		shadowOf(items).populateItems();
		return opened;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newsAreListedAndOpenInFull() {
		NewsActivity news = screen("1001", R.id.layout_news, NewsActivity.class, R.id.list_news, 2);
		View row = ((ListView) news.findViewById(R.id.list_news)).getChildAt(1);
		assertEquals("New headliner", text(row, R.id.head_news_txt));
		assertEquals("The Night Owls close the main stage on Saturday at 22:00.", text(row, R.id.news_txt));
		// The hidden id column shows the second news item's server id.
		assertEquals("2", text(row, R.id.news_id));
		row.performClick();
		News_Full_View full = next(News_Full_View.class);
		assertEquals("New headliner", text(full.getWindow().getDecorView(), R.id.newsheading));
		assertEquals("The Night Owls close the main stage on Saturday at 22:00.", text(full.getWindow().getDecorView(), R.id.fullnews));
		// The back arrow finishes the full view.
		full.findViewById(R.id.back).performClick();
		assertTrue(full.isFinishing());
	}

	private QuesActyvity questions() {
		// Event 2002 is the one with two questions; every question test starts here.
		return screen("2002", R.id.layout_ques, QuesActyvity.class, R.id.list_ques, 2);
	}

	private static void choose(QuesActyvity screen, int row, int answer) {
		((ListView) screen.findViewById(R.id.list_ques)).getChildAt(row).findViewById(answer).performClick();
	}

	@Test
	public void chosenAnswersAreSentAndCounted() throws Exception {
		QuesActyvity screen = questions();
		View row = ((ListView) screen.findViewById(R.id.list_ques)).getChildAt(0);
		assertEquals("Which track interests you most?", text(row, R.id.ques));
		assertEquals("Security", text(row, R.id.ans_four));
		choose(screen, 0, R.id.ans_two);
		choose(screen, 1, R.id.ans_four);
		screen.findViewById(R.id.send).performClick();
		// The "sended" toast appears only after the send request is answered, so the server counts
		// can be read next.
		waitFor(() -> screen.getString(R.string.sended).equals(ShadowToast.getTextOfLatestToast()));
		// Reads the counts straight from the server: the choices made above count one under
		// answered2 for the first question and one under answered4 for the second, while the first
		// question's answered1 stays zero.
		try (InputStream in = new URL(server.address() + "/events/api.php?action=GetAllQuestions&eventId=2").openStream()) {
			JSONArray counted = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertEquals("1", counted.getJSONObject(0).getString("answered2"));
			assertEquals("1", counted.getJSONObject(1).getString("answered4"));
			assertEquals("0", counted.getJSONObject(0).getString("answered1"));
		}
	}

	@Test
	public void secondChoiceForAQuestionReplacesTheFirstInTheJoinedAnswers() {
		QuesActyvity screen = questions();
		choose(screen, 0, R.id.ans_two);
		choose(screen, 1, R.id.ans_one);
		// Entries are "questionId:choice" joined by an apostrophe; these rows carry question ids
		// 14 and 4. Choosing ans_three for question 14 drops "14:2" and appends "14:3" at the end,
		// which gives "4:1'14:3".
		assertEquals("14:2'4:1", screen.answer);
		choose(screen, 0, R.id.ans_three);
		assertEquals("4:1'14:3", screen.answer);
	}

	@Test
	public void recycledRowShowsTheChoiceOfTheQuestionItNowShows() {
		QuesActyvity screen = questions();
		ListView list = (ListView) screen.findViewById(R.id.list_ques);
		View row = list.getChildAt(0);
		RadioGroup answers = (RadioGroup) row.findViewById(R.id.myRadioGroup);
		choose(screen, 0, R.id.ans_two);
		// Binds question 0's row to question 1. Its radio group has to clear, and a click then
		// records 4:1. Binding it back to question 0 restores ans_two, and the joined answers
		// still hold each question's own choice.
		list.getAdapter().getView(1, row, list);
		assertEquals(-1, answers.getCheckedRadioButtonId());
		row.findViewById(R.id.ans_one).performClick();
		list.getAdapter().getView(0, row, list);
		assertEquals(R.id.ans_two, answers.getCheckedRadioButtonId());
		assertEquals("14:2'4:1", screen.answer);
	}

	@Test
	public void sponsorsAreListedAndTheirLogoOpensTheWebsite() {
		SponserActyvity screen = screen("1001", R.id.layout_sponser, SponserActyvity.class, R.id.list_sponser, 2);
		View row = ((ListView) screen.findViewById(R.id.list_sponser)).getChildAt(0);
		assertEquals("Acme Audio", text(row, R.id.sponser_name));
		assertEquals("www.acme-audio.example", text(row, R.id.sponser_website));
		ImageView logo = (ImageView) row.findViewById(R.id.event_image);
		waitFor(() -> logo.getDrawable() != null);
		logo.performClick();
		SponserWebsite website = next(SponserWebsite.class);
		assertEquals("http://www.acme-audio.example", shadowOf((WebView) website.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void settingsMenuOfEachScreenSharesHelpsAndLogsOut() {
		int[] rows = { R.id.layout_news, R.id.layout_ques, R.id.layout_sponser };
		Class<?>[] screens = { NewsActivity.class, QuesActyvity.class, SponserActyvity.class };
		for (int i = 0; i < rows.length; i++) {
			// Each pass logs in again, because the previous pass's logout cleared the stored code.
			Event_Name event = login("1001");
			AppSettings settings = AppSettings.getInstance(event);
			waitFor(() -> "http://www.bluedrinks.example".equals(settings.getSponsor()));
			Activity screen = open(event, rows[i], screens[i].asSubclass(Activity.class));
			// Clears the log so shared() sees only this screen's share, not the event screen's.
			ShadowLog.clear();
			menu(screen, R.id.fb);
			assertTrue(shared(), shared().contains("I'm listening Spring Music Festival - Sponsored by: \nhttp://www.bluedrinks.example"));
			menu(screen, R.id.help);
			next(Help.class);
			SharedPreferences stream = screen.getSharedPreferences("MyPref", 0);
			// Stores a stream name before logout so the test can check that logout also removes
			// "NameOfStream" from MyPref.
			stream.edit().putString("NameOfStream", "Main Stage").commit();
			menu(screen, R.id.logout);
			assertTrue(new DatabaseHandler(screen).isEmptyTABLE_EVENT());
			assertFalse(stream.contains("NameOfStream"));
			assertNotNull(next(MainActivity.class).findViewById(R.id.event_code));
		}
	}
}
