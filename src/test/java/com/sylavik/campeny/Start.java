/*
 * The start, not a test (left out of the default run): runs the app under Robolectric with both stand-ins in
 * stubs/, launches the launcher's activity with the launcher's intent, follows the screens it opens and prints
 * the one it lands on.
 */
package com.sylavik.campeny;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gms.ShadowGoogleApiAvailability;
import portal.SchoolPortal;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class Start {

	@Test
	public void start() throws Exception {
		try (SchoolPortal portal = new SchoolPortal()) {
			Context app = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
			Activity screen = null;
			for (; intent != null; intent = shadowOf(screen).getNextStartedActivity()) {
				screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
			}
			System.out.println("Screen: " + screen.getClass().getName());
			print(screen.getWindow().getDecorView());
		}
	}

	// the visible texts (or hints) under the view
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
