/*
 * Shows one day's calorie and carbohydrate totals, overall and split into breakfast, lunch, dinner
 * and other, for the day held by a date picker. The picker alone holds the selected day: the back
 * and forward buttons, the today button and the picker's own change listener all set it, then
 * reload totals through CarregaValoresDia and refresh the date label through ConfiguraDatePicker.
 * getDateIni and getDateFim turn the picker's day into a millisecond range for the database query.
 * Tapping a meal row or the summary stores the day's start in shared preferences before opening
 * the list or summary screen.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;
import com.jalnenor.glicocare.util.SharedPrefsHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Refeicoes extends Activity{

	LinearLayout lCafe, lAlmoco, lJanta, lOutros, lHideShow, dataScreen, lSumario, lWraper;
	ImageButton bVoltaDia, bAvancaDia;
	Button btNovo, btHoje;
	TextView tCarbCafe, tCarbAlmoco, tCarbJantar, tCarbOutras, tKcalCafe, tKcalAlmoco, tKcalJantar, tKcalOutras, tSomaKcal, tSomaCarb, tvDataAtual;
	DataBaseHelper myDbHelper;
	SharedPrefsHelper prefs;
	DatePicker datePickerFiltro;
	Locale Brazil;
	/**
	 * Read only in onCreate: while it is 0 the picker starts on the current date, otherwise on
	 * this timestamp.
	 */
	long lngUltimoItem;
	Date ultimaData;
	Intent abrir;
	/**
	 * Height of the date panel, measured in onWindowFocusChanged and used as the slide distance
	 * when the panel is shown or hidden.
	 */
	int alturaTimePicker;
	/**
	 * Gate that stops a second tap from starting a slide while one runs; cleared on tap and set
	 * again when the 400 ms animation ends.
	 */
	boolean animacaoTerminou = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refeicoes);
				
		lCafe = (LinearLayout)findViewById(R.id.llCafe);
		lAlmoco = (LinearLayout)findViewById(R.id.llAlmoco);
		lJanta = (LinearLayout)findViewById(R.id.llJantar);
		lOutros = (LinearLayout)findViewById(R.id.llOutras);
		lHideShow = (LinearLayout)findViewById(R.id.llHideShow);
		dataScreen = (LinearLayout)findViewById(R.id.dataScreen);
		lSumario = (LinearLayout)findViewById(R.id.llSumario);
		datePickerFiltro = (DatePicker)findViewById(R.id.datePickerFiltro);
		btHoje =(Button)findViewById(R.id.hoje);
		bAvancaDia = (ImageButton)findViewById(R.id.btNextDay);
		bVoltaDia = (ImageButton)findViewById(R.id.btBackDay);
		tSomaKcal = (TextView)findViewById(R.id.tvSomaKcal);
		tKcalCafe = (TextView)findViewById(R.id.tvKcalCafe);
		tKcalAlmoco = (TextView)findViewById(R.id.tvKcalAlmoco);
		tKcalJantar = (TextView)findViewById(R.id.tvKcalJantar);
		tKcalOutras = (TextView)findViewById(R.id.tvKcalOutras);
		tSomaCarb = (TextView)findViewById(R.id.tvSomaCarb);
		tCarbCafe = (TextView)findViewById(R.id.tvCarbCafe);
		tCarbAlmoco = (TextView)findViewById(R.id.tvCarbAlmoco);
		tCarbJantar = (TextView)findViewById(R.id.tvCarbJantar);
		tCarbOutras = (TextView)findViewById(R.id.tvCarbOutras);
		lWraper = (LinearLayout)findViewById(R.id.wrapContent);
		
		try{
			WebtrendsDataCollector.getInstance().onScreenView("home/refeicoes", "onCreate Refeicoes", "onCreate", null, null);
		} catch (IllegalWebtrendsParameterValueException e) {
			WebtrendsDataCollector.getLog().d( e.getMessage() );
		}
			
		btHoje.setOnClickListener(irParaHoje);
		lCafe.setOnClickListener(openLista);
		lAlmoco.setOnClickListener(openLista);
		lJanta.setOnClickListener(openLista);
		lOutros.setOnClickListener(openLista);
		lHideShow.setOnClickListener(hideShowCalendario);
		lSumario.setOnClickListener(openSumario);
		bAvancaDia.setOnClickListener(avancaDia);
		bVoltaDia.setOnClickListener(voltaDia);
		
		myDbHelper = new DataBaseHelper(this);
		prefs = new SharedPrefsHelper(this);
		
		Brazil = new Locale("pt", "BR");
		
		if(lngUltimoItem == 0) ultimaData = new Date(); else ultimaData = new Date(lngUltimoItem);
		
		// Date.getYear counts from 1900, hence the +1900; the month stays 0-based as DatePicker
		// expects.
		datePickerFiltro.init(ultimaData.getYear()+1900, ultimaData.getMonth(), ultimaData.getDate(), setCurrentTimeOnPicker);
		
		// Must run in onCreate: it assigns tvDataAtual, which avancaDia and irParaHoje use, and
		// sets the first label.
		ConfiguraDatePicker();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows meals added or removed in the screens opened from here.
		CarregaValoresDia();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	  super.onWindowFocusChanged(hasFocus);
	  // Measures the date panel while it is still laid out, then hides it so the screen starts
	  // with it collapsed; this runs again on each focus change.
	  alturaTimePicker = dataScreen.getHeight();
	  dataScreen.setVisibility(View.GONE);
	}
	
	/**
	 * True only when the picker's day, taken at 00:00:00, lies after the current moment, so for a
	 * future day; today's midnight is not after now.
	 */
	public boolean isDateAfter(DatePicker tempView){
		Calendar mCalendar = Calendar.getInstance();
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.set(tempView.getYear(), tempView.getMonth(), tempView.getDayOfMonth(), 0, 0, 0);
		return tempCalendar.after(mCalendar);
	}

	private final View.OnClickListener avancaDia = new View.OnClickListener(){
		@SuppressWarnings("deprecation")
		public void onClick(View buttonView) {

			// The label reads "Hoje" when the picker shows today, so this stops the day from
			// moving into the future.
			if(!tvDataAtual.getText().equals("Hoje")){
				Calendar calendr= Calendar.getInstance();
				int day=1, month=0, year;
				calendr.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 0, 0);
				int lastDate = calendr.getActualMaximum(Calendar.DATE);
				Date tdt = new Date(datePickerFiltro.getYear()-1900, datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth());
				month = tdt.getMonth();

				
				// Past the month's last day, day stays 1 and the month moves on, wrapping December
				// to January of the next year; otherwise only the day grows by one. Example: 31
				// January gives 1 February; 31 December gives 1 January of the following year.
				if(datePickerFiltro.getDayOfMonth()+1 > lastDate){				
					if(datePickerFiltro.getMonth() > 10){ 
						month = 0;
						tdt.setYear(tdt.getYear()+1);
					}else month += 1;					
				}else day = tdt.getDate()+1;
				
				year = tdt.getYear()+1900;
				datePickerFiltro.init(year, month, day, setCurrentTimeOnPicker);
				CarregaValoresDia();
				ConfiguraDatePicker();
			}
		}
		
	};

	private final View.OnClickListener voltaDia = new View.OnClickListener(){
		public void onClick(View buttonView) {
			
			int lastDate = 0;
			boolean mudouMes = false;
	
			Calendar calendr= Calendar.getInstance();
			calendr.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 0, 0);
			// On day 1 the calendar moves to the previous month, or to December of the previous
			// year when the month is January, so getActualMaximum below returns that month's
			// length.
			if(datePickerFiltro.getDayOfMonth()-1 < 1) calendr.set(Calendar.MONTH, datePickerFiltro.getMonth()-1);
			if(datePickerFiltro.getDayOfMonth()-1 < 1 && datePickerFiltro.getMonth() < 1){ 
				calendr.set(Calendar.MONTH, 11);
				calendr.set(Calendar.YEAR, datePickerFiltro.getYear()-1);
			}
			
			if(datePickerFiltro.getDayOfMonth()-1 < 1){
				lastDate = calendr.getActualMaximum(Calendar.DATE);
				calendr.set(Calendar.DATE, lastDate);
				mudouMes = true;
			}
			
			int year = calendr.get(Calendar.YEAR);
			int month = calendr.get(Calendar.MONTH);
			int day;
			
			// lastDate+1 lets the shared day - 1 below land on the month's last day. Example: 1
			// March 2023 gives February with 28 days, day 29, and the picker is set to 28
			// February; 15 March gives 14 March.
			if(!(mudouMes)) day = calendr.get(Calendar.DATE); else day = lastDate+1;
	
			datePickerFiltro.init(year, month, day - 1, setCurrentTimeOnPicker);
			CarregaValoresDia();
			ConfiguraDatePicker();
		}
		
	};
	
	public final DatePicker.OnDateChangedListener setCurrentTimeOnPicker = new DatePicker.OnDateChangedListener(){

		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// A future day picked by hand is replaced by today, keeping this same listener.
			if(isDateAfter(view)){
				Calendar mCalendar = Calendar.getInstance();
				view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DATE),this);
			}
			CarregaValoresDia();
			ConfiguraDatePicker();
		}		
	};
	
	private View.OnClickListener hideShowCalendario = new View.OnClickListener() {
		public void onClick(View v) {
			if(animacaoTerminou) {
				animacaoTerminou = false;
				TranslateAnimation slideLista;
				// Showing: the panel appears and the content below slides down from
				// alturaTimePicker pixels higher into place. Hiding: the panel is removed and the
				// content slides up from alturaTimePicker pixels lower.
				if(dataScreen.getVisibility() == View.GONE) {
					dataScreen.setVisibility(View.VISIBLE);
					slideLista = new TranslateAnimation( 0.0f, 0.0f, -alturaTimePicker, 0.0f );
				} else {
					slideLista = new TranslateAnimation( 0.0f, 0.0f, alturaTimePicker, 0.0f );
					dataScreen.setVisibility(View.GONE);
				}
			
				// Zero-distance animation on the panel that only times the 400 ms, so its end
				// listener can reopen the gate.
				TranslateAnimation slideData = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
			    slideData.setDuration(400);
			    slideLista.setDuration(400);
				dataScreen.startAnimation(slideData);
				lWraper.startAnimation(slideLista);
				
				slideData.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						animacaoTerminou = true;
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
			}
		}
	};
	
	private final View.OnClickListener irParaHoje = new View.OnClickListener(){

		public void onClick(View buttonView) {
			Date dataAtual = new Date();
			// Moves the picker to the current date and sets the "Hoje" label that avancaDia checks
			// to block moving forward.
			datePickerFiltro.init(dataAtual.getYear()+1900, dataAtual.getMonth(), dataAtual.getDate(), setCurrentTimeOnPicker);
			tvDataAtual.setText("Hoje");
			CarregaValoresDia();
		}
		
	};
	
	private View.OnClickListener openLista = new View.OnClickListener() {
		public void onClick(View v){
			abrir = new Intent(Refeicoes.this, ListaRefeicoes.class);
			// The value sent in tipoRefeicao uses the same codes 0 to 3 as the switch in
			// CarregaValoresDia.
			switch(v.getId()){
				case R.id.llCafe:
					abrir.putExtra("tipoRefeicao", 0);
	            	break;
				case R.id.llAlmoco:
					abrir.putExtra("tipoRefeicao", 1);
	            	break;
				case R.id.llJantar:
					abrir.putExtra("tipoRefeicao", 2);
	            	break;
				case R.id.llOutras:
					abrir.putExtra("tipoRefeicao", 3);
	            	break;
			}
			// The chosen day's midnight is handed over through shared preferences, not through the
			// intent.
			prefs.setDataRefeicao(getDateIni());
			startActivity(abrir);
		}
	};
	
	private View.OnClickListener openSumario = new View.OnClickListener() {
		public void onClick(View v){
			prefs.setDataRefeicao(getDateIni());
			startActivity(new Intent(Refeicoes.this, SumarioRefeicoes.class));
		}
	};
	
	private void ConfiguraDatePicker(){
		Date dataAtual = new Date();
		String data = "";
		// Looked up on each call; the call in onCreate is what gives the field a value before any
		// button handler reads it.
		tvDataAtual = (TextView)findViewById(R.id.tvData);
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd/MM/yyyy", Brazil);
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Brazil);
		
		String hoje = sdf2.format(dataAtual);

		// Days are compared as dd/MM/yyyy text, so the time of day is ignored; on today the
		// forward button is hidden.
		if(hoje.equals(sdf2.format(getDateIni()))){
			data = "Hoje";
			bAvancaDia.setVisibility(View.INVISIBLE);
		}else{
			// Other days show the weekday name from the pt-BR locale followed by the date.
			data = sdf.format(getDateIni());
			bAvancaDia.setVisibility(View.VISIBLE);
		}
		tvDataAtual.setText(data);
		
	}
	
	/**
	 * Start of the picker day at 00:00:00.000.
	 */
	public long getDateIni(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
	
	/**
	 * Same day at 23:59:59.999; together with getDateIni it bounds the query in CarregaValoresDia.
	 */
	public long getDateFim(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePickerFiltro.getYear(), datePickerFiltro.getMonth(), datePickerFiltro.getDayOfMonth(), 23, 59, 59);
		calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTimeInMillis();
	}
	
	public void CarregaValoresDia(){
		
		// The range runs from the first to the last millisecond of the picker's day.
		ArrayList<ItemListView> list = myDbHelper.getItensRefeicoes(getDateIni(), getDateFim());
		
		int somaKcal = 0, somaKcalCafe = 0, somaKcalAlmoco = 0, somaKcalJantar = 0, somaKcalOutras = 0;
		int somaCarb = 0, somaCarbCafe = 0, somaCarbAlmoco = 0, somaCarbJantar = 0, somaCarbOutras = 0;
		
		// The totals round each item as the meal sums do, so items of 10.6 and 20.6 give a total
		// of 32 and meal values of 11 and 21. Items with a type outside 0 to 3 count only in the
		// totals.
		for(ItemListView item : list){
			somaKcal += Math.round(item.getCaloria());
			somaCarb += Math.round(item.getCarboidrato());
			
			// 0 = cafe, 1 = almoco, 2 = jantar, 3 = outras
			switch (item.getTipoRefeicao()) {
			case 0:
				somaKcalCafe += Math.round(item.getCaloria());
				somaCarbCafe += Math.round(item.getCarboidrato());
				break;
			case 1:
				somaKcalAlmoco += Math.round(item.getCaloria());
				somaCarbAlmoco += Math.round(item.getCarboidrato());
				break;
			case 2:
				somaKcalJantar += Math.round(item.getCaloria());
				somaCarbJantar += Math.round(item.getCarboidrato());
				break;
			case 3:
				somaKcalOutras += Math.round(item.getCaloria());
				somaCarbOutras += Math.round(item.getCarboidrato());
				break;
			}

		} 
	
		tSomaKcal.setText(String.valueOf(somaKcal));
		tSomaCarb.setText(String.valueOf(somaCarb));
		
		tKcalCafe.setText(String.valueOf(somaKcalCafe));
		tCarbCafe.setText(String.valueOf(somaCarbCafe));
		
		tKcalAlmoco.setText(String.valueOf(somaKcalAlmoco));
		tCarbAlmoco.setText(String.valueOf(somaCarbAlmoco));
		
		tKcalJantar.setText(String.valueOf(somaKcalJantar));
		tCarbJantar.setText(String.valueOf(somaCarbJantar));
		
		tKcalOutras.setText(String.valueOf(somaKcalOutras));
		tCarbOutras.setText(String.valueOf(somaCarbOutras));
		
	}
	
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
}
