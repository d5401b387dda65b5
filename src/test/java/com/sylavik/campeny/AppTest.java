/*
 * Base class for the Robolectric screen tests. Before each test it starts a SchoolPortal HTTPS
 * server, and after the test it stops it. The helpers read the default shared preferences, where
 * the tests keep the phone number, and report the address a WebViewDialogActivity loads.
 */
package com.sylavik.campeny;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.SchoolPortal;

import static org.robolectric.Shadows.shadowOf;

// The app's screens with the school portal stand-in up; AsyncTasks do their work as they are started
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	SchoolPortal portal;

	@Before
	public void startPortal() throws Exception {
		portal = new SchoolPortal();
		// Runs each AsyncTask's background work at once on the calling thread, so when setup()
		// returns, a screen has already fetched from the portal and shown the result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopPortal() {
		// Stopping the server frees its port for the next test's server.
		portal.close();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	// The address that WebViewDialogActivity, started with this intent, loads
	static String loadedUrl(Intent intent) {
		WebViewDialogActivity web = Robolectric.buildActivity(WebViewDialogActivity.class, intent).setup().get();
		ViewGroup content = web.findViewById(android.R.id.content);
		// The WebView is the content frame's only child because WebViewDialogActivity sets it as
		// the whole content view; getLastLoadedUrl gives the address most recently passed to
		// loadUrl.
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}
}
