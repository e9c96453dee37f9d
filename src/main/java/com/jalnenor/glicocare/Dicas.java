/*
 * Lists the tips read from the database in a ListView and opens each tapped tip in the DicaAlarme
 * popup. onCreate registers the screen view with the analytics collector, loads the rows and binds
 * them through AdapterListView. onItemClick maps the tapped position back to its ItemListView and
 * hands it to showPopup.
 */
package com.jalnenor.glicocare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnenor.glicocare.util.AdapterListView;
import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.ArrayList;

public class Dicas extends ActivityWithMenu implements
		AdapterView.OnItemClickListener {
	ListView lista;
	DataBaseHelper myDbHelper;
	AdapterListView adapter;
	int altura;
	ArrayList<ItemListView> itens;
	boolean podeFinalizar = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setView("dicas");
		setContentView(R.layout.dicas);

        try
        {
        	// A badly formatted analytics parameter is only logged, so screen setup continues.
        	WebtrendsDataCollector.getInstance().onScreenView("/dicas","onCreate Dicas","onCreate",null,null);
        } 
        catch (IllegalWebtrendsParameterValueException e)
        {
            // Log an error message as the argument supplied was incorrectly formatted
           WebtrendsDataCollector.getLog().d(e.getMessage());
        }

		myDbHelper = new DataBaseHelper(this);
		lista = (ListView) findViewById(R.id.lista);
		// The list is loaded once here, so the tips are not reloaded when the screen resumes.
		itens = myDbHelper.whichTable(0, 0, "dica");

		lista.setOnItemClickListener(this);

		adapter = new AdapterListView(this, itens, "Dicas");

		lista.setAdapter(adapter);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ItemListView itemLista = adapter.getItem(position);

		showPopup(itemLista);
	}

	private void showPopup(ItemListView item) {

		podeFinalizar = false;
		Intent i = new Intent(this, DicaAlarme.class);
		// Only the description text goes to the popup, under the same "dica" key that DicaAlarme
		// reads.
		i.putExtra("dica", item.getDescricao());
		startActivity(i);

	}

}
