/*
 * Shows the medications taken within the selected date range, using the list, adapter, database
 * helper and preferences of ActivityWithDatePicker with the remedio_ingerido table. Adding a
 * record is allowed only once at least one medication is registered in the profile; otherwise a
 * dialog lets the user close it or open Perfil. A new record starts on the filter's start day at
 * the current hour and minute. Tapping a row opens CadastroMedicamentos in edit mode, and a long
 * press removes the record and reloads the range.
 */
package com.jalnenor.glicocare;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class Medicamentos extends ActivityWithDatePicker implements AdapterView.OnItemClickListener {

	Button cadastrar;
	LinearLayout tvAddItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.medicamentos);
		
		// Helper and preferences are created here, before the click listeners below can use them.
		myDbHelper = new DataBaseHelper(this);
		prefs = new SharedPrefsHelper(this);

		super.setView("Medicamentos");
		super.setTabela("remedio_ingerido");
		
		try {
			WebtrendsDataCollector.getInstance().onScreenView("/home/medicamento", "onCreate Medicamentos", "onCreate", null, null);
		} catch (IllegalWebtrendsParameterValueException e) { WebtrendsDataCollector.getLog().d(e.getMessage()); }

		cadastrar = (Button) findViewById(R.id.novo_valor);
		tvAddItem = (LinearLayout) findViewById(R.id.tvAdicionarItem);
		cadastrar.setOnClickListener(abrirCadastro);
		tvAddItem.setOnClickListener(abrirCadastro);
	}

	private View.OnClickListener abrirCadastro = new View.OnClickListener() {
		public void onClick(View v) {
			// The check runs on each click, so a medication added in Perfil counts as soon as the
			// user comes back and taps again.
			if(!myDbHelper.possuiMedicamentoCadastrado()){
				AlertDialog.Builder builder = new AlertDialog.Builder(Medicamentos.this);
				// Not cancelable, so the dialog closes only through OK, which does nothing more,
				// or Perfil, which opens the profile screen.
				builder.setMessage("Para cadastrar algum medicamento, é preciso ter ao menos um cadastrado em seu perfil")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {}
				}).setNegativeButton("Perfil", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						final Intent i = new Intent(Medicamentos.this,Perfil.class);
						startActivity(i);
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}else{
				prefs.setCurrentGlicemiaScreen(getDateAtual());
				tvAddItem.setVisibility(View.GONE);
				final Intent i = new Intent(Medicamentos.this,CadastroMedicamentos.class);
				Date dtHoraMinuto = new Date();
				// Combines the day of the filter start with the current clock time: with the
				// filter on some day and the time now 14:35, the record starts on that day at
				// 14:35, while seconds and milliseconds stay as in the filter start.
				Date dtFiltro = new Date(getDateIni());

				dtFiltro.setHours(dtHoraMinuto.getHours());
				dtFiltro.setMinutes(dtHoraMinuto.getMinutes());

				i.putExtra("medicamentoData", dtFiltro.getTime());
				startActivity(i);
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		int position = info.position;

		menu.setHeaderTitle("Medicamentos");
		// The row position is stored as the item id with order 0, which onContextItemSelected
		// reads back to locate the row.
		menu.add(0, position , 0, "Remover");
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		ItemListView itemLista = adapter.getItem(position);
		final Intent i = new Intent(Medicamentos.this,CadastroMedicamentos.class);

		i.putExtra("edicao", true);
		i.putExtra("medicamentoId", itemLista.getId());
		i.putExtra("medicamentoNome", itemLista.getMedicamento());
		i.putExtra("medicamentoQuantidade", itemLista.getDescricao());
		// The row's date goes under the same medicamentoData key used when adding, taken here from
		// the record instead of the filter.
		i.putExtra("medicamentoData", itemLista.getDate());

		startActivity(i);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getOrder() == 0) {	
			ItemListView itemLista = adapter.getItem(item.getItemId());
			myDbHelper.apagarMedicamentoCadastrados(itemLista.getId());
			// Reloads with the parent's current start and end dates so the filter is unchanged
			// after the removal.
			super.createListView(super.getDateIni(), super.getDateFim());
		} 
		return true;
	}
}
