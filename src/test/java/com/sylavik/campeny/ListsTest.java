/*
 * Checks the three list screens against the entries SchoolPortal serves for the phone stored
 * before each test. The tutor messages list shows two rows, and a tap opens a detail screen with
 * the whole message and its image. Both the button and the menu item open the new-message page. An
 * unknown phone and a stopped portal each give an empty list. The notices and agenda lists each
 * show their own single entry.
 */
package com.sylavik.campeny;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AppTest {

	/**
	 * The tel parameter must match the phone that storePhone writes.
	 */
	private static final String PUSH = "https://www.school-portal.example/app_school/push.php?tel=600111222";

	@Before
	public void storePhone() {
		// commit writes synchronously, so the phone is already stored when the activity under test
		// reads it.
		prefs().edit().putString("telefon", "600111222").commit();
	}

	/**
	 * Builds and sets up the given list screen; it has loaded its rows by the time this returns,
	 * because AppTest runs AsyncTasks at once.
	 */
	private static RecyclerView rows(Class<? extends AndroidXMLParsingActivityMessages> list) {
		return buildActivity(list).setup().get().findViewById(R.id.rvNumbers);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void messagesShowThePhonesEntriesAndATapOpensOne() {
		AndroidXMLParsingActivityMessages list = buildActivity(AndroidXMLParsingActivityMessages.class).setup().get();
		RecyclerView rows = list.findViewById(R.id.rvNumbers);
		// Counts the rows laid out, which here is every entry the portal sent for this phone.
		assertEquals(2, rows.getChildCount());
		View first = rows.getChildAt(0);
		assertEquals("Reunió de pares dimarts a les 17 h", text(first, R.id.descripcio));
		// Only the first entry is expected to show the attachment label; the second's is empty.
		assertEquals("(imatge adjunta)", text(first, R.id.txt_imatgeadjunta));
		// The data file's & is escaped when the portal writes its XML and must come back as a
		// plain & after parsing.
		assertEquals("L'Àlex farà vaga & no vindrà", text(rows.getChildAt(1), R.id.descripcio));
		assertEquals("", text(rows.getChildAt(1), R.id.txt_imatgeadjunta));

		// The tap should start the detail screen; the captured intent with its extras then starts
		// a new SingleMenuItemActivityMessages.
		first.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		View message = buildActivity(SingleMenuItemActivityMessages.class, open).setup().get()
				.findViewById(android.R.id.content);
		assertEquals("12/12/2026", text(message, R.id.data));
		assertEquals("Tutora de 3r", text(message, R.id.remitent));
		assertEquals("Reunió de pares dimarts a les 17 h", text(message, R.id.descripcio));
		assertEquals("D'acord, hi serem", text(message, R.id.resposta));
		assertEquals("https://www.school-portal.example/img/reunio.jpg",
				shadowOf((WebView) message.findViewById(R.id.imatge)).getLastLoadedUrl());
	}

	@Test
	public void buttonAndMenuItemOpenTheNewMessagePage() {
		AndroidXMLParsingActivityMessages list = buildActivity(AndroidXMLParsingActivityMessages.class).setup().get();
		list.findViewById(R.id.fab).performClick();
		assertEquals(PUSH, loadedUrl(shadowOf(list).getNextStartedActivity()));

		// RoboMenu lets onCreateOptionsMenu inflate the menu without a real action bar; the item
		// is then selected directly.
		Menu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		list.onOptionsItemSelected(menu.findItem(R.id.nou_missatge));
		assertEquals(PUSH, loadedUrl(shadowOf(list).getNextStartedActivity()));
	}

	@Test
	public void unknownPhoneOrUnreachablePortalGiveEmptyList() {
		// No entry in the data file has this phone, so the portal answers with an empty comunicats
		// element.
		prefs().edit().putString("telefon", "600000000").commit();
		assertEquals(0, rows(AndroidXMLParsingActivityMessages.class).getAdapter().getItemCount());

		storePhone();
		// With the server stopped, the GET fails: XMLParser returns "", which does not parse, so
		// it yields an empty document and the list has no rows.
		portal.close();
		assertEquals(0, rows(AndroidXMLParsingActivityMessages.class).getAdapter().getItemCount());
	}

	@Test
	public void noticesAndAgendaShowTheirOwnEntries() {
		RecyclerView notices = rows(AndroidXMLParsingActivity.class);
		// Each of these lists has exactly one entry for this phone.
		assertEquals(1, notices.getChildCount());
		assertEquals("Sortida al museu dijous", text(notices.getChildAt(0), R.id.descripcio));

		RecyclerView agenda = rows(AndroidXMLParsingActivityAgenda.class);
		assertEquals(1, agenda.getChildCount());
		assertEquals("Festival de Nadal a les 18 h", text(agenda.getChildAt(0), R.id.descripcio));
	}
}
