/*
 * Checks the start menu. Its fourteen buttons, in layout order, must carry the expected labels and
 * open the expected places. A place is either a list screen by class, a page loaded in
 * WebViewDialogActivity, or an ACTION_VIEW intent handed to another app. A second back press
 * closes the menu only while the first is still recent.
 */
package com.sylavik.campeny;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

public class MenuIniciTest extends AppTest {

	/**
	 * The shared middle of the portal addresses; each expected entry puts http or https in front
	 * of it.
	 */
	private static final String SITE = "://www.school-portal.example/app_school/";

	@Test
	public void buttonsReachTheirDestinations() {
		prefs().edit().putString("telefon", "600111222").commit();
		MenuInici menu = buildActivity(MenuInici.class).setup().get();
		// The buttons are two layout levels below the content frame: its first child, then that
		// child's first child.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		buttons = (ViewGroup) buttons.getChildAt(0);
		// Each row pairs a label with a place: a bare class name, "web " plus the loaded URL, or
		// "view " plus the intent data. The Documents and Pagaments parameters end in a newline,
		// which the expected text keeps.
		String[][] destinations = {
				{"Comunicats", "AndroidXMLParsingActivity"},
				{"Agenda", "AndroidXMLParsingActivityAgenda"},
				{"Tutor", "AndroidXMLParsingActivityMessages"},
				{"Web", "web http" + SITE + "infocaps_android.php?id=11431"},
				{"AMPA", "web http" + SITE + "infocaps_android.php?id=11432"},
				{"Contacta", "web http" + SITE + "contacta.php"},
				{"Alumnes", "web https" + SITE + "alumnes.php?tel=600111222"},
				{"Info", "web http" + SITE + "infocaps_android.php?id=11433"},
				{"Menjador", "web http" + SITE + "infocaps_android.php?id=11348"},
				{"Documents", "web https" + SITE + "documents.php?tel=NjAwMTExMjIy\n"},
				{"Professorat", "view https" + SITE + "acces_professorat.php"},
				{"Pagaments", "view https" + SITE + "payment_menu.php?s=NjAwMTExMjIy\n"},
				{"Alexia", "view http" + SITE + "alexia.php"},
				{"Twitter", "view https://mobile.twitter.com/SampleSchool"}};
		// An added or removed button fails here, before the loop compares positions.
		assertEquals(destinations.length, buttons.getChildCount());
		for (int i = 0; i < destinations.length; i++) {
			Button button = (Button) buttons.getChildAt(i);
			assertEquals(destinations[i][0], button.getText().toString());
			button.performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			// ACTION_VIEW is checked first, then the URL extra. Otherwise the short class name has
			// its leading dot removed: ".AndroidXMLParsingActivity" becomes
			// "AndroidXMLParsingActivity".
			String reached = Intent.ACTION_VIEW.equals(started.getAction()) ? "view " + started.getData()
					: started.hasExtra("URL") ? "web " + loadedUrl(started)
					: started.getComponent().getShortClassName().substring(1);
			assertEquals(destinations[i][1], reached);
		}
	}

	@Test
	public void secondBackPressWithinThreeSecondsCloses() {
		MenuInici menu = buildActivity(MenuInici.class).setup().get();
		menu.onBackPressed();
		assertEquals(menu.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		// Advances the main looper's clock three seconds and runs whatever falls due by then.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		menu.onBackPressed();
		// Three seconds after the first press, this press no longer closes the menu; it only
		// counts as a new first press.
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		// Right after the previous press, this one closes the menu.
		assertTrue(menu.isFinishing());
	}
}
