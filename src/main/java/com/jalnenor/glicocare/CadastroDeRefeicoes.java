/*
 * Screen for adding or editing one food entry of a meal. Food names from DataBaseHelper.itens are
 * normalized on a background task into arrayLocal, whose indexes stay aligned with itens. Typing
 * in the search box filters them into arrayTemp and shows them in a ListView. Picking one loads
 * its unit, calories and carbs from the database and locks those fields; while locked, quantity
 * edits rescale calories and carbs from the per-unit values originalCal and originalCarb, and the
 * flag textoFoiAlteradoPorCodigo keeps manual-edit watchers from treating those results as new
 * per-unit values. Date and time live as text in the header views and are parsed back by getDate
 * on save or when opening the picker, whose choice is read from shared preferences in onResume.
 * Saving updates the entry by id when editing, otherwise inserts it with the meal type, then
 * closes the screen.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.jalnenor.glicocare.util.SharedPrefsHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CadastroDeRefeicoes extends Activity implements AdapterView.OnItemClickListener
{
	Button btsalvar;

	EditText search, unidade_num, unidade_text,
			 calorias, carboidratos;

	ImageButton calendario;

	/**
	 * Header views hold the shown date and time as text; getDate parses them back, so the formats
	 * must match what setToCalendar writes (HH:mm, dd, yyyy).
	 */
	TextView hora, ano, mes, dia_nome, dia_numero;

	Context context;

	/**
	 * Brazilian Portuguese locale, created in setToCalendar; getDate relies on that call having
	 * run first, which onCreate always does.
	 */
	Locale Brazil;
	
	/**
	 * Month as 1 to 12, taken from the shown date; getDate subtracts one for Calendar's zero-based
	 * months.
	 */
	int numeroMes;
	
	ListView lista;

	myAdpter adapter;

	/**
	 * arrayLocal holds normalized names in the same order as DataBaseHelper.itens, so an index in
	 * one finds the original in the other; arrayTemp holds the matches currently listed.
	 */
	ArrayList<String> arrayLocal, arrayTemp;
	ArrayList<ItemListView> itensAlimentos;

	String[] arraySplited;

	ProgressDialog progressDialog;

	/**
	 * edicao comes from the intent; id is the stored entry to update, -1 when absent; tipoRefeicao
	 * picks the header and is stored on insert.
	 */
	boolean edicao;
	int id, tipoRefeicao;
	
	/**
	 * Food type of the picked item, saved with the entry; reset to 0 when the search text is
	 * cleared or no match remains.
	 */
	int tipoAlimento = 0;

	DataBaseHelper myDbHelper;
	
	SharedPrefsHelper prefs;
	
	/**
	 * Set when the date picker is opened; lets onResume apply the picked date and lets
	 * setToCalendar overwrite the time even while editing. onResume clears it after use.
	 */
	boolean permitirAlterarCalendario = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cadastro_refeicao);
		
		myDbHelper = new DataBaseHelper(this);
		prefs = new SharedPrefsHelper(this);
		
		Intent i = getIntent();
		
		// -1 when absent, which falls to the switch default and leaves the layout's own header.
		this.tipoRefeicao = i.getIntExtra("tipoRefeicao",-1);
		this.edicao = i.getBooleanExtra("edicao",false);
		
		try
        {
        	WebtrendsDataCollector.getInstance().onScreenView("home/refeicao/cadastro/"+tipoRefeicao,
        			"onCreate CadastroDeRefeicoes", "onCreate", null, null);
        } 
        catch (IllegalWebtrendsParameterValueException e)
        {
        	WebtrendsDataCollector.getLog().d(e.getMessage());
        }

		context = this;

		arrayLocal = new ArrayList<String>();
		arrayTemp = new ArrayList<String>();

		adapter = new myAdpter();

		search = (EditText) findViewById(R.id.ref_search);

		unidade_num = (EditText) findViewById(R.id.ref_qunatidade_num);
		unidade_text = (EditText) findViewById(R.id.ref_quantidade_text);
		calorias = (EditText) findViewById(R.id.ref_caloria);
		carboidratos = (EditText) findViewById(R.id.ref_carboidrato);

		btsalvar = (Button) findViewById(R.id.salvar);

		calendario = (ImageButton) findViewById(R.id.calendario);

		ano = (TextView) findViewById(R.id.ano);
		mes = (TextView) findViewById(R.id.mes);
		dia_nome = (TextView) findViewById(R.id.dia_nome);
		dia_numero = (TextView) findViewById(R.id.dia_numero);
		hora = (TextView) findViewById(R.id.hora);

		// Builds the normalized food name list in the background
		new ConvertArray().execute("");

		LinearLayout lHeaderLista = (LinearLayout) findViewById(R.id.llHeaderLista);

		switch (tipoRefeicao)
		{
		case 0: // Café da manhã
			lHeaderLista.setBackgroundResource(R.drawable.header_cafe_manha);
			break;
		case 1: // Almoço
			lHeaderLista.setBackgroundResource(R.drawable.header_almoco);
			break;
		case 2: // Jantar
			lHeaderLista.setBackgroundResource(R.drawable.header_jantar);
			break;
		case 3: // outros
			lHeaderLista.setBackgroundResource(R.drawable.header_outras_refeicoes);
			break;
		default:
		}
	
		// These texts and the edit-mode texts below are set before the watchers are attached at
		// the end of onCreate, so none of them triggers a recalculation.
		this.calorias.setText("0");
		this.carboidratos.setText("0");
		
		if (this.edicao) {
			
			
			long  millis = i.getLongExtra("data",0);
			
			Date dtAtividade = new Date(millis);
			
			id = i.getIntExtra("refeicaoId", -1);
			String nome = i.getStringExtra("alimento");
			String unit = i.getStringExtra("unidadeMedida");
			quantidade = i.getDoubleExtra("quantidade", 0);
			double cal = i.getDoubleExtra("caloria", 0);
			double carb = i.getDoubleExtra("carboidrato", 0);
			tipoAlimento = i.getIntExtra("tipo", 0);
			// Stored totals are turned back into per-unit values so quantity changes can scale
			// them; e.g. 240 kcal at quantity 2 gives 120 per unit.
			originalCal = cal / quantidade;
			originalCarb = carb / quantidade;
			
			int iCal = (int) cal;
			int iCarb = (int) carb;
			int iQuantidade = (int) quantidade;
			
			// valorAdequado drops the decimals of whole numbers, so 120.0 shows as 120 and 120.5
			// as 120.5.
			calorias.setText(valorAdequado(cal, iCal));
			carboidratos.setText(valorAdequado(carb, iCarb));
			unidade_num.setText(valorAdequado(quantidade, iQuantidade));
			unidade_text.setText("" + unit);
			search.setText("" + nome);
			// setToCalendar skips the hour while editing, so the meal's own time is set here.
			hora.setText(new SimpleDateFormat("HH:mm", new Locale("pt", "BR")).format(dtAtividade));
			
			setToCalendar(dtAtividade.getTime());
		} else {
			
			// New entries start on the date kept in preferences for the current glucose screen; 0
			// there means now, as handled in setToCalendar.
			setToCalendar(prefs.getCurrentGlicemiaScreen());
		}
	
		this.calendario.setOnClickListener(this.abrirPicker);
		this.btsalvar.setOnClickListener(this.salvar);
		this.search.addTextChangedListener(this.filterTextWatcher);
		this.unidade_num.addTextChangedListener(this.quantidadeTextWatcher);
		this.carboidratos.addTextChangedListener(this.carboidratoTextWatcher);
		this.calorias.addTextChangedListener(this.caloriaTextWatcher);
		
		// On focus, reopens the suggestions for the text already typed, rebuilding arrayTemp from
		// scratch; in editing they are never shown.
		View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (search.getText().toString().length() >= 1 && !edicao) {
						lista.setVisibility(View.VISIBLE);
						arrayTemp.clear();
						montaAdapter(search.getText().toString());
						createListView(arrayTemp);
					} else {
						lista.setVisibility(View.GONE);
					}
				}
			}
		};
		this.search.setOnFocusChangeListener(listener);
		
		// Every listener above uses lista; it is assigned before onCreate returns, and no text
		// change fires in between.
		this.lista = (ListView) findViewById(R.id.lista);
		this.lista.setOnItemClickListener(this);
		
	}
	
	/**
	 * Rebuilds the timestamp from the header texts. hora must be HH:mm, e.g. "08:30" gives hour
	 * "08" and minute "30"; seconds are set to 0.
	 */
	private long getDate()
	{
		String oHora = hora.getText().toString().substring(0,2);
		String oMinuto = hora.getText().toString().substring(3,5);
		
		Calendar calendar = Calendar.getInstance(Brazil);
	    calendar.set(Integer.parseInt(ano.getText().toString()),this.numeroMes - 1,Integer.parseInt(dia_numero.getText().toString()),Integer.parseInt(oHora),Integer.parseInt(oMinuto),0);
	    return calendar.getTimeInMillis();
	}

	/**
	 * Writes the date parts of time into the header views, with 0 standing for the current moment.
	 * The hour is written only for new entries or after the picker was opened, so an edited entry
	 * keeps the time onCreate set.
	 */
	public void setToCalendar(long time)
	{
		Brazil = new Locale("pt", "BR");

		if(time == 0) {
			Calendar calendar = Calendar.getInstance();
		    time = calendar.getTimeInMillis();
		}

		SimpleDateFormat Fnome = new SimpleDateFormat("EEEE", Brazil);
		SimpleDateFormat Fdia = new SimpleDateFormat("dd", Brazil);
		SimpleDateFormat Fmes = new SimpleDateFormat("MMMM", Brazil);
		SimpleDateFormat FNumMes = new SimpleDateFormat("MM", Brazil);
		SimpleDateFormat Fano = new SimpleDateFormat("yyyy", Brazil);
		

		String nome = Fnome.format(time);
		String dia = Fdia.format(time);
		String mes = Fmes.format(time);
		String ano = Fano.format(time);
		this.numeroMes = Integer.parseInt(FNumMes.format(time));
		

		// Capitalizes weekday and month, e.g. "segunda-feira" becomes "Segunda-Feira" and "março"
		// becomes "Março".
		String temp = nome.replace("feira", "Feira");
		nome = temp.substring(0, 1).toUpperCase() + temp.substring(1);
		dia_nome.setText(nome);
		temp = mes;
		mes = temp.substring(0, 1).toUpperCase() + temp.substring(1);
		this.mes.setText(mes); 
		dia_numero.setText(dia);
		this.ano.setText(ano);

		if (!this.edicao || this.permitirAlterarCalendario)
		{
			SimpleDateFormat Fhora = new SimpleDateFormat("HH:mm", Brazil);
			
			String hora = Fhora.format(time);
			this.hora.setText(hora);
		}

	}
	
	 
	
	
	/**
	 * Adds to arrayTemp the original name of each food whose normalized text contains the
	 * normalized query and has a word starting with the query's first word. For "arroz br",
	 * "feijao com arroz branco" matches, while "oz" finds nothing in "arroz" since no word starts
	 * with it. The caller clears arrayTemp first; only the arrayLocal entries built so far are
	 * searched.
	 */
	public void montaAdapter(String s) {
		int y = 0;
		for (int i = 0; i <= this.arrayLocal.size() - 1; i++) {
			if (arrayLocal.get(i).contains(convert(s.trim()))) {
				arraySplited = arrayLocal.get(i).split(" ");
				for (y = 0; y <= arraySplited.length - 1; y++) { 
					// n marks the end of the query's first word, or its whole length when it has a
					// single word.
					int n = convert(s).trim().indexOf(" ");
					if (n < 0)
						n = convert(s).trim().length();
					if (arraySplited[y].startsWith(convert(s)
							.trim().substring(0, n))
							&& arrayLocal.get(i).contains(
									convert(s.trim()))) {
						// Same index into itens, since arrayLocal was filled from it in order;
						// break keeps a food from being added twice.
						arrayTemp.add(DataBaseHelper.itens.get(i));
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Lowercases, swaps the listed accented letters for plain ones and removes parentheses, so
	 * "Pão (francês)" becomes "pao frances"; searches compare both sides in this form.
	 */
	public String convert (String palavra) {
		palavra = palavra.toLowerCase().replace('í', 'i').replace('ú', 'u')
				.replace('ü', 'u').replace('ó', 'o').replace('ò', 'o')
				.replace('ô', 'o').replace('õ', 'o').replace('á', 'a')
				.replace('à', 'a').replace('â', 'a').replace('ã', 'a')
				.replace('ä', 'a').replace("(", "").replace(")", "")
				.replace('é', 'e').replace('ê', 'e').replace('ç', 'c');
		return palavra;
	}
	
	
	/**
	 * Fills arrayLocal off the main thread behind a cancelable progress dialog; searches made
	 * before it finishes see only part of the list.
	 */
	class ConvertArray extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(CadastroDeRefeicoes.this, "",
					"Carregando informações", true);
			progressDialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... params) {
			for (int i = 0; i <= DataBaseHelper.itens.size() - 1; i++) {
				arrayLocal.add(convert(DataBaseHelper.itens.get(i)));
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
		}
	}
	
	
	
	/**
	 * Replaces the shared adapter, which onItemClick and the search watcher read, so it always
	 * reflects the last built list.
	 */
	protected void createListView(ArrayList<String> itens) {
		adapter = new myAdpter(itens);
		lista.setAdapter(adapter);
	}
	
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
		
		// The picker leaves its choice in preferences; it is applied only after this screen opened
		// the picker, then the flag is cleared so later resumes keep the shown date.
		long dataSelecionadaView = this.prefs.getCurrentCustomDatePickerScreen();

		if(dataSelecionadaView != 0 && this.permitirAlterarCalendario) {
			setToCalendar(dataSelecionadaView);
			this.permitirAlterarCalendario = false;
		}
	}

	/**
	 * Shows plain strings in the suggestion list; a new row view is inflated on every call, and
	 * every item id is 0.
	 */
	class myAdpter extends BaseAdapter {

		private final LayoutInflater mInflater;
		ArrayList<String> BaseArray;

		public myAdpter(ArrayList<String> itens) {
			this.BaseArray = itens;
			this.mInflater = LayoutInflater.from(context);
		}

		public myAdpter() { 
			this.BaseArray = new ArrayList<String>();
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return this.BaseArray.size();
		}

		public Object getItem(int position) {
			return this.BaseArray.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = mInflater.inflate(R.layout.itens_lista_filtro_refeicoes, null);
			TextView nome = (TextView) view.findViewById(R.id.nomeMedicamento);
			nome.setText(this.BaseArray.get(position));
						
			return view;
		}
	}
	//botao voltar
		@Override
		public void onBackPressed() {
			// The first back press only hides an open suggestion list; the next one closes the
			// screen.
			if(this.lista.getVisibility() == View.VISIBLE) {
				this.lista.setVisibility(View.GONE);
			}
			else {
				finish();
				System.gc();
				super.onBackPressed(); 
			}
		}
		
		@Override
		protected void onDestroy() {
			finish();
			System.gc();
			super.onDestroy();
		}
		
	
		
	/**
	 * Opens the date picker on the date and time now shown.
	 */
	private final View.OnClickListener abrirPicker = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			permitirAlterarCalendario = true;
			Intent i = new Intent(CadastroDeRefeicoes.this,CustomDatePicker.class);
			i.putExtra("data",getDate());
			CadastroDeRefeicoes.this.startActivity(i);
		}
	};


	/**
	 * Checks the name, reads the fields and writes the entry, then closes the screen; with no name
	 * it only shows a message.
	 */
	private View.OnClickListener salvar= new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (search.getText().toString().equals(""))
			{
				Toast toast = Toast.makeText(CadastroDeRefeicoes.this,"Forneça ao menos o nome de um alimentos antes de salvar.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 200);
				toast.show();
			}
			else
			{
				double quantidade,valorCal,valorCarb;
				String unidadeMedida;

				// An empty quantity is saved as 1, and a lone "." as 0. The numbers are rounded to
				// two decimals, half-even.
				if(unidade_num.getText().toString().equals(""))
					quantidade = 1;
				else
				{
					// Prefixing "0" lets ".5" parse as 0.5 and "." as 0.0, and leaves "12" as 12.
					bd = new BigDecimal(Double.parseDouble("0" + unidade_num.getText().toString())).setScale(2, RoundingMode.HALF_EVEN);
					quantidade = bd.doubleValue();
				}

				if(unidade_text.getText().toString().equals(""))
					unidadeMedida = "";
				else
					unidadeMedida = unidade_text.getText().toString();

				if(calorias.getText().toString().equals(""))
					valorCal = 0;
				else
				{
					bd = new BigDecimal(Double.parseDouble("0" + calorias.getText().toString())).setScale(2, RoundingMode.HALF_EVEN);
					valorCal = bd.doubleValue();
				}

				if(carboidratos.getText().toString().equals(""))
					valorCarb = 0;
				else
				{
					bd = new BigDecimal(Double.parseDouble("0" + carboidratos.getText().toString())).setScale(2, RoundingMode.HALF_EVEN);
					valorCarb = bd.doubleValue();
				}

					// Updates never change the meal type; only inserts store tipoRefeicao.
					if(edicao) {
						if(id >= 0) {
							myDbHelper.updateRefeicao(id,search.getText().toString(),valorCarb,valorCal,unidadeMedida,quantidade,getDate(),tipoAlimento);
						}
						else {
							// With no valid id nothing is written, but the screen still closes
							// below.
							Toast.makeText(CadastroDeRefeicoes.this,"Houve um erro ao modificar esse registro.",Toast.LENGTH_LONG).show();
						}
					} else {

						myDbHelper.salvarRefeicao(search.getText().toString(), valorCarb, valorCal, unidadeMedida, quantidade,getDate(),tipoRefeicao,tipoAlimento);
					}
					finish();
				}

			}
		
	};

	/**
	 * onTextChanged runs before afterTextChanged, so the adapter count checked there is that of
	 * the list just built.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			if (s.toString().length() >= 1 && adapter.getCount() >= 1)
				lista.setVisibility(View.VISIBLE);
			else if (s.toString().length() == 0 || adapter.getCount() == 0)
			{
				// With no text or no match, the values of a previous pick are cleared.
				lista.setVisibility(View.GONE);
				unidade_text.setText("");
				calorias.setText("");
				carboidratos.setText("");
				tipoAlimento = 0;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count)
		{
			// Any typing unlocks the fields a pick had locked, so a hand-typed food can get its
			// own values.
			arrayTemp.clear();
			ativarControles();
			if (s.toString().equals(""))
				lista.setAdapter(null);
			else
				montaAdapter(s.toString());
			createListView(arrayTemp);
		}
	};

	/**
	 * Current quantity, shared by the watchers: the quantity watcher writes it, and the calorie
	 * and carb watchers divide by it.
	 */
	double quantidade;
	/**
	 * Per-unit calories and carbs, the base that quantity changes are multiplied by.
	 */
	double originalCal;
	double originalCarb;
	/**
	 * Scratch value reused by valorAdequado and the save handler.
	 */
	BigDecimal bd;
	/**
	 * True while the quantity watcher writes calories and carbs, so their watchers do not take
	 * those results as new per-unit values.
	 */
	boolean textoFoiAlteradoPorCodigo;

	private TextWatcher quantidadeTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count)
		{
			// Runs only while a pick keeps the fields locked; with them enabled, quantity changes
			// rescale nothing.
			if (!calorias.isEnabled() || !carboidratos.isEnabled())
			{
				textoFoiAlteradoPorCodigo = true;
				// Empty counts as 1 and a leading zero is added to a trailing dot, so "2." reads as
				// 2 and "." as 0 while the user is still typing.
				if (s.toString().equals(""))
					quantidade = 1;

				else if (s.toString().contains("."))
				{
					if (!s.toString().endsWith("."))
						quantidade = Double.parseDouble(s.toString());
					else
						quantidade = Double.parseDouble("0" + s.toString());
				}
				else
					quantidade = Integer.parseInt(s.toString());

				if (!calorias.getText().toString().equals(""))
				{
					// E.g. 52 per unit at quantity 0.3 gives 15.6, shown as 15.6; at quantity 2 it
					// gives 104, shown as 104.
					double d = quantidade*originalCal;
					int i = (int) (originalCal*quantidade);

					calorias.setText(valorAdequado(d,i));
				}
				else
					calorias.setText(String.valueOf(originalCal));

				if (!carboidratos.getText().toString().equals(""))
				{
					double d = quantidade*originalCarb;
					int i = (int) (originalCarb*quantidade);

					carboidratos.setText(valorAdequado(d,i));
				}
				else
					carboidratos.setText(String.valueOf(originalCarb));
				textoFoiAlteradoPorCodigo = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	/**
	 * A typed carb value is a total; dividing by the current quantity stores it per unit, e.g. 30
	 * at quantity 2 gives 15. Empty counts as 1, and a zero quantity stores 0.
	 */
	private TextWatcher carboidratoTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count)
		{
			if (!textoFoiAlteradoPorCodigo)
			{
				if (s.toString().equals(""))
					originalCarb = 1;

				else if (s.toString().contains("."))
				{
					if (!s.toString().endsWith("."))
						originalCarb = Double.parseDouble(s.toString());
					else
						originalCarb = Double.parseDouble("0" + s.toString());
				}
				else
					originalCarb = Integer.parseInt(s.toString());

				originalCarb = quantidade != 0 ? originalCarb / quantidade : 0;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	/**
	 * Same as the carb watcher, for calories.
	 */
	private TextWatcher caloriaTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count)
		{
			if (!textoFoiAlteradoPorCodigo)
			{
				if (s.toString().equals(""))
					originalCal = 1;

				else if (s.toString().contains("."))
				{
					if(!s.toString().endsWith("."))
						originalCal = Double.parseDouble(s.toString());
					else
						originalCal = Double.parseDouble("0" + s.toString());
				}
				else
					originalCal = Integer.parseInt(s.toString());

				originalCal = quantidade != 0 ? originalCal / quantidade : 0 ;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// Looks up the clicked name and fills the fields from the first result.
		itensAlimentos = myDbHelper.getItensAlimentacao(adapter.getItem(position).toString());

		// Setting the search text fires its watcher, which re-enables the fields, so setting the
		// quantity to 1 then rescales nothing; setting calories and carbs fires their watchers,
		// which overwrite the per-unit values, so those are assigned afterwards and the fields are
		// locked last.
		search.setText(itensAlimentos.get(0).getDescricao());
		unidade_text.setText(itensAlimentos.get(0).getUnidade());
		unidade_num.setText("1");
		// Values are cut to whole numbers, e.g. 52.7 becomes 52.
		calorias.setText(""+(int) itensAlimentos.get(0).getCaloria());
		carboidratos.setText(""+(int) itensAlimentos.get(0).getCarboidrato());
		originalCal = (int)itensAlimentos.get(0).getCaloria();
		originalCarb = (int)itensAlimentos.get(0).getCarboidrato();
		tipoAlimento = itensAlimentos.get(0).getAlimento_tipo();
		
		// The search watcher may have reopened the list when the name was set.
		lista.setVisibility(View.GONE);
		
		desativarControles();
	}
	
	private void ativarControles()
	{
		unidade_text.setEnabled(true);
		calorias.setEnabled(true);
		carboidratos.setEnabled(true);
	}
	
	private void desativarControles()
	{
		unidade_text.setEnabled(false);
		calorias.setEnabled(false);
		carboidratos.setEnabled(false);
	}
	
	/**
	 * Formats vDou with two decimals, half-even, when it exceeds its whole part vInt, otherwise as
	 * the integer: (120.5, 120) gives "120.5" and (120.0, 120) gives "120".
	 */
	private String valorAdequado(double vDou,int vInt)
	{
		bd = new BigDecimal(vDou).setScale(2, RoundingMode.HALF_EVEN);

		if (vDou > vInt)
			return String.valueOf(bd.doubleValue());
		else
			return String.valueOf(vInt);
	}

}
