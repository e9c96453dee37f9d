/*
 * Shows the records of a single day in a list, with a date picker, previous/next-day buttons and a
 * "today" button to pick the day. The shared fields are set in onStart, and the view that holds
 * tabela, viewLayout and tipoRefeicao decides which data is loaded. Every change of date passes
 * through the picker and then through createListView, which queries DataBaseHelper for the
 * millisecond range from getDateIni to getDateFim. ConfiguraDatePicker then refreshes the date
 * label. The label is also what turns the picker panel's sliding animation on and off.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnenor.glicocare.util.AdapterListView;
import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.jalnenor.glicocare.util.SharedPrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 *
 * <p>
 * Esta classe é listview genérica que server para todas as outras listviews
 * apenas alterando o layout a ser exibido que é definida na classe que é
 * chamada como parâmetro.
 * </p>
 **/
public class ActivityWithDatePicker extends Activity implements
		AdapterView.OnItemClickListener {
	public Context context;
	Button cadastrar;
	ListView lista;
	DataBaseHelper myDbHelper;
	/**
	 * A value of -1 means the list is queried by the table name in tabela; any other value means
	 * it is queried by this meal type.
	 */
	int tipoRefeicao = -1;
	/**
	 * This stays false while hideShowDatePicker's 400 ms slide runs, so taps that arrive during it
	 * are ignored.
	 */
	boolean animacaoTerminou = true;
	TextView tvAlertaRefeicao;
	private String tabela;
	AlphaAnimation aparece;
	AlphaAnimation desaparece;
	ArrayList<ItemListView> itens;
	AdapterListView adapter;
	ImageButton bAvancaDia;
	ImageButton bVoltaDia;
	Button hoje;
	LinearLayout dataScreen;
	LinearLayout tvAddItem;
	/**
	 * This is the picker panel's height, measured in onWindowFocusChanged, and it is the distance
	 * that the list and the yellow notice slide.
	 */
	int alturaTimePicker;
	TextView tvDataAtual;
	SharedPrefsHelper prefs;
	Locale Brazil;
	String viewLayout;
	DatePicker datePickerFiltro;

	/**
	 * This holds the timestamp of the latest item for the current view; 0 means there is none, and
	 * the picker then opens on the current date.
	 */
	long lngUltimoItem = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();

		myDbHelper = new DataBaseHelper(ActivityWithDatePicker.this);
		prefs = new SharedPrefsHelper(this);
		cadastrar = (Button) findViewById(R.id.novo_valor);
		hoje = (Button) findViewById(R.id.hoje);
		lista = (ListView) findViewById(R.id.lista);
		datePickerFiltro = (DatePicker) findViewById(R.id.datePickerFiltro);
		dataScreen = (LinearLayout) findViewById(R.id.dataScreen);
		tvAddItem = (LinearLayout) findViewById(R.id.tvAdicionarItem);
		bAvancaDia = (ImageButton) findViewById(R.id.btNextDay);
		bVoltaDia = (ImageButton) findViewById(R.id.btBackDay);

		Date ultimaData;

		// The source of the latest timestamp depends on viewLayout, so setView has to be called
		// before onStart runs; any other layout name leaves the value at 0.
		if (viewLayout == "Glicemia") {
			lngUltimoItem = prefs.getCurrentGlicemiaScreen();
		} else if (viewLayout == "AtividadesFisicas") {
			lngUltimoItem = myDbHelper.getUltimaAtividade();
		} else if (viewLayout == "Anotacoes") {
			lngUltimoItem = myDbHelper.getUltimaAnotacao();
		} else if (viewLayout == "Medicamentos") {
			lngUltimoItem = myDbHelper.getUltimoMedicamentoCadastrado();
		} else if (viewLayout == "Refeicao") {
			lngUltimoItem = prefs.getDataRefeicao();
		} else if (viewLayout == "Resumo") {
			lngUltimoItem = prefs.getDataResumo();
		}

		if (lngUltimoItem == 0) {
			ultimaData = new Date();
			// When nothing has been recorded, the add-item notice is shown, except in the summary
			// view.
			if (viewLayout != "Resumo") {
				tvAddItem.setVisibility(View.VISIBLE);
			}
		} else {
			ultimaData = new Date(lngUltimoItem);
			tvAddItem.setVisibility(View.GONE);
		}

		aparece = new AlphaAnimation(0.0f, 1.0f);
		desaparece = new AlphaAnimation(1.0f, 0.0f);
		desaparece.setDuration(0);
		aparece.setDuration(1000);
		Brazil = new Locale("pt", "BR");

		// The Date getters count years from 1900 and months from 0, which is why 1900 is added
		// here and the month is passed unchanged to the picker.
		datePickerFiltro.init(ultimaData.getYear() + 1900,
				ultimaData.getMonth(), ultimaData.getDate(),
				setCurrentTimeOnPicker);
		registerForContextMenu(lista);
		lista.setOnItemClickListener(this);

		ConfiguraDatePicker();

		lista.setScrollbarFadingEnabled(true);

		hoje.setOnClickListener(irParaHoje);
		bAvancaDia.setOnClickListener(avancaDia);
		bVoltaDia.setOnClickListener(voltaDia);

		// desaparece has a duration of 0, so the picker panel starts out hidden while the list
		// fades in over one second.
		dataScreen.startAnimation(desaparece);
		lista.startAnimation(aparece);

	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onStart has set the picker's date, so the first list covers the restored
		// day or the current day.
		createListView(getDateIni(), getDateFim());

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// guarda a altura do seletor de data (usada nas animações) e o esconde
		alturaTimePicker = dataScreen.getHeight();
		dataScreen.setVisibility(View.GONE);
	}

	/**
	 * define o nome da tabela a ser consultada
	 * 
	 * @param tab
	 *            tabela
	 */
	public void setTabela(String tab) {
		this.tabela = tab;
	}

	/**
	 * Define o nome do layout a ser exibido
	 * 
	 * @param oViewLayout
	 *            nome do layout
	 */
	public void setView(String oViewLayout) {
		this.viewLayout = oViewLayout;
	}

	/**
	 * Seta o tipo da refeicao desejada
	 * 
	 * @param idTipoRefeicao
	 *            tipo da refeicao
	 */
	public void setTipoRefeicao(int idTipoRefeicao) {
		this.tipoRefeicao = idTipoRefeicao;
	}

	/**
	 * This moves the picker forward by one day, but only while the label does not read "Hoje",
	 * which keeps the selection from going past the current date. For example, 31 Jan is past its
	 * month's last day (31), so the month becomes 1 and the day 1, giving 1 Feb. On 31 Dec the
	 * month is above 10, so the result wraps to 0, the year goes up by one, and the date becomes 1
	 * Jan.
	 */
	private final View.OnClickListener avancaDia = new View.OnClickListener() {
		public void onClick(View v) {

			if (!tvDataAtual.getText().equals("Hoje")) {

				Calendar calendr = Calendar.getInstance();
				calendr.set(datePickerFiltro.getYear(),
						datePickerFiltro.getMonth(),
						datePickerFiltro.getDayOfMonth(), 00, 00);
				int lastDate = calendr.getActualMaximum(Calendar.DATE);

				Date tdt = new Date(datePickerFiltro.getYear() - 1900,
						datePickerFiltro.getMonth(),
						datePickerFiltro.getDayOfMonth());
				int day = 1;
				int month = tdt.getMonth();
				if ((datePickerFiltro.getDayOfMonth() + 1) > lastDate) {

					if (datePickerFiltro.getMonth() > 10) {

						month = 0;
						tdt.setYear(tdt.getYear() + 1);
					} else {
						month++;
					}
				} else {
					day = tdt.getDate() + 1;
				}

				int year = tdt.getYear() + 1900;
				datePickerFiltro.init(year, month, day,
						setCurrentTimeOnPicker);

				createListView(getDateIni(), getDateFim());

				ConfiguraDatePicker();

			}
		}

	};

	/**
	 * This moves the picker back by one day. If the current day is 1, the calendar is moved to the
	 * previous month (or to December of the previous year) and set to that month's last day.
	 * Because the picker is then given day - 1, lastDate + 1 is stored so the result ends on that
	 * last day. For example, 1 Mar 2023 goes to February, lastDate is 28, day is 29, and the
	 * picker gets 28 Feb. On any other day, such as 5 Mar, the picker gets 4 Mar.
	 */
	private final View.OnClickListener voltaDia = new View.OnClickListener() {
		public void onClick(View v) {

			int lastDate = 0;
			boolean mudouMes = false;
			Calendar calendr = Calendar.getInstance();
			calendr.set(datePickerFiltro.getYear(),
					datePickerFiltro.getMonth(),
					datePickerFiltro.getDayOfMonth(), 00, 00);

			if ((datePickerFiltro.getDayOfMonth() - 1) < 1) {
				calendr.set(Calendar.MONTH, datePickerFiltro.getMonth() - 1);
			}

			if ((datePickerFiltro.getDayOfMonth() - 1) < 1
					&& datePickerFiltro.getMonth() < 1) {
				calendr.set(Calendar.MONTH, 11);
				calendr.set(Calendar.YEAR, datePickerFiltro.getYear() - 1);
			}

			if ((datePickerFiltro.getDayOfMonth() - 1) < 1) {
				lastDate = calendr.getActualMaximum(Calendar.DATE);
				calendr.set(Calendar.DATE, lastDate);
				mudouMes = true;
			}

			int year = calendr.get(Calendar.YEAR);
			int month = calendr.get(Calendar.MONTH);
			int day;
			if (!mudouMes) {

				day = calendr.get(Calendar.DATE);
			} else {
				day = lastDate + 1;
			}
			datePickerFiltro.init(year, month, day - 1,
					setCurrentTimeOnPicker);

			createListView(getDateIni(), getDateFim());

			ConfiguraDatePicker();

		}

	};
	/**
	 * Every date change in the picker comes here. If the chosen day begins after the current
	 * moment, the picker is reset to today, so future days can't be selected. The label and the
	 * list are then rebuilt for the day that results.
	 */
	public final DatePicker.OnDateChangedListener setCurrentTimeOnPicker = new DatePicker.OnDateChangedListener() {

		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			if (isDateAfter(view)) {

				Calendar mCalendar = Calendar.getInstance();
				view.init(mCalendar.get(Calendar.YEAR),
						mCalendar.get(Calendar.MONTH),
						mCalendar.get(Calendar.DAY_OF_MONTH), this);
			}
			ConfiguraDatePicker();
			createListView(getDateIni(), getDateFim());
			lista.startAnimation(aparece);

		}
	};

	private final View.OnClickListener irParaHoje = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Date dataAtual = new Date();

			datePickerFiltro
					.init(dataAtual.getYear() + 1900, dataAtual.getMonth(),
							dataAtual.getDate(), setCurrentTimeOnPicker);

			SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Brazil);
			String Hoje = sdf2.format(dataAtual);

			// The label and list are refreshed here only when the picker really shows the current
			// date, compared as dd/MM/yyyy strings.
			if (Hoje.equals(sdf2.format(getDateIni()))) {
				tvDataAtual.setText("Hoje");
				ConfiguraDatePicker();
				createListView(getDateIni(), getDateFim());
				lista.startAnimation(aparece);
			}

		}
	};

	/**
	 * Retorna dados da data setada no inicio de cada dia
	 * 
	 * @return Data no formato UNIX do dia setado
	 */
	public long getDateIni() {

		// The result is the first millisecond of the selected day in the device's time zone; it is
		// the lower bound of the list query.
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePickerFiltro.getYear(),
				datePickerFiltro.getMonth(),
				datePickerFiltro.getDayOfMonth(), 00, 00, 00);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTimeInMillis();
	}

	/**
	 * Retorna dados da data setada no final de cada dia
	 * 
	 * @return Data no formato UNIX do dia setado
	 */
	public long getDateFim() {

		Calendar calendar = Calendar.getInstance();
		calendar.set(datePickerFiltro.getYear(),
				datePickerFiltro.getMonth(),
				datePickerFiltro.getDayOfMonth(), 23, 59, 59);
		// The result is the last millisecond of the selected day (23:59:59.999), so records
		// timestamped anywhere in that day fall within the range.
		calendar.set(Calendar.MILLISECOND, 999);

		return calendar.getTimeInMillis();
	}

	/**
	 * This returns true when midnight of the picker's day comes after the current instant. Today
	 * therefore gives false and tomorrow gives true.
	 */
	public boolean isDateAfter(DatePicker tempView) {
		Calendar mCalendar = Calendar.getInstance();

		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(tempView.getYear(), tempView.getMonth(),
				tempView.getDayOfMonth(), 0, 0, 0);

		return tempCalendar.after(mCalendar);

	}

	/**
	 * Retorna a data no formato unix a partir da combinação de data do
	 * datepicker com a hora atual do usuário
	 * 
	 * @return Data no formato UNIX do dia setado na hora atual
	 */
	public long getDateAtual() {

		// The picker's date is combined with the current hour and minute. The seconds and
		// milliseconds stay those of the current moment, because only the five fields passed in
		// are changed.
		Calendar calendar = Calendar.getInstance();
		Date dtHoraMinutoAtual = new Date();
		calendar.set(datePickerFiltro.getYear(),
				datePickerFiltro.getMonth(),
				datePickerFiltro.getDayOfMonth(),
				dtHoraMinutoAtual.getHours(),
				dtHoraMinutoAtual.getMinutes());

		return calendar.getTimeInMillis();
	}

	/**
	 * Função que cria a Listview de acordo com o layout da classe herdada a
	 * partir dos dados do banco de dados
	 * 
	 * @param dataIni
	 *            formato UNIX
	 * @param dataFim
	 *            formato UNIX
	 */
	protected void createListView(long dataIni, long dataFim) {
		// The notice's visibility set by this call is then replaced, further down, by one that
		// depends on whether the day's list is empty.
		exibirEsconderAlertaAmarelo();

		if (tipoRefeicao == -1) {

			itens = myDbHelper.whichTable(dataIni, dataFim, tabela);
		} else {
			itens = myDbHelper.whichTable(dataIni, dataFim, tipoRefeicao);
		}

		if (itens.isEmpty()) {
			tvAddItem.setVisibility(View.VISIBLE);
		} else {
			tvAddItem.setVisibility(View.GONE);
		}
		adapter = new AdapterListView(ActivityWithDatePicker.this, itens, viewLayout);
		lista.setAdapter(adapter);
		lista.setCacheColorHint(Color.TRANSPARENT);

	}

	/**
	 * The label reads "Hoje" and the forward button is hidden when the picker shows the current
	 * date; otherwise the label gives the weekday and the date in pt-BR. avancaDia relies on this
	 * label's text.
	 */
	private void ConfiguraDatePicker() {
		tvDataAtual = (TextView) findViewById(R.id.tvData);

		Date dataAtual = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd/MM/yyyy", Brazil);
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Brazil);
		String Hoje = sdf2.format(dataAtual);
		String data;
		if (Hoje.equals(sdf2.format(getDateIni()))) {
			data = "Hoje";
			bAvancaDia.setVisibility(View.INVISIBLE);
		} else {
			data = sdf.format(getDateIni());
			bAvancaDia.setVisibility(View.VISIBLE);
		}

		tvDataAtual.setText(data);
		tvDataAtual.setOnClickListener(hideShowDatePicker);
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	

	/**
	 * This shows or hides the picker panel. When the panel appears, the list and the notice start
	 * one panel height higher and slide down to their place; when it hides, they start one panel
	 * height lower and slide up. slideData moves nothing and serves only as a 400 ms timer whose
	 * end releases animacaoTerminou.
	 */
	public final View.OnClickListener hideShowDatePicker = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (animacaoTerminou) {
				animacaoTerminou = false;
				TranslateAnimation slideLista;
				TranslateAnimation slideTextoAmarelo;
				final TranslateAnimation slideData;
				if (dataScreen.getVisibility() == View.GONE) {
					dataScreen.setVisibility(View.VISIBLE);
					slideLista = new TranslateAnimation(0, 0,
							-alturaTimePicker, 0);
					slideTextoAmarelo = new TranslateAnimation(0, 0,
							-alturaTimePicker, 0);
				} else {
					slideLista = new TranslateAnimation(0, 0,
							alturaTimePicker, 0);
					slideTextoAmarelo = new TranslateAnimation(0, 0,
							alturaTimePicker, 0);
					dataScreen.setVisibility(View.GONE);
				}
				slideData = new TranslateAnimation(0, 0, 0, 0);

				slideLista.setDuration(400);
				slideData.setDuration(400);
				slideTextoAmarelo.setDuration(400);

				lista.startAnimation(slideLista);
				dataScreen.startAnimation(slideData);

				if (tvAddItem.getVisibility() == View.VISIBLE)
					tvAddItem.startAnimation(slideTextoAmarelo);

				slideData.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						lista.scrollTo(0, 0);

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						animacaoTerminou = true;

					}
				});
				
			}

		}
	};

	/**
	 * This shows the add-item notice when the current view has no latest timestamp (0), and hides
	 * it otherwise. It uses a local value, so the field set in onStart is left unchanged, and
	 * unlike onStart it also shows the notice in the summary view.
	 */
	public void exibirEsconderAlertaAmarelo() {
		long lngUltimoItem = 0;
		if (viewLayout == "Glicemia") {
			lngUltimoItem = prefs.getCurrentGlicemiaScreen();
		} else if (viewLayout == "AtividadesFisicas") {
			lngUltimoItem = myDbHelper.getUltimaAtividade();
		} else if (viewLayout == "Anotacoes") {
			lngUltimoItem = myDbHelper.getUltimaAnotacao();
		} else if (viewLayout == "Medicamentos") {
			lngUltimoItem = myDbHelper.getUltimoMedicamentoCadastrado();
		} else if (viewLayout == "Refeicao") {
			lngUltimoItem = prefs.getDataRefeicao();
		} else if (viewLayout == "Resumo") {
			lngUltimoItem = prefs.getDataResumo();
		}

		if (lngUltimoItem == 0) {
			tvAddItem.setVisibility(View.VISIBLE);
		} else {
			tvAddItem.setVisibility(View.GONE);
		}

	}
}
