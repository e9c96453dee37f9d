/*
 * Lets the user pick one medication name from those read from the database and returns it to the
 * calling screen as a result. The list is rebuilt on every resume, and a tap stores the chosen
 * name in the medicamento extra, sets result code 17 and closes the screen.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnenor.glicocare.util.AdapterListMedicamentos;
import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListMedicamentos;

import java.util.ArrayList;

public class ListaDeMedicamentos extends Activity implements AdapterView.OnItemClickListener {
	
	DataBaseHelper myDbHelper;
	ArrayList<ItemListMedicamentos> itens;
	AdapterListMedicamentos adapter;
	ListView lista;
	Intent i;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista_medicamentos);
		
		myDbHelper = new DataBaseHelper(this);
		lista = (ListView) findViewById(R.id.listaMedicamentos);
		// A single result intent is kept and filled only when a row is tapped.
		i = new Intent();
		registerForContextMenu(lista);
		lista.setOnItemClickListener(this);
		lista.setScrollbarFadingEnabled(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerForContextMenu(lista);
		lista.setOnItemClickListener(this);
		lista.setScrollbarFadingEnabled(true);
		createListView();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemListMedicamentos itemLista = adapter.getItem(position);
		i.putExtra("medicamento", itemLista.getMedicamento());
		// The caller receives 17 as the result code together with this intent.
		setResult(17, i);
		finish();
	}
	
	protected void createListView() {
		itens = myDbHelper.getNomeMedicamento();
		adapter = new AdapterListMedicamentos(this, itens);
		lista.setAdapter(adapter);
		lista.setCacheColorHint(Color.TRANSPARENT);
	}
}
