/*
 * Lists glucose readings for the date range kept by ActivityWithDatePicker and lets the user add,
 * edit or remove them. The button and the add-item row both open CadastroDeGlicemia empty, while
 * tapping a row opens it with the reading's fields as extras. In both paths a day is first stored
 * in SharedPrefsHelper for the form. A long press offers removal, which deletes the row and
 * rebuilds the list.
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

public class Glicemia extends ActivityWithDatePicker implements
        AdapterView.OnItemClickListener
{

    Button cadastrar;
    LinearLayout tvAddItem;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glicemia);

        myDbHelper = new DataBaseHelper(this);
        prefs = new SharedPrefsHelper(this);
        super.setView("Glicemia");
        super.setTabela("medida");

        try
        {
        	WebtrendsDataCollector.getInstance().onScreenView("/home/glicemia","onCreate Glicemia","onCreate",null,null);
        } 
        catch (IllegalWebtrendsParameterValueException e)
        {
            // Log an error message as the argument supplied was incorrectly formatted
           WebtrendsDataCollector.getLog().d(e.getMessage());
        }

        cadastrar = (Button) findViewById(R.id.novo_valor);

        tvAddItem = (LinearLayout) findViewById(R.id.tvAdicionarItem);

        cadastrar.setOnClickListener(abrircadastro);
        tvAddItem.setOnClickListener(abrircadastro);

     

    }

    /**
     * One listener serves both the button and the add-item row.
     */
    private final View.OnClickListener abrircadastro = new View.OnClickListener()
    {
        public void onClick(View v)
        {

            prefs.setCurrentGlicemiaScreen(getDateAtual());

            tvAddItem.setVisibility(View.GONE);

            Intent i = new Intent(Glicemia.this, CadastroDeGlicemia.class);

            startActivity(i);
        }
    };

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;

        menu.setHeaderTitle("Registro de Glicemia");
        // The row's list position is stored as the menu item id, with group and order 0, so
        // onContextItemSelected can find the row again; a long press on the third row gives id 2.
        menu.add(0, position, 0, "Remover");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ItemListView itemLista = adapter.getItem(position);

        Intent i = new Intent(this, CadastroDeGlicemia.class);

        // The form takes the reading's day from the preferences, as on the add path.
        prefs.setCurrentGlicemiaScreen(getDateIni());

        // The add path stores getDateAtual, but editing stores getDateIni; the reading's own hour
        // is sent separately in glicemiahora.
        i.putExtra("edicao", true);
        i.putExtra("glicemiaId", itemLista.getId());
        i.putExtra("glicemiaMedida", itemLista.getMedida());
        i.putExtra("glicemiajejum", itemLista.isJejum());
        i.putExtra("glicemiahora", itemLista.getHora());

        startActivity(i);
    }

    public boolean onContextItemSelected(MenuItem item)
    {
        // Every item added in onCreateContextMenu has order 0, so this branch handles Remover, and
        // its item id is read back as the adapter position.
        if (item.getOrder() == 0)
        {
            ItemListView itemLista = adapter.getItem(item.getItemId());
            myDbHelper.apagarGlicemia(itemLista.getId());
            // The list is rebuilt for the same range so the deleted row disappears and positions
            // match the adapter again.
            super.createListView(getDateIni(), getDateFim());
        }
        return true;
    }

    @Override
    public void onBackPressed()
    {

        // finish is called before the default back handling, which would also finish the activity.
        finish();
        super.onBackPressed();
    }

}
