/*
 * Form for creating or editing an exercise entry: a description, a duration of 0 to 180 minutes on
 * a SeekBar, and a date and time. The date is spread over separate text views for day name, day
 * number, month name, year and hour, with the month number held in numeroMes. setToCalendar fills
 * these views, and getDate rebuilds a timestamp from them. The date picker round trip works
 * through SharedPrefsHelper and the permitirAlterarCalendario flag. Saving needs a non-empty
 * description, then inserts or updates through DataBaseHelper and closes.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.SharedPrefsHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CadastroAtividade extends Activity {
	
	SeekBar sbTempo;
	TextView tvTempo;
	TextView tvTempoMaximo;
	Button btSalvar;
	Button btAumentarMaximo;
	Button btDiminuirMaximo;
	EditText etDescricao_atividade;
	DataBaseHelper myDbHelper;
	ImageButton calendario;
	TextView ano;
	TextView mes;
	TextView dia_nome;
	TextView dia_numero;
	TextView hora;
	Intent extras;
	boolean edicao;
	/**
	 * Month as 1 to 12, set by setToCalendar. getDate subtracts 1 because Calendar months start at
	 * 0.
	 */
	int numeroMes;
	SharedPrefsHelper prefs;
	
	/**
	 * True only between opening the picker and applying its result in onResume. While true,
	 * setToCalendar also overwrites the hour.
	 */
	boolean permitirAlterarCalendario = false;
	
	Locale Brazil;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cadastro_atividade);
		
		prefs = new SharedPrefsHelper(this);
        myDbHelper = new DataBaseHelper(this);
        
        try {  
	        WebtrendsDataCollector.getInstance().onScreenView("/home/exercicio/cadastro", "onCreate CadastroAtividade", "onCreate", null, null);
	    }  
	    catch (IllegalWebtrendsParameterValueException e) {
	    	WebtrendsDataCollector.getLog().d(e.getMessage());
		}
        
		sbTempo = (SeekBar) findViewById(R.id.seekBarTempo);
		tvTempo = (TextView) findViewById(R.id.tvTempoSelecionado);
		btSalvar = (Button) findViewById(R.id.salvarAtividade);
		btAumentarMaximo = (Button) findViewById(R.id.btAumentarTempo);
		btDiminuirMaximo = (Button) findViewById(R.id.btDiminuirTempo);
		etDescricao_atividade = (EditText) findViewById(R.id.descricao_atividade);
		
		calendario = (ImageButton) findViewById(R.id.calendario);
		ano = (TextView) findViewById(R.id.ano);
		mes = (TextView) findViewById(R.id.mes);
		dia_nome = (TextView) findViewById(R.id.dia_nome);
		dia_numero = (TextView) findViewById(R.id.dia_numero);
		hora = (TextView) findViewById(R.id.hora);
		etDescricao_atividade.setOnKeyListener(etKeyListener);
		
		btAumentarMaximo.setOnClickListener(listenerAumentarTempo);
		btDiminuirMaximo.setOnClickListener(listenerDiminuirTempo);

		btSalvar.setOnClickListener(btnSalvarListener);
		sbTempo.setOnSeekBarChangeListener(seekBarListener);
		// Duration limit in minutes; the increase button stops at the same 180.
		sbTempo.setMax(180);
		
		extras = getIntent();
		edicao = extras.getBooleanExtra("edicao", false);
		
		// A missing "hora" gives time 0, which setToCalendar replaces with the current moment.
		Date dtAtividade = new Date(extras.getLongExtra("hora", 0));
		
		// In edit mode the stored time is written here. setToCalendar below then leaves the hour
		// alone, because edicao is true and the picker flag is false. Slicing "HH:mm" at 0–2 and
		// 3–5 rebuilds the same text.
		if(edicao){
			Locale Brazil = new Locale("pt","BR");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Brazil);
			String stringDataAtividade =  sdf.format(dtAtividade);
			
			String oHora = stringDataAtividade.substring(0, 2);
			String oMinuto = stringDataAtividade.substring(3,5);
			
			hora.setText(oHora + ":" + oMinuto);
			etDescricao_atividade.setText(extras.getStringExtra("descricao"));
			// setProgress calls seekBarListener when the value changes, which refreshes the
			// minutes label.
			sbTempo.setProgress(extras.getIntExtra("tempo", 0));		
		}
		
		setToCalendar(dtAtividade.getTime());
		
		calendario.setOnClickListener(abrirPicker);
		

	}
	@Override
	protected void onResume() {
		super.onResume();
		long dataSelecionadaView = prefs.getCurrentCustomDatePickerScreen();
		// setToCalendar runs before the flag is cleared, so the time chosen in the picker also
		// replaces the hour in edit mode.
		if (dataSelecionadaView != 0 && permitirAlterarCalendario) {
			setToCalendar(dataSelecionadaView);
			permitirAlterarCalendario = false;
		}
	}
	
	// Swallows the Enter key so the description stays on one line
	private final View.OnKeyListener etKeyListener = new View.OnKeyListener() {

		// Returning true consumes the Enter key press, so no new line is inserted; any other key
		// is passed on.
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
				return true;
			}
			return false;
		}
	};
	
	public View.OnClickListener listenerAumentarTempo = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Stops at the SeekBar maximum of 180.
			if(sbTempo.getProgress() != 180){
				sbTempo.setProgress(sbTempo.getProgress() + 1);
			}
		}
	};
	
	public View.OnClickListener listenerDiminuirTempo = new View.OnClickListener() {
		
		public void onClick(View v) {
			sbTempo.setProgress(sbTempo.getProgress() - 1);
		}
	};
	
	private final View.OnClickListener abrirPicker = new View.OnClickListener() {
		
		public void onClick(View v) {
			permitirAlterarCalendario = true;
			Intent i = new Intent(CadastroAtividade.this, CustomDatePicker.class);
			i.putExtra("data", getDate());
			startActivity(i);
			
		}
	};
	
	public View.OnClickListener btnSalvarListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View view) {
			
			// -1 means the edit arrived without an id. It shows an error toast and still finishes
			// without saving.
			int id = extras.getIntExtra("atividadeId", -1);

			// Only exactly empty text is rejected.
			if (!etDescricao_atividade.getText().toString().equals("")) {
				
				if(edicao){
					if(id >= 0){
						myDbHelper.updateAtividade(id, etDescricao_atividade.getText().toString(),
								getDate(), sbTempo.getProgress());
					}else{
						Toast.makeText(CadastroAtividade.this, "Houve um erro ao modificar esse registro.", Toast.LENGTH_LONG).show();
					}
				}else{
					myDbHelper.salvarAtividade(etDescricao_atividade.getText().toString(),
							getDate(), sbTempo.getProgress());
				}
				finish();

			} else {

				Toast toast = Toast.makeText(CadastroAtividade.this,
								"O campo ''Atividade'' está em branco", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 200);
				toast.show();
				
			}

		}
	};
	
	public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			tvTempo.setText(progress + " Minutos");
		}
	};
	
	private long getDate(){
		// The hour text must be "HH:mm". For example, "07:45" gives 7 and 45. The year and day
		// come from their views and the month from numeroMes - 1. Seconds are set to 0, while
		// milliseconds keep the current value.
		String oHora = hora.getText().toString().substring(0, 2);
		String oMinuto = hora.getText().toString().substring(3,5);
		
		Brazil = new Locale("pt", "BR");
		
		Calendar calendar = Calendar.getInstance(Brazil);
		calendar.set(Integer.parseInt(ano.getText().toString()), numeroMes-1, Integer.parseInt(dia_numero.getText().toString()), Integer.parseInt(oHora), Integer.parseInt(oMinuto), 0);
		
		return calendar.getTimeInMillis();
	}
	
	public void setToCalendar(long time){
		Brazil = new Locale("pt", "BR");
		
		if(time == 0){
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
		// For example, "03" parses to 3 and is read back by getDate.
		numeroMes = Integer.parseInt(FNumMes.format(time));
		
		String temp = nome;			
		// Day names such as "segunda-feira" become "Segunda-Feira": first the suffix is
		// capitalised, then the first letter.
		temp = temp.replace("feira", "Feira");
		temp = temp.substring(0, 1).toUpperCase() + temp.substring(1); 
		dia_nome.setText(temp);
		
		temp = mes;
		temp = temp.substring(0, 1).toUpperCase() + temp.substring(1); 
		this.mes.setText(temp);
		
		dia_numero.setText(dia);
		this.ano.setText(ano);
		
		// The hour is written only for a new entry or right after the picker, so an edited entry
		// keeps its stored time.
		if(!edicao || permitirAlterarCalendario){
			SimpleDateFormat Fhora = new SimpleDateFormat("HH:mm", Brazil);
			String hora = Fhora.format(time);
			this.hora.setText(hora);
		}
		
	}

	public void onBackPressed() {
	    finish();    
	    super.onBackPressed();
	}
	
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
