/*
 * Loads a list of messages from the server as XML, turns each item element into a map of strings,
 * and shows the maps in a RecyclerView. Tapping a row opens a detail screen with that row's
 * values. The loadmore task does the fetch and runs from onCreate, on each swipe-to-refresh and on
 * each onResume. When it finishes, its onPostExecute rebuilds the adapter through
 * actualitzaLlistat, clears the launcher badge and stops the refresh spinner. The phone number is
 * read from default shared preferences under "telefon" and appended to url(). The floating button
 * and the "nou_missatge" menu item both open the same web dialog.
 */
package com.sylavik.campeny;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Registers itself with each new adapter so row taps arrive in onItemClick.
 */
public class AndroidXMLParsingActivityMessages extends AppCompatActivity implements MyRecyclerViewAdapterMessages.ItemClickListener {

	/**
	 * Replaced by a new instance each time a load completes, so any reference to it is only valid
	 * until the next reload.
	 */
	MyRecyclerViewAdapterMessages adapter;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Each KEY_ constant is both the XML tag read by the parser and the extra key sent to the
	 * detail activity, so renaming one changes both sides.
	 */
	static final String KEY_ITEM = "comunicat"; // parent node
	static final String KEY_PK = "id";
	static final String KEY_DATA = "data";
	static final String KEY_DESC = "desc";
	static final String KEY_LLEGIT = "llegit";
	static final String KEY_RESPOSTA = "resposta";
	static final String KEY_REMITENT = "remitent";

	static final String KEY_URLIMG = "img";
	/**
	 * Only put into a row's map when that item has a non-empty image value.
	 */
	static final String KEY_URLTXT = "txt_imatgeadjunta";

	/**
	 * Built once when the class loads, with the fixed user key; the phone parameter is added per
	 * request in doInBackground.
	 */
	static final String URL = "https://www.school-portal.example/app_school/xml_enviats.php?usu_pk="+CommonUtilities.USU_PK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main3);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Read once at creation; if nothing is stored the empty default makes the button URL end
		// in "tel=".
		final String telefon  = prefs.getString("telefon", "");


		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(),
						WebViewDialogActivity.class);
				i.putExtra("URL", "https://www.school-portal.example/app_school/push.php?tel="+telefon);
				startActivity(i);
			}
		});

		refreshLayout=findViewById(R.id.swipeLayout);
		// First load; onResume also starts one as the activity comes to the foreground.
		new loadmore().execute();
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The toast appears at once, before the background load has finished.
				new loadmore().execute();
				Toast.makeText(getApplicationContext(),"Actualitzat",
						Toast.LENGTH_SHORT).show();
			}
		});

	}


	// The list's address; the notices and the agenda give their own
	String url() {
		return URL;
	}

	@Override
	public void onItemClick(View view, int position) {
		Log.i("TAG", "You clicked number " + adapter.getItem(position) + ", which is at cell position " + position);

		// Values come back from the tapped row's TextViews, not from the list data, so the row
		// layout must contain all seven views filled in by the adapter.
		TextView descripcio = view.findViewById(R.id.descripcio);
		String strTitol = descripcio.getText().toString();

		TextView data = view.findViewById(R.id.data);
		String strData = data.getText().toString();

		TextView url = view.findViewById(R.id.url_img);
		String strUrlImg = url.getText().toString();

		TextView id_com = view.findViewById(R.id.com_PK);
		String strID = id_com.getText().toString();

		TextView llegit = view.findViewById(R.id.llegit);
		String strLlegit = llegit.getText().toString();

		TextView remitent = view.findViewById(R.id.remitent);
		String strRemitent = remitent.getText().toString();

		TextView resposta = view.findViewById(R.id.resposta);
		String strResposta = resposta.getText().toString();

		// Starting the message detail activity
		Intent in = new Intent(getApplicationContext(),
				SingleMenuItemActivityMessages.class);
		// KEY_URLTXT is not forwarded; the detail screen gets only these seven values.
		in.putExtra(KEY_DATA, strData);
		in.putExtra(KEY_DESC, strTitol);
		in.putExtra(KEY_PK, strID);
		in.putExtra(KEY_URLIMG, strUrlImg);
		in.putExtra(KEY_LLEGIT, strLlegit);
		in.putExtra(KEY_REMITENT, strRemitent);
		in.putExtra(KEY_RESPOSTA, strResposta);
		startActivity(in);
	}

	public void actualitzaLlistat(ArrayList<HashMap<String, String>> llistat2){
		// A new layout manager and adapter are installed on every call, so the list is fully
		// rebuilt from llistat2.
		RecyclerView recyclerView = findViewById(R.id.rvNumbers);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new MyRecyclerViewAdapterMessages(this, llistat2);
		adapter.setClickListener(this);
		adapter.notifyDataSetChanged();
		recyclerView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.nou_missatge) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// Read fresh from preferences here, unlike the button handler, which captured the
			// value in onCreate.
			final String telefon  = prefs.getString("telefon", "");

			Intent i = new Intent(getApplicationContext(),
					WebViewDialogActivity.class);
			i.putExtra("URL", "https://www.school-portal.example/app_school/push.php?tel="+telefon);
			startActivity(i);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Reloads whenever the screen returns to the foreground, so changes made on other screens
		// show up.
		new loadmore().execute();
	}

	/**
	 * doInBackground runs the network request and parsing off the main thread; onPostExecute then
	 * touches the views on the main thread.
	 */
	private class loadmore extends AsyncTask<Void, Integer, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			ArrayList<HashMap<String, String>> menuItems2 = new ArrayList<HashMap<String, String>>();
			XMLParser parser2 = new XMLParser();

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			final String telefon  = prefs.getString("telefon", "");

			// The request URL is the base URL plus "&tel=" and the phone, for example
			// "...usu_pk=661&tel=123" when the stored phone is "123".
			String xml2 = parser2.getXmlFromUrl(url()+"&tel="+telefon); // getting XML dels missatges
			Log.i("XML",url()+"&tel="+telefon);

			try {
				xml2 = new String(xml2.getBytes("ISO-8859-1"));// reinterpret the ISO-8859-1 text in the default charset
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// On an encoding failure, parsing continues with an empty string.
				xml2 = "";
			}

			Document doc2 = parser2.getDomElement(xml2); // getting DOM element

			// Collects every element with that tag in document order; if there are none, an empty
			// list is returned and the view is emptied.
			NodeList nl2 = doc2.getElementsByTagName(KEY_ITEM);
			for (int i = 0; i < nl2.getLength(); i++) {
				HashMap<String, String> map2 = new HashMap<String, String>();
				Element e2 = (Element) nl2.item(i);
				// adding each child node to HashMap key => value
				map2.put(KEY_DATA, parser2.getValue(e2, KEY_DATA));
				map2.put(KEY_DESC, parser2.getValue(e2, KEY_DESC));
				map2.put(KEY_LLEGIT, parser2.getValue(e2, KEY_LLEGIT));
				map2.put(KEY_REMITENT, parser2.getValue(e2, KEY_REMITENT));
				map2.put(KEY_RESPOSTA, parser2.getValue(e2, KEY_RESPOSTA));
				map2.put(KEY_PK, parser2.getValue(e2, KEY_PK));

				// Items without an image get neither the image key nor the caption key in their
				// map.
				if(parser2.getValue(e2, KEY_URLIMG).length() > 0){
					map2.put(KEY_URLTXT, "(imatge adjunta)");
					map2.put(KEY_URLIMG, parser2.getValue(e2, KEY_URLIMG));
				}

				Log.i("DADES", parser2.getValue(e2, KEY_DATA)+" "+parser2.getValue(e2, KEY_DESC)+" "+parser2.getValue(e2, KEY_URLIMG));

				// adding HashList to ArrayList
				menuItems2.add(map2);
			}

			// Row order matches the order of the elements in the XML.
			return menuItems2;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>>  llistat2){
			super.onPostExecute(llistat2);
			actualitzaLlistat(llistat2);
			// Resets the launcher badge count that the messaging service sets when a notification
			// arrives.
			ShortcutBadger.removeCount(getApplicationContext());
			// Stops the swipe spinner; this is harmless when the load was not started by a swipe.
			refreshLayout.setRefreshing(false);
		}
	}

}
