/*
 * Shows one message from the extras of its starting intent. Date, sender, description and reply
 * are read under the same KEY_ names the list adapter uses. The image address is loaded into a
 * WebView when there is one.
 */
package com.sylavik.campeny;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import static com.sylavik.campeny.AndroidXMLParsingActivityMessages.*;

public class SingleMenuItemActivityMessages extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_list_item);

		Intent in = getIntent();
		((TextView) findViewById(R.id.data)).setText(in.getStringExtra(KEY_DATA));
		((TextView) findViewById(R.id.remitent)).setText(in.getStringExtra(KEY_REMITENT));
		((TextView) findViewById(R.id.descripcio)).setText(in.getStringExtra(KEY_DESC));
		((TextView) findViewById(R.id.resposta)).setText(in.getStringExtra(KEY_RESPOSTA));

		String img = in.getStringExtra(KEY_URLIMG);
		WebView imatge = findViewById(R.id.imatge);
		// TextUtils.isEmpty covers both a missing extra (null) and an empty string.
		if (!TextUtils.isEmpty(img)) {
			imatge.loadUrl(img);
		} else {
			// GONE, not INVISIBLE, so the empty WebView takes no space in the layout.
			imatge.setVisibility(View.GONE);
		}
	}
}
