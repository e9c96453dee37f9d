/*
 * Backs a list view with the list passed in, which is stored as given and not copied. The count,
 * each item and each row's text come straight from that list, position by position.
 */
package com.jalnenor.glicocare.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenor.glicocare.R;

import java.util.ArrayList;

/**
 * Lists the names of the user's medicines, one row each.
 */
public class AdapterListMedicamentos extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final ArrayList<ItemListMedicamentos> itens;

	public AdapterListMedicamentos(Context context, ArrayList<ItemListMedicamentos> itens) {
		this.itens = itens;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public ItemListMedicamentos getItem(int position) {
		return itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so the id is not tied to the item itself.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the passed-in view is not reused. The row then
		// shows the medicine name of the item at that position.
		view = mInflater.inflate(R.layout.itens_lista_filtro_refeicoes, null);
		((TextView) view.findViewById(R.id.nomeMedicamento)).setText(itens.get(position).getMedicamento());
		return view;
	}
}
