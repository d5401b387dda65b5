/*
 * Shows the register form. Its button handler registra starts MainActivity with the typed name and
 * phone as the "nom" and "telefon" extras, which may be empty strings, and then finishes the form
 * so Back does not return to it.
 */
package com.sylavik.campeny;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
	}

	// Button: hands the name and phone on to MainActivity, which registers them
	public void registra(View view) {
		Intent i = new Intent(this, MainActivity.class);
		i.putExtra("nom", ((EditText) findViewById(R.id.nom)).getText().toString());
		i.putExtra("telefon", ((EditText) findViewById(R.id.telefon)).getText().toString());
		startActivity(i);
		finish();
	}
}
