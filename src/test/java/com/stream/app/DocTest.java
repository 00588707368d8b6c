/*
 * Checks the documents screen against the event server: event 1001 lists two documents in the
 * server's order, and a tapped row opens its path under /events/documents; event 3003 lists none.
 */
package com.stream.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DocTest extends AppTestBase {

	private ListView documents(String code) {
		DocActyvity screen = open(login(code), R.id.layout_doc, DocActyvity.class);
		// The progress dialog closes on both the response and the error path, so once it is gone
		// the list is final.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return (ListView) screen.findViewById(R.id.list_doc);
	}

	@Test
	public void documentsOfTheEventAreListedAndOpen() {
		ListView list = documents("1001");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Festival Map", list.getAdapter().getItem(0));
		assertEquals("Timetable", list.getAdapter().getItem(1));
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.address() + "/events/documents/timetable.txt", open.getDataString());
	}

	@Test
	public void eventWithoutDocumentsShowsAnEmptyList() {
		assertEquals(0, documents("3003").getAdapter().getCount());
	}
}
