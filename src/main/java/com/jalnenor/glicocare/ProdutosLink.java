/*
 * Shows the detail page for one of two products, choosing the layout from the "link" extra. It
 * logs a screen view named after the product and offers one button that phones a fixed number and
 * one that opens a website.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

public class ProdutosLink extends Activity {

	ImageView link;
	Intent i;
	Button site, ligacao;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    // The default title belongs to the link2 product; only link1 overwrites it.
	    String tituloProduto="Breeze 2";
		
		i = getIntent();
		// The caller must pass the "link" extra; Produtos sends either "link1" or "link2".
		if (i.getStringExtra("link").equals("link1")) {
			setContentView(R.layout.produtos_link_one);
			tituloProduto="Contour TS";
		}else if (i.getStringExtra("link").equals("link2")) {
			setContentView(R.layout.produtos_link_two);
			
		}
		
		// For link1 the reported path is "/produto/" followed by that product's title instead of
		// the default.
		try {
			WebtrendsDataCollector.getInstance().onScreenView(
					"/produto/"+tituloProduto,
					"onCreate produto"+tituloProduto,
					"onCreate",
					null,
					null
					);
		} catch (IllegalWebtrendsParameterValueException ex) {
			WebtrendsDataCollector.getLog().d(ex.getMessage());
		}
		
		this.site = (Button) findViewById(R.id.site);
		this.ligacao = (Button) findViewById(R.id.ligacao);
		
		Toast toast = Toast.makeText(this, "Clique no telefone para nos ligar ou no site para ver nossa página!", Toast.LENGTH_SHORT);
		toast.show();
		
		site.setOnClickListener(abrirSite);
		ligacao.setOnClickListener(ligar);
	}

	private final View.OnClickListener ligar = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_CALL places the call directly instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:08000000000"));
			startActivity(callIntent);


		}
	};

	private final View.OnClickListener abrirSite = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the site in whichever app handles ACTION_VIEW for web addresses.
			Intent abrir= new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.produtos-saude.example"));
			startActivity(abrir);  
		}
	};
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();

	}
}
