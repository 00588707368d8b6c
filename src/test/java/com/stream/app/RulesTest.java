/*
 * Tests, without the server, DatabaseHandler's event-code table and AppSettings' defaults and
 * persistence in the PREF_SETTINGS preferences.
 */
package com.stream.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void eventCodeTableKeepsTheLastCodeUntilCleared() {
		DatabaseHandler db = new DatabaseHandler(context);
		assertTrue(db.isEmptyTABLE_EVENT());
		assertTrue(db.fetchEventCode().isEmpty());
		db.insertEventCode(1001);
		// After two inserts the fetch gives only the later code, 2002, as a string, and the table
		// reads as non-empty until clearTables.
		db.insertEventCode(2002);
		assertFalse(db.isEmptyTABLE_EVENT());
		assertEquals("2002", db.fetchEventCode().get(DatabaseHandler.EVENT_CODE));
		db.clearTables();
		assertTrue(db.isEmptyTABLE_EVENT());
		assertTrue(db.fetchEventCode().isEmpty());
	}

	@Test
	public void settingsHaveDefaults() {
		// Each new AppSettings reads the preferences again; with nothing stored, these defaults
		// come back.
		AppSettings settings = new AppSettings(context);
		assertEquals("#b3b3b3", settings.getColor());
		assertEquals("#1a1a1a", settings.getBgColor());
		assertEquals("en", settings.getLocal());
		assertEquals("", settings.getEventID());
		assertEquals("http://203.0.113.10", settings.getServer());
	}

	@Test
	public void aSetterSavesEveryFieldAndKeepsTheServer() {
		SharedPreferences pref = context.getSharedPreferences(AppSettings.PREF_SETTINGS, 0);
		// The server is stored before the settings are built, so the instance starts with it.
		pref.edit().putString("server", "http://127.0.0.1:8080").commit();
		AppSettings settings = new AppSettings(context);
		// Assigned directly and saved by setSponsor's write. The reload shows that one setter
		// saves every field and leaves the stored server in place.
		settings.txtcolor = "#ffffff";
		settings.setSponsor("http://www.acme-audio.example");
		assertEquals("http://www.acme-audio.example", pref.getString("sponsor", null));
		AppSettings reloaded = new AppSettings(context);
		assertEquals("#ffffff", reloaded.getColor());
		assertEquals("http://127.0.0.1:8080", reloaded.getServer());
	}
}
