/*
 * Shows the stored reminders in a list that is rebuilt from the database on every resume, so
 * changes made in CadastroLembrete appear on return. Tapping a row opens CadastroLembrete in edit
 * mode with that row's fields as extras, while the add button and the empty-list hint open it
 * blank. A long press offers removal, which cancels the reminder's alarm and then deletes its row.
 * When launched with the exibirToast extra, it shows the text of the lembrete extra once, on the
 * first resume.
 */
package com.jalnenor.glicocare;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jalnenor.glicocare.util.AdapterListView;
import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.jalnenor.glicocare.util.SharedPrefsHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.ArrayList;

public class Lembrete extends ActivityWithMenu implements AdapterView.OnItemClickListener {

	DataBaseHelper myDbHelper;
	ArrayList<ItemListView> itens;
	AdapterListView adapter;
	Button cadastrar;
	ListView lista;
	LinearLayout tvAddItem;
	boolean exibirToastAlerta, permitirFechar=true;
	Intent extras;
	SharedPrefsHelper prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setView("lembrete");
		setContentView(R.layout.lembrete);

		extras = getIntent();
		// Defaults to false, so a plain launch without the extra never shows the reminder toast.
		exibirToastAlerta = extras.getBooleanExtra("exibirToast", false);

		myDbHelper = new DataBaseHelper(this);
		prefs = new SharedPrefsHelper(this);

		try {
			WebtrendsDataCollector.getInstance().onScreenView("/lembrete", "onCreate Lembrete", "onCreate", null, null);
		} catch (IllegalWebtrendsParameterValueException e) {
			WebtrendsDataCollector.getLog().d(e.getMessage());
		}

		cadastrar = (Button) findViewById(R.id.novo_valor);
		tvAddItem = (LinearLayout) findViewById(R.id.tvAdicionarItem);
		lista = (ListView) findViewById(R.id.lista);

		cadastrar.setOnClickListener(abrircadastro);
		tvAddItem.setOnClickListener(abrircadastro);

		registerForContextMenu(lista);
		lista.setOnItemClickListener(this);
		lista.setScrollbarFadingEnabled(true);
		
	}

	private View.OnClickListener abrircadastro = new View.OnClickListener() {
		public void onClick(View v) {
			// The hint is hidden before leaving; on return createListView sets it again from
			// whether the list is empty.
			tvAddItem.setVisibility(View.GONE);
			final Intent i = new Intent(Lembrete.this,CadastroLembrete.class);
			permitirFechar = false;
			startActivity(i);
		}
	};

	private void createListView() {
		// Runs on every resume and after each removal, so a new adapter over freshly read rows
		// always replaces the previous one.
		itens = myDbHelper.getItensLembretes();
		if(itens.isEmpty()){
			tvAddItem.setVisibility(View.VISIBLE);
		}else{
			tvAddItem.setVisibility(View.GONE);
		}
		adapter = new AdapterListView(this, itens,"Lembrete");
		lista.setAdapter(adapter);
	}


	@Override
	protected void onResume() {
		super.onResume();
		createListView();

		if(exibirToastAlerta){
			Toast.makeText(this, "Está na hora do seu lembrete: " + extras.getStringExtra("lembrete"), Toast.LENGTH_LONG).show();
		}
		// Cleared after the first resume so that coming back from another screen does not show the
		// toast again.
		exibirToastAlerta = false;
	}	

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		int position = info.position;

		menu.setHeaderTitle("Lembrete");
		// The row's adapter position is stored as the menu item id with order 0, and
		// onContextItemSelected reads it back to find the row; a long press on the third row gives
		// id 2.
		menu.add(0, position , 0, "Remover");
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ItemListView itemLista = adapter.getItem(position);
		final Intent i = new Intent(this,CadastroLembrete.class);

		i.putExtra("edicao", true);
		i.putExtra("lembreteId", itemLista.getId());
		i.putExtra("lembreteNome", itemLista.getDescricao());
		i.putExtra("lembreteHora", itemLista.getHora());
		i.putExtra("lembreteAtivo", itemLista.ativo());

		permitirFechar = false;

		startActivity(i);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {

		// Only the Remover item, added with order 0, takes this branch; true is returned either
		// way, marking the selection as handled.
		if (item.getOrder() == 0) {

			ItemListView itemLista = adapter.getItem(item.getItemId());
			BootService boot = new BootService(); 

			AlarmManager alarmManager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
			// The alarm is cancelled through BootService with the same id that deletes the
			// database row on the next line.
			boot.cancelarAlarme(this,alarmManager,itemLista.getId());

			myDbHelper.apagarLembrete(itemLista.getId());
			// Reloading after the delete drops the removed row and shows the add hint again if it
			// was the last one.
			createListView();
		} 
		return true;
	}
}
