/*
 * Lists notes for the date range chosen in the inherited date picker, with "fator_stress" passed
 * as the table through setTabela. The add button or the empty-list placeholder opens
 * CadastroAnotacoes for a new note, and tapping a row opens the same screen in edit mode. The
 * context menu's only entry, Remover, deletes the row and rebuilds the list for the current range.
 * A Webtrends screen view is recorded on creation.
 */
package com.jalnenor.glicocare;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.jalnenor.glicocare.util.SharedPrefsHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.Date;

public class Anotacoes extends ActivityWithDatePicker implements
		AdapterView.OnItemClickListener {
	LinearLayout tvAddItem;
	Button cadastrar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anotacoes);

		myDbHelper = new DataBaseHelper(this);
		prefs = new SharedPrefsHelper(this);

		super.setView("Anotacoes");
		super.setTabela("fator_stress");

		try {
			WebtrendsDataCollector.getInstance().onScreenView(
					"/home/anotacoes", "onCreate Anotacoes", "onCreate", null,
					null);

		} catch (IllegalWebtrendsParameterValueException e) {
			// debugging code
			WebtrendsDataCollector.getLog().d(e.getMessage());
		}

		cadastrar = (Button) findViewById(R.id.novo_valor);
		tvAddItem = (LinearLayout) findViewById(R.id.tvAdicionarItem);

		cadastrar.setOnClickListener(abrircadastro);
		tvAddItem.setOnClickListener(abrircadastro);
	}

	/**
	 * Saves the current picker date in prefs and hides the placeholder before opening the form.
	 * The new note's time is built from the range start with the current hour and minute; for
	 * example, a range starting on a day at 00:00 opened at 14:35 gives that day at 14:35, while
	 * seconds come from getDateIni.
	 */
	private final View.OnClickListener abrircadastro = new View.OnClickListener() {
		public void onClick(View v) {
			prefs.setCurrentGlicemiaScreen(getDateAtual());
			tvAddItem.setVisibility(View.GONE);
			Intent i = new Intent(Anotacoes.this, CadastroAnotacoes.class);

			Date dtHoraMinuto = new Date();

			Date dtFiltro = new Date(getDateIni());

			dtFiltro.setHours(dtHoraMinuto.getHours());
			dtFiltro.setMinutes(dtHoraMinuto.getMinutes());

			i.putExtra("anotacaoData", dtFiltro.getTime());
			startActivity(i);
		}
	};

	// Métodos para lista de dados

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Para menu de contexto
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = info.position;

		menu.setHeaderTitle("Anotações");
		// The list position is stored as the item id so that onContextItemSelected can find the
		// row again; order 0 marks this entry.
		menu.add(0, position, 0, "Remover");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ItemListView itemLista = adapter.getItem(position);

		Intent i = new Intent(Anotacoes.this, CadastroAnotacoes.class);

		// edicao tells the form that it is editing an existing row. The date travels as
		// anotacaoData, the same key the new-note path uses.
		i.putExtra("edicao", true);
		i.putExtra("anotacaoId", itemLista.getId());
		i.putExtra("anotacaoDescription", itemLista.getDescricao());
		i.putExtra("anotacaoData", itemLista.getDate());

		startActivity(i);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Order 0 is the only entry onCreateContextMenu adds, and the item id is the row position
		// stored there. The list is rebuilt for the same range after deleting, so the adapter
		// positions match the rows again.
		if (item.getOrder() == 0) {
			ItemListView itemLista = adapter.getItem(item.getItemId());
			myDbHelper.apagarAnotacoes(itemLista.getId());
			super.createListView(getDateIni(), getDateFim());
		}
		return true;

	}

	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
}
