/*
 * Builds list rows for ItemListView items, choosing one of several row layouts by the key string
 * given at construction. getView inflates a new row on every call and fills it from the item's
 * typed fields, or, for "Resumo", from the generic dado1..dado7 strings, whose meaning depends on
 * the item's tipo. Times are shown as HH:mm in the pt-BR locale. Numeric amounts pass through
 * valorAdequado, which shows whole numbers without decimals and rounds the rest to two places. The
 * adapter keeps the caller's list rather than a copy, so positions index straight into it.
 */
package com.jalnenor.glicocare.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.glicocare.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AdapterListView extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final ArrayList<ItemListView> itens;
	private final String viewLayout;
	private BigDecimal bd;
	private Context mContext;

	public AdapterListView(Context context, ArrayList<ItemListView> itens, String v) {
		this.itens = itens; 
		this.viewLayout = v;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public ItemListView getItem(int position) {
		return itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when earlier items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemListView item = itens.get(position);

		if(viewLayout == "Glicemia") {
			view = mInflater.inflate(R.layout.itens_lista_glicemia, null);
			((TextView)view.findViewById(R.id.hora)).setText(item.getHora());
			((TextView)view.findViewById(R.id.medida)).setText(String.valueOf(item.getMedida()));
			((ImageView)view.findViewById(R.id.jejum)).setImageResource(
					item.isJejum() == 1 ? R.drawable.refeicao_jejum : R.drawable.refeicao_nao_jejum
					);

		} else if(viewLayout == "AtividadesFisicas") {
			view = mInflater.inflate(R.layout.itens_lista_atividades, null);
			// getDate() is epoch milliseconds; the pattern gives a 24-hour time such as "14:05" in
			// the device's time zone.
			long date = item.getDate();
			Date dtAtividade = new Date(date);
			Locale Brazil = new Locale("pt", "BR");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Brazil);
			String stringDataAtividade = sdf.format(dtAtividade);

			((TextView)view.findViewById(R.id.descricaoAtividade)).setText(item.getDescricao());
			((TextView)view.findViewById(R.id.duracaoAtividade)).setText(String.valueOf(item.getTempo()) + " Minutos");
			((TextView)view.findViewById(R.id.dataAtividade)).setText(stringDataAtividade);
		} else if(viewLayout =="Anotacoes"){
			view = mInflater.inflate(R.layout.itens_lista_anotacoes, null);
			long date = item.getDate();
			Date dtAtividade = new Date(date);
			Locale Brazil = new Locale("pt", "BR");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Brazil);
			String stringDateAnotacao = sdf.format(dtAtividade);

			((TextView)view.findViewById(R.id.descricaoAnotacao)).setText(item.getDescricao());
			((TextView)view.findViewById(R.id.dataAnotacao)).setText(stringDateAnotacao);
		} else if(viewLayout =="Medicamentos"){
			// quantidadeMedicamento shows getDescricao() because the medication constructor of
			// ItemListView stores the quantity string in descricao.
			view = mInflater.inflate(R.layout.itens_lista_medicamentos, null);
			long date = item.getDate();
			Date dtAtividade = new Date(date);
			Locale Brazil = new Locale("pt", "BR");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Brazil);
			String stringDateAnotacao = sdf.format(dtAtividade);

			((TextView)view.findViewById(R.id.nomeMedicamento)).setText(item.getMedicamento());
			((TextView)view.findViewById(R.id.quantidadeMedicamento)).setText(item.getDescricao());
			((TextView)view.findViewById(R.id.dataMedicamento)).setText(stringDateAnotacao);
		} else if (viewLayout =="Dicas") {
			view = mInflater.inflate(R.layout.item_lista_dica, null);

			((TextView)view.findViewById(R.id.descricao)).setText(item.getDescricao());
		} else if (viewLayout =="Refeicao") {
			view = mInflater.inflate(R.layout.item_lista_refeicao, null);

			// getIdentifier looks up a drawable named alimento_tipo_<n> at runtime, e.g.
			// alimento_tipo_3 for food type 3, and returns 0 when no such drawable exists.
			int resID = mContext.getResources().getIdentifier("alimento_tipo_" + item.getAlimento_tipo(), "drawable", mContext.getPackageName());
			((ImageView)view.findViewById(R.id.imgTipoRefeicao)).setImageResource(resID);
			((TextView)view.findViewById(R.id.tvNomeAlimento)).setText(item.getDescricao());
			
			String porcao = item.getUnidade();
			double qtd = item.getQuantidade();
			// The int copy lets valorAdequado tell whole numbers from fractional ones.
			int iQtd = (int) qtd;
						
			((TextView)view.findViewById(R.id.tvProcaoQuantidade)).setText(porcao + " (" + valorAdequado(qtd, iQtd) + ")");

			long date = item.getDate();
			Date dtAtividade = new Date(date);
			Locale Brazil = new Locale("pt", "BR");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Brazil);
			String horaAlimento = sdf.format(dtAtividade);
			
			double kcal = item.getCaloria();
			int iKcal = (int) kcal;			
			double carboidrato = item.getCarboidrato();
			int iCarboidrato = (int) carboidrato;			
			((TextView)view.findViewById(R.id.tvHoraKcalCarb)).setText(horaAlimento + " - " + valorAdequado(kcal, iKcal) + "  kcal - " + valorAdequado(carboidrato, iCarboidrato) + "g carb.");

		} else if (viewLayout =="Lembrete") {
			view = mInflater.inflate(R.layout.itens_lista_lembrete, null);

			((TextView)view.findViewById(R.id.dataLembrete)).setText(item.getHora());
			((TextView)view.findViewById(R.id.descricaoLembrete)).setText(item.getDescricao());
			((ImageView)view.findViewById(R.id.imgOnOff)).setImageResource(
					item.ativo() == 1 ? R.drawable.lembrete_ativo : R.drawable.lembrete_inativo
					);

		} else if (viewLayout =="Resumo") {
			view = mInflater.inflate(R.layout.item_lista_resumo, null);						
			// tipo decides how the dado fields are read: tipo_medida uses dado1 as the mg/dL value
			// and dado2 as the fasting flag (1 means fasting); tipo_exercicio and tipo_remedio
			// show dado2 on the first line; tipo_alimento reads dado1 as the name, dado2 as carbs,
			// dado3 as kcal, dado4 as the portion, dado5 as the quantity and dado7 as the food
			// type. tipo must not be null, since equals is called on it.
			String tipo = item.getTipo();
			
			// For foods the icon comes from dado7 further down; for every other type the tipo
			// string itself is the drawable name.
			if(!tipo.equals("tipo_alimento")){			
				int resID = mContext.getResources().getIdentifier(tipo, "drawable", mContext.getPackageName());
				((ImageView)view.findViewById(R.id.ImgTipo)).setImageResource(resID);
			}
			
			((ImageView)view.findViewById(R.id.imgJejum)).setVisibility(View.GONE);

			// In Resumo rows the glucose block starts hidden, and only the tipo_medida branch
			// swaps it in for the text block.
			long date = item.getDate();
			Date dtAtividade = new Date(date);
			Locale Brazil = new Locale("pt", "BR");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Brazil);
			String horaAlimento = sdf.format(dtAtividade);

			((TextView)view.findViewById(R.id.tvHora)).setText(horaAlimento);
			((TextView)view.findViewById(R.id.tvHeader)).setText(item.getDado1());
			
			((LinearLayout)view.findViewById(R.id.llGlicemia)).setVisibility(View.GONE);
			
			//Glicemia
			if(tipo.equals("tipo_medida")){
				
				((TextView)view.findViewById(R.id.tvHeaderGlicemia)).setText(item.getDado1() + " mg/dL");
				((LinearLayout)view.findViewById(R.id.llTexto)).setVisibility(View.GONE);
				((LinearLayout)view.findViewById(R.id.llGlicemia)).setVisibility(View.VISIBLE);
				
				((ImageView)view.findViewById(R.id.imgJejum)).setVisibility(View.VISIBLE);
				((ImageView)view.findViewById(R.id.imgJejum)).setImageResource(
						Integer.parseInt(item.getDado2()) == 1 ? R.drawable.refeicao_jejum : R.drawable.refeicao_nao_jejum
						);
				
			}
			
			//AtividadesFisicas
			if(tipo.equals("tipo_exercicio")){				
				((TextView)view.findViewById(R.id.tvLinhaUm)).setText(item.getDado2() + " min");
			}	
			
			//Medicamentos
			if(tipo.equals("tipo_remedio")){								
				((TextView)view.findViewById(R.id.tvLinhaUm)).setText(item.getDado2());
			}
			
			//Alimentos
			if(tipo.equals("tipo_alimento")){
				int resID = mContext.getResources().getIdentifier("alimento_tipo_" + item.getDado7(), "drawable", mContext.getPackageName());
				((ImageView)view.findViewById(R.id.ImgTipo)).setImageResource(resID);
				
				((TextView)view.findViewById(R.id.tvHeader)).setText(item.getDado1());
				
				String porcao = item.getDado4();
				// dado2, dado3 and dado5 must be numeric strings here, or Double.parseDouble
				// throws.
				double qtd = Double.parseDouble(item.getDado5());
				int iQtd = (int) qtd;
							
				((TextView)view.findViewById(R.id.tvLinhaUm)).setText(porcao + " (" + valorAdequado(qtd, iQtd) + ")");
				
				double kcal = Double.parseDouble(item.getDado3());
				int iKcal = (int) kcal;			
				double carboidrato = Double.parseDouble(item.getDado2());
				int iCarboidrato = (int) carboidrato;			
				((TextView)view.findViewById(R.id.tvLinhaDois)).setText(valorAdequado(kcal, iKcal) + "  kcal - " + valorAdequado(carboidrato, iCarboidrato) + "g carb.");
			}

		} 

		return view;
	}

	/**
	 * Whole values come back as plain integers and others rounded half-even to two places:
	 * valorAdequado(2.0, 2) gives "2" and valorAdequado(1.256, 1) gives "1.26", because 1.256 > 1.
	 */
	private String valorAdequado(double vDou, int vInt){

		bd = new BigDecimal(vDou).setScale(2, RoundingMode.HALF_EVEN);

		return vDou > vInt ? String.valueOf(bd.doubleValue()) : String.valueOf(vInt);

	}

}
