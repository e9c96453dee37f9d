/*
 * Lists physical activity records for the range chosen in the inherited date picker, with
 * "exercicio" passed as the table through setTabela. The button or the empty-list placeholder
 * opens CadastroAtividade for a new record, and tapping a row opens it for editing. The context
 * menu's Remover entry deletes the row and reloads the list for the same range. A Webtrends screen
 * view is recorded on creation.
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

import com.jalnenor.glicocare.util.ItemListView;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.Date;

public class AtividadesFisicas extends ActivityWithDatePicker implements
		AdapterView.OnItemClickListener {

	// Para botão
	Button btCadastrar;

	// Criar uma nova atividade
	private final View.OnClickListener openCadastro = new View.OnClickListener() {
		// The new record's time is the range start with the current hour and minute, passed as
		// "hora". For example, if the range starts on a day and it is now 09:10, the form opens at
		// that day at 09:10; unlike the notes screen, nothing is saved to prefs.
		public void onClick(View v) {
			Intent i = new Intent(AtividadesFisicas.this,
					CadastroAtividade.class);

			Date dtHoraMinuto = new Date();

			Date dtFiltro = new Date(getDateIni());

			dtFiltro.setHours(dtHoraMinuto.getHours());
			dtFiltro.setMinutes(dtHoraMinuto.getMinutes());

			i.putExtra("hora", dtFiltro.getTime());

			startActivity(i);
		}
	};

	// Métodos da activity

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atividades_fisicas);

		super.setView("AtividadesFisicas");
		super.setTabela("exercicio");

		try {
			WebtrendsDataCollector.getInstance().onScreenView(
					"/home/exercicio", "onCreate AtividadesFisicas",
					"onCreate", null, null);

		} catch (IllegalWebtrendsParameterValueException e) {
			// debugging code
			WebtrendsDataCollector.getLog().d(e.getMessage());
		}

		/*** Para o botao ***/
		btCadastrar = (Button) findViewById(R.id.btCadastrar);
		btCadastrar.setOnClickListener(openCadastro);

		/*** Para tela vazia ***/
		LinearLayout tvAddItem = (LinearLayout) findViewById(R.id.tvAdicionarItem);
		// The placeholder shown for an empty list opens the same form as the button.
		tvAddItem.setOnClickListener(openCadastro);
	}

	// Métodos para lista de dados

	// Para menu de contexto
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		menu.setHeaderTitle("Registro de Atividade Física");
		// The row position doubles as the menu item id, which onContextItemSelected uses to look
		// up the adapter entry.
		menu.add(0, info.position, 0, "Remover");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ItemListView itemLista = adapter.getItem(position);

		Intent i = new Intent(AtividadesFisicas.this, CadastroAtividade.class);

		// Edit mode sends the row id, description, duration as "tempo" and time as "hora"; "hora"
		// is the same key the new-record path uses.
		i.putExtra("edicao", true);
		i.putExtra("atividadeId", itemLista.getId());
		i.putExtra("descricao", itemLista.getDescricao());
		i.putExtra("tempo", itemLista.getTempo());
		i.putExtra("hora", itemLista.getDate());
		startActivity(i);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Only the Remover entry is added, with order 0. After the delete, createListView reloads
		// the current range so the positions line up with the rows again.
		if (item.getOrder() == 0) {

			ItemListView itemLista = adapter.getItem(item.getItemId());

			myDbHelper.apagarAtividade(itemLista.getId());

			super.createListView(getDateIni(), getDateFim());

		}
		return true;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
