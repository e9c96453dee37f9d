/*
 * Lists meal records of one meal type, chosen by the tipoRefeicao extra, on top of the
 * date-filtered list, database helper, adapter and preferences inherited from
 * ActivityWithDatePicker. The type selects the header image and is passed to CadastroDeRefeicoes
 * when adding a record. Tapping a row opens that screen in edit mode with the record's fields, and
 * a long press offers removal, after which the list reloads for the current date range.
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

public class ListaRefeicoes extends ActivityWithDatePicker{
	
	Button cadastrar;
	LinearLayout tvAddItem, lHeaderLista;
	int tipoRefeicao;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lista_refeicoes);
        super.setView("Refeicao");

        Intent extras = getIntent();
        // -1 when the extra is missing; no case of the switch below matches it, so the header
        // keeps its layout background, yet the value still goes to the parent and to the add
        // screen.
        tipoRefeicao = extras.getIntExtra("tipoRefeicao", -1);
        super.setTipoRefeicao(tipoRefeicao);
        
        try {
            // The meal type is part of the reported screen path; type 1 reports home/refeicao/1.
            WebtrendsDataCollector.getInstance().onScreenView("home/refeicao/"+tipoRefeicao, "onCreate ListaRefeicoes", "onCreate", null, null);
        } catch (IllegalWebtrendsParameterValueException e) { WebtrendsDataCollector.getLog().d(e.getMessage());	}
        
        cadastrar = (Button) findViewById(R.id.novo_valor);
        tvAddItem = (LinearLayout) findViewById(R.id.tvAdicionarItem);
        lHeaderLista = (LinearLayout) findViewById(R.id.llHeaderLista);
        
        // Values 0 to 3 each set their own header drawable; any other value leaves the background
        // unchanged.
        switch(tipoRefeicao){
    	case 0:
    		lHeaderLista.setBackgroundResource(R.drawable.header_cafe_manha);
    		break;
    	case 1:
    		lHeaderLista.setBackgroundResource(R.drawable.header_almoco);
    		break;
    	case 2:
    		lHeaderLista.setBackgroundResource(R.drawable.header_jantar);
    		break;
    	case 3:
    		lHeaderLista.setBackgroundResource(R.drawable.header_outras_refeicoes);
    		break;
        }
        tvAddItem.setOnClickListener(abrircadastro);
        cadastrar.setOnClickListener(abrircadastro);
    }
	
	private View.OnClickListener abrircadastro = new View.OnClickListener() {
        public void onClick(View v) {
        	// The date being viewed is saved in preferences before the add screen opens, under the
        	// same setter the medication screen also uses.
        	prefs.setCurrentGlicemiaScreen(getDateAtual());
        	final Intent i = new Intent(ListaRefeicoes.this,CadastroDeRefeicoes.class);
        	i.putExtra("tipoRefeicao", tipoRefeicao);
            startActivity(i);
        }
	};

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		int position = info.position;

		menu.setHeaderTitle("Registro de Refeição");
		// As in the other list screens, the row position becomes the item id and is read back in
		// onContextItemSelected.
		menu.add(0, position , 0, "Remover");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getOrder() == 0) {	
			ItemListView itemLista = adapter.getItem(item.getItemId());
			myDbHelper.apagarRefeicao(itemLista.getId());
			// Reloads with the parent's current start and end dates, so the date filter stays as
			// the user left it.
			super.createListView(super.getDateIni(), super.getDateFim());
	    } 
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		ItemListView itemLista = adapter.getItem(position);
		final Intent i = new Intent(ListaRefeicoes.this,CadastroDeRefeicoes.class);
		// Each of the row's fields goes in its own extra, alongside edicao set to true and the
		// record id.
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
