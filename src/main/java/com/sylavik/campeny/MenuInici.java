/*
 * Main menu activity. Each public method that takes a View opens one destination: a list activity,
 * the in-app web dialog with a fixed or phone-based URL, or an external app through ACTION_VIEW.
 * Several handlers read the phone from default shared preferences under "telefon", the key
 * MainActivity writes. Back must be pressed twice within three seconds to close the screen.
 */
package com.sylavik.campeny;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MenuInici extends AppCompatActivity {

	/**
	 * Set by the first Back press and cleared by a delayed runnable; while it is true, the next
	 * Back press finishes the activity.
	 */
	private Boolean exit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
	}

	// Toma el control de los eventos Click
	public void MostraComunicats(View view) {
		Intent i = new Intent(this, AndroidXMLParsingActivity.class);
		startActivity(i);
	}

	public void MostraAgenda(View view) {
		Intent i = new Intent(this,
				AndroidXMLParsingActivityAgenda.class);
		startActivity(i);
	}

	public void MostraTutor(View view) {
		Intent i = new Intent(this,
				AndroidXMLParsingActivityMessages.class);
		startActivity(i);
	}

	public void MostraHoraris(View view) {
	}

	public void MostraWeb(View view) {
		Intent i = new Intent(this, WebViewDialogActivity.class);
		i.putExtra("URL", "http://www.school-portal.example/app_school/infocaps_android.php?id=11431");
		startActivity(i);
	}

	public void MostraAMPA(View view) {
		Intent i = new Intent(this, WebViewDialogActivity.class);
		i.putExtra("URL", "http://www.school-portal.example/app_school/infocaps_android.php?id=11432");
		startActivity(i);
	}

	public void MostraContacta(View view) {
		Intent i = new Intent(this, WebViewDialogActivity.class);
		i.putExtra("URL", "http://www.school-portal.example/app_school/contacta.php");
		startActivity(i);
	}

	public void MostraAlumnes(View view) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// With no stored phone, the null default ends up in the URL as "tel=null".
		final String telefon  = prefs.getString("telefon", null);

		Intent i = new Intent(this, WebViewDialogActivity.class);
		i.putExtra("URL", "https://www.school-portal.example/app_school/alumnes.php?tel="+telefon);
		startActivity(i);
	}

	public void MostraInfo(View view) {
		Intent i = new Intent(this, WebViewDialogActivity.class);
		i.putExtra("URL", "http://www.school-portal.example/app_school/infocaps_android.php?id=11433");
		startActivity(i);
	}

	public void MostraMenjador(View view) {
		Intent i = new Intent(this, WebViewDialogActivity.class);
		i.putExtra("URL", "http://www.school-portal.example/app_school/infocaps_android.php?id=11348");
		startActivity(i);
	}

	public void MostraDocuments(View view) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		final String telefon  = prefs.getString("telefon", null);
		// Requires a stored phone, because getBytes is called on the value directly; the Base64
		// text is appended to the query without further encoding.
		String base64_telefon = Base64.encodeToString(telefon.getBytes(), Base64.DEFAULT);

		Intent i = new Intent(this, WebViewDialogActivity.class);
		i.putExtra("URL", "https://www.school-portal.example/app_school/documents.php?tel="+base64_telefon);
		Log.i("URL", "https://www.school-portal.example/app_school/documents.php?tel="+base64_telefon);
		startActivity(i);
	}

	public void MostraProfessorat(View view) {
		// ACTION_VIEW hands the link to an external app instead of the in-app web dialog.
		startActivity(new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("https://www.school-portal.example/app_school/acces_professorat.php")));
	}

	public void MostraPagaments(View view) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		final String telefon  = prefs.getString("telefon", null);
		// Same precondition and encoding as MostraDocuments, sent as parameter "s".
		String base64_telefon = Base64.encodeToString(telefon.getBytes(), Base64.DEFAULT);

		startActivity(new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("https://www.school-portal.example/app_school/payment_menu.php?s="+base64_telefon)));

	}

	public void MostraAlexia(View view) {
		startActivity(new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("http://www.school-portal.example/app_school/alexia.php")));

	}


	public void MostraTwitter(View view) {
		startActivity(new Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("https://mobile.twitter.com/SampleSchool")));

	}


	/**
	 * Returns true when the package manager finds the named package and false when it throws
	 * NameNotFoundException.
	 */
	private boolean isAppInstalled(String packageName) {
		PackageManager pm = getPackageManager();
		boolean installed;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A second press while the flag is still set closes the screen.
		if (exit) {
			finish(); // finish activity
		} else {
			Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show();
			exit = true;
			// The Handler posts to the main thread and clears the flag after 3 * 1000 = 3000 ms,
			// so a later press shows the toast again.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					exit = false;
				}
			}, 3 * 1000);

		}

	}

}
