/*
 * Routes the app at start-up. It first checks for Google Play services, then opens the main menu
 * or the registration form depending on whether a name and phone came in the launching intent or
 * are already stored. When both arrive in the intent, it stores them and runs
 * GuardaRegistreServidor in the background. That task calls registroServidor, which saves the push
 * token, builds the form parameters and calls post. post sends them URL-encoded and treats any
 * status other than 200 as failure. The preference keys match those read elsewhere, including
 * "registration_id", which the messaging service writes.
 */
package com.sylavik.campeny;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

	/**
	 * Set from the launching intent's extras in onCreate; null when the extra is absent.
	 */
	public static String telefon;
	public static String nom;

	public static String codi;
	public static String tel_prefs;
	public static String nom_prefs;
	public static String codi_prefs;

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "PROVADemo GCM";

	private Context context;
	private String regid;

	private static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_TELEFON = "telefon";
	private static final String PROPERTY_USER = "nom";
	private static final String PROPERTY_CODI = "codi";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	/**
	 * Request code passed to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 context = getApplicationContext();

		//Obtenemos nombre y telefono pasados en el intent
		Intent extras = getIntent();
		nom= extras.getStringExtra("nom");
		telefon = extras.getStringExtra("telefon");

		// Verificamos si está instalado GooglePlayServices.
		if (checkPlayServices()) 
		{

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Null until a push token has been stored, in which case post sends regId as "null"
			// through String.valueOf.
			regid  = prefs.getString(PROPERTY_REG_ID, null); 
			nom_prefs   = prefs.getString(PROPERTY_USER, null); 
			tel_prefs  = prefs.getString(PROPERTY_TELEFON, null);
			Log.i("REGID", "REGID: "+regid);
			
			// && binds tighter than ||, so this means (stored name and phone) or (received name
			// and phone).
			if (nom_prefs != null && tel_prefs != null || telefon != null && nom != null){ // mirem si hi ha dades emmagatzemades o rebudes
				// Only data received in the intent triggers a server registration; stored data
				// alone just opens the menu.
				if (telefon != null && nom != null){//enviem el codi d'activació amb les dades rebudes
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
					editor.putString(PROPERTY_TELEFON, telefon);
					editor.putString(PROPERTY_USER, nom);
					// commit writes synchronously, so MenuInici and later screens can read the
					// phone right away.
					editor.commit();
					// Argument order must match registroServidor: nom, telefon, codi, regid.
					new GuardaRegistreServidor().execute(nom, telefon, codi, regid);
				}

				Intent i = new Intent(this, MenuInici.class);
				startActivity(i);

				// Removes this router from the back stack so Back does not return to it.
				finish();
			}else{//obrim la pagina del formulari si no hi ha nom i telefon
				Intent i = new Intent(this, RegisterActivity.class);
				startActivity(i);

				finish();
			}

		} else {
			// Stays on this activity with no layout set; checkPlayServices may have shown an error
			// dialog.
			Log.i(TAG, "No se ha encontrado Google Play Services.");


		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkPlayServices();
	}

	// Comprobamos si el dispositivo tiene instalado Google Play Services, con la versión correcta
	private boolean checkPlayServices() 
	{
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		
		// Any result other than SUCCESS returns false; the dialog is shown only when the library
		// reports the error as resolvable by the user.
		if(result != ConnectionResult.SUCCESS) 
		{
			if(googleAPI.isUserResolvableError(result)) 
			{
				googleAPI.getErrorDialog(this, result,PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns true only when post completes with HTTP 200.
	 */
	private boolean registroServidor(final String nom, final String telefon, final String codi, final String regid)
	{
		boolean registrado = false;
		Map<String,String> params = new HashMap<String, String>();
		params.put("regId", regid);
		params.put("telefon",telefon);
		params.put("nom",nom);
		params.put("codi",codi);
		params.put("usu_pk",CommonUtilities.USU_PK);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Log.d(TAG, "Guardem regId2:" + regid);
		SharedPreferences.Editor editor = prefs.edit();
		// The token is saved before the request, so it is kept even if the post fails.
		editor.putString(PROPERTY_REG_ID, regid);
		editor.commit();

		try 
		{
			post(CommonUtilities.SERVER_URL, params);
			registrado = true;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			// Removing the stored name makes the next launch without intent data go to
			// RegisterActivity, because nom_prefs is then null.
			editor.remove(PROPERTY_USER).commit();
		}
		return registrado;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	/**
	 * Issue a POST request to the server.
	 *
	 * @param endpoint POST address.
	 * @param params request parameters.
	 *
	 * @throws IOException propagated from POST.
	 */
	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			// Rethrown as an unchecked exception, so registroServidor's IOException handler does
			// not catch it.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		// constructs the POST body using the parameters
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Keys are appended as-is and values are UTF-8 URL-encoded, for example nom "Ana Pi"
			// becomes "nom=Ana+Pi"; a null value is sent as "null".
			bodyBuilder.append(param.getKey()).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v(TAG, "Posting '" + body + "' to " + url);
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			Log.e("URL", "> " + url);

			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The declared length must equal the number of bytes written below, so the body is
			// converted to bytes before the connection opens.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// handle the response
			int status = conn.getResponseCode();
			// Every status except 200, including other 2xx codes, is reported as an IOException.
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			if (conn != null) {
				// Runs on both success and failure, so the connection is released either way.
				conn.disconnect();
			}
		}
	}

	private class GuardaRegistreServidor extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... parametros) {
			// The boolean result is ignored; the task always returns an empty string.
			registroServidor(parametros[0], parametros[1], parametros[2], parametros[3]);
			Log.d(TAG, "Guardem dades POST: registration_id=" + regid);
			return "";
		}
	}
}
