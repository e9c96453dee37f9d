/*
 * Lists a day's meal records through ActivityWithDatePicker, using the alimento_ingerido table. A
 * long press offers removal, which deletes the record and reloads the list for the same day; a tap
 * opens CadastroDeRefeicoes with the record's values.
 */
package com.jalnenor.glicocare;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnenor.glicocare.util.AdapterListView;
import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.jalnenor.glicocare.util.SharedPrefsHelper;

import java.util.ArrayList;

public class SumarioRefeicoes extends ActivityWithDatePicker implements AdapterView.OnItemClickListener {
	DataBaseHelper myDbHelper;
	SharedPrefsHelper prefs;
	ListView lista;
	ArrayList<ItemListView> itens;
	Intent extras;
	AdapterListView adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.sumario_refeicoes); 
	    
	    super.setView("Refeicao");
	    super.setTabela("alimento_ingerido");

	    myDbHelper = new DataBaseHelper(this);
    	
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	  AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	  int position = info.position;
	  menu.setHeaderTitle("Registro de Refeição");
	  // The list position is stored as the item id, with order 0, and read back in
	  // onContextItemSelected to find the row.
	  menu.add(0, position, 0, "Remover");
	}
	 
	public boolean onContextItemSelected(MenuItem item) {
		if(item.getOrder() == 0){
	        // Deletes by the record's database id, then rebuilds the parent's list for the same
	        // day range so the removed row disappears.
	        ItemListView itemLista = super.adapter.getItem(item.getItemId());
	        myDbHelper.apagarRefeicao(itemLista.getId());
	       	super.createListView(getDateIni(),getDateFim());
		}	       
	  return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		final ItemListView itemLista = super.adapter.getItem(position);
		Intent i = new Intent(SumarioRefeicoes.this, CadastroDeRefeicoes.class);
		// Sends edicao as true together with the record id and each stored value of the tapped
		// row.
		i.putExtra("edicao", true);
		i.putExtra("refeicaoId", itemLista.getId());
		i.putExtra("alimento", itemLista.getDescricao());
		i.putExtra("quantidade", itemLista.getQuantidade());
		i.putExtra("unidadeMedida", itemLista.getUnidade());
		i.putExtra("caloria", itemLista.getCaloria());
		i.putExtra("carboidrato", itemLista.getCarboidrato());
		i.putExtra("data", itemLista.getDate());
		i.putExtra("tipo", itemLista.getAlimento_tipo());
		startActivity(i);

	}
	
	
}
