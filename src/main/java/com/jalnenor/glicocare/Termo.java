/*
 * Shows the terms page from the bundled termo.html asset in a WebView and uses a stored
 * first-launch flag plus an "exibirTermo" intent extra to decide whether to show it at all. If the
 * flag is false and no extra was passed, onCreate opens Home and finishes; otherwise the page is
 * loaded. With the extra set, the accept and decline buttons are hidden so the page is read-only.
 * Without it, accepting clears the flag and opens Home with "exibirPerfil", while declining only
 * finishes. Analytics calls log and swallow parameter errors so they never block navigation.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.io.File;

public class Termo extends Activity{
	WebView termo;
	Button aceito;
	Button naoAceito;

	SharedPreferences FIRST_LAUNCH;
	boolean PREF_FIRST_LAUNCH;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termo); 
		aceito    = (Button) findViewById(R.id.aceito);
		naoAceito = (Button) findViewById(R.id.nAceito);
		termo 	  = (WebView) findViewById(R.id.page);
		WebtrendsDataCollector mappLogger = WebtrendsDataCollector.getInstance();
		try {
			mappLogger.onScreenView("/termo", "onCreate Termo", "onCreate", null, null);
		} catch (IllegalWebtrendsParameterValueException e) {
			WebtrendsDataCollector.getLog().d(e.getMessage());
		}

		// The flag defaults to true, so a fresh install counts as a first launch.
		FIRST_LAUNCH = getSharedPreferences("termo", MODE_PRIVATE);
		PREF_FIRST_LAUNCH = FIRST_LAUNCH.getBoolean("PREF_FIRST_LAUNCH", true);

		boolean exibirTermo = getIntent().getBooleanExtra("exibirTermo", false);

		// Skip the terms only when they were already accepted and the caller did not ask to view
		// them again.
		if(PREF_FIRST_LAUNCH == false && exibirTermo == false){

			Intent i_aceito = new Intent(this,Home.class);
			startActivity(i_aceito);
			finish();

		}else{

			termo.loadUrl("file:///android_asset" + File.separator + "termo"+ ".html"); 

		}

		if(exibirTermo){

			aceito.setVisibility(View.GONE);
			naoAceito.setVisibility(View.GONE);

		}else{

			aceito.setOnClickListener(openAceito);
			naoAceito.setOnClickListener(openNaoAceito); 

		}




	}

	private View.OnClickListener openAceito = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// commit() writes synchronously, so the cleared flag is on disk before Home starts and
			// this activity finishes.
			FIRST_LAUNCH.edit().putBoolean("PREF_FIRST_LAUNCH", false).commit();
			Intent i_aceito = new Intent(Termo.this,Home.class);
			i_aceito.putExtra("exibirPerfil", true);
			startActivity(i_aceito);


			try {

				WebtrendsDataCollector.getInstance().onAdClickEvent("/termo", "aceitarTermos", "onClick", null, "termo");

			} catch (IllegalWebtrendsParameterValueException e) {

				WebtrendsDataCollector.getLog().e(e.getMessage());

			}

			finish();

		}
	};

	private View.OnClickListener openNaoAceito = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {

				WebtrendsDataCollector.getInstance().onAdClickEvent("/termo", "naoAceitarTermos", "onClick", null, "termo");

			} catch (IllegalWebtrendsParameterValueException e) {

				WebtrendsDataCollector.getLog().e(e.getMessage());

			}

			// Declining leaves the flag at true, so the terms come back on the next launch.
			finish();

		}
	};

}
