/*
 * Contact screen with three tappable areas. One opens a website in a viewer, one starts a phone
 * call, and one opens a chooser of e-mail apps with the recipient filled in. A short toast on
 * creation points the user to the phone and e-mail options. "bayer" matches none of the names the
 * menu base class checks, so the tab bar falls to its default branch with tab 5 highlighted.
 */
package com.jalnenor.glicocare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

public class Bayer extends ActivityWithMenu {
	
	Intent abrir;
	LinearLayout ivSiteBayer;
	LinearLayout ivSac;
	LinearLayout llEmail;
	
	private View.OnClickListener siteListener = new View.OnClickListener() {
		public void onClick(View v) {
			abrir = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.site.example"));
    		startActivity(abrir);
		}
	};
	
	private View.OnClickListener sacListener = new View.OnClickListener() {
		public void onClick(View v) {
	        // ACTION_CALL places the call directly rather than opening the dialer, and it needs
	        // the CALL_PHONE permission.
	        Intent callIntent = new Intent(Intent.ACTION_CALL);
	        callIntent.setData(Uri.parse("tel:08000000000"));
	        startActivity(callIntent);

		}
	};
	private View.OnClickListener emailListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			abrir = new Intent(Intent.ACTION_SEND);
			abrir.putExtra(Intent.EXTRA_EMAIL, new String[] { "sac@example.com" });				
			abrir.putExtra(Intent.EXTRA_SUBJECT, "");
			abrir.putExtra(Intent.EXTRA_TEXT, "");				
			// The message/rfc822 type narrows the chooser to apps that handle e-mail; the subject
			// and body start empty.
			abrir.setType("message/rfc822");
			startActivity(Intent.createChooser(abrir, "Escolha um aplicativo para enviar e-mail:"));
		}
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set before onStart, which reads the screen name to style the tab bar.
        super.setView("bayer");
        
        setContentView(R.layout.bayer);
        try {
			WebtrendsDataCollector.getInstance().onScreenView("/bayer",
					"onCreate Bayer", "onCreate", null, null);

		} catch (IllegalWebtrendsParameterValueException e) {
			// debugging code
			WebtrendsDataCollector.getLog().d(e.getMessage());
		}
        ivSiteBayer = (LinearLayout) findViewById(R.id.imgSite);
        ivSac = (LinearLayout) findViewById(R.id.imgTelefone);
        llEmail = (LinearLayout) findViewById(R.id.imgEmail);
        
        // Shown on each creation, before the listeners are attached.
        Toast toast = Toast.makeText(this, "Para falar conosco, clique no telefone ou no e-mail!", Toast.LENGTH_SHORT);
		toast.show();
        
        ivSiteBayer.setOnClickListener(siteListener);
        ivSac.setOnClickListener(sacListener);
        llEmail.setOnClickListener(emailListener);
        
    }
}
