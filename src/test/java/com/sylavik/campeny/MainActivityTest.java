/*
 * Follows the registration flow with ShadowGoogleApiAvailability applied, which reports Play
 * services available. On the first start MainActivity opens RegisterActivity. Its button starts
 * MainActivity again, which posts the token, phone, name and usu_pk to the portal and opens
 * MenuInici, and later starts go straight to the menu. If the portal refuses the registration (400
 * for an empty name), the menu still opens, but the next start asks for the form again. Without
 * the shadow, only the Play services error dialog appears.
 */
package com.sylavik.campeny;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import gms.ShadowGoogleApiAvailability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.buildService;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

	/**
	 * Fails with a NullPointerException if the activity started nothing.
	 */
	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	@Config(shadows = ShadowGoogleApiAvailability.class)
	public void registrationPostsFormAndTokenThenStartsGoToMenu() throws Exception {
		// A token must be stored before MainActivity registers; it should come back to the portal
		// as regId.
		buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
		MainActivity first = buildActivity(MainActivity.class).setup().get();
		Intent form = shadowOf(first).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), form.getComponent().getClassName());

		RegisterActivity register = buildActivity(RegisterActivity.class, form).setup().get();
		((EditText) register.findViewById(R.id.nom)).setText("Anna Puig");
		((EditText) register.findViewById(R.id.telefon)).setText("600111222");
		register.findViewById(R.id.registra).performClick();
		assertTrue(register.isFinishing());

		MainActivity main = buildActivity(MainActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
		// Waits up to ten seconds for the POST; null, meaning nothing arrived, would make the next
		// line throw.
		Map<String, String> sent = portal.registrations.poll(10, TimeUnit.SECONDS);
		assertEquals("token-1", sent.get("regId"));
		assertEquals("600111222", sent.get("telefon"));
		assertEquals("Anna Puig", sent.get("nom"));
		assertEquals("661", sent.get("usu_pk"));
		assertEquals(MenuInici.class.getName(), started(main));

		// A fresh start with no extras goes straight to the menu, so the successful registration
		// was remembered.
		assertEquals(MenuInici.class.getName(), started(buildActivity(MainActivity.class).setup().get()));
	}

	@Test
	@Config(shadows = ShadowGoogleApiAvailability.class)
	public void refusedRegistrationIsAskedForAgainAtNextStart() throws Exception {
		// SchoolPortal answers HTTP 400 when nom or telefon is empty.
		Intent noName = new Intent().putExtra("nom", "").putExtra("telefon", "600111222");
		MainActivity main = buildActivity(MainActivity.class, noName).setup().get();
		assertEquals("", portal.registrations.poll(10, TimeUnit.SECONDS).get("nom"));
		assertEquals(MenuInici.class.getName(), started(main));
		// After the refusal, a fresh start opens the form again.
		assertEquals(RegisterActivity.class.getName(), started(buildActivity(MainActivity.class).setup().get()));
	}

	@Test
	public void withoutPlayServicesShowsGooglesErrorDialogOnly() {
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
