/*
 * Screen for entering or editing one blood glucose reading: a value, a fasting toggle, and a date
 * and time shown across separate text views. When the "edicao" extra is true, onCreate fills the
 * fields from intent extras, and then setToCalendar fills the date views. The calendar button
 * sends the current date to CustomDatePicker, and onResume applies the date it later reads from
 * shared preferences. Saving rebuilds a timestamp with getDate and inserts or updates the reading
 * through DataBaseHelper before closing.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.SharedPrefsHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CadastroDeGlicemia extends Activity {

	Button salvar;
	ToggleButton jejum;
	EditText medida;
	boolean edicao;
	Locale Brazil;
	DataBaseHelper myDbHelper;
	/**
	 * Holds the 1-based month last written by setToCalendar. getDate subtracts one because
	 * Calendar months start at zero.
	 */
	int numeroMes;
	SharedPrefsHelper prefs;
	Intent extras;
	/**
	 * Set when the date picker is opened from this screen. While it is true, onResume applies a
	 * picked date and setToCalendar also rewrites the time shown.
	 */
	boolean permitirAlterarCalendario = false;
	// Views do calendário
	TextView ano;
	TextView mes;
	TextView dia_nome;
	TextView dia_numero;
	TextView hora;
	ImageButton calendario;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cadastro_glicemia);
		
		myDbHelper = new DataBaseHelper(this);
		extras = getIntent();
		edicao = extras.getBooleanExtra("edicao", false);
		
		try {
			WebtrendsDataCollector.getInstance().onScreenView( "/home/glicemia/cadastro", "onCreate CadastroDeGlicemia", "onCreate", null, null );
		} catch (IllegalWebtrendsParameterValueException e) {
			WebtrendsDataCollector.getLog().d(e.getMessage());
		}
		
		this.salvar = (Button) findViewById(R.id.salvar);
		this.medida = (EditText) findViewById(R.id.campo_medida);
		this.jejum = (ToggleButton) findViewById(R.id.toggle_jejum);
		calendario = (ImageButton) findViewById(R.id.calendario);
		ano = (TextView) findViewById(R.id.ano);
		mes = (TextView) findViewById(R.id.mes);
		dia_nome = (TextView) findViewById(R.id.dia_nome);
		dia_numero = (TextView) findViewById(R.id.dia_numero);
		hora = (TextView) findViewById(R.id.hora);
		calendario.setOnClickListener(abrirPicker);
		
		if (edicao) {
			// The stored time has its colon removed and is split by position, so "08:30" becomes
			// "0830", then "08" and "30". This runs before setToCalendar, which leaves the time
			// alone in edit mode.
			String horaMinutoGlicemia = extras.getStringExtra("glicemiahora").replace(":","");
			String oHora = horaMinutoGlicemia.substring(0,2);
			String oMinuto = horaMinutoGlicemia.substring(2,4);
			medida.setText("" + extras.getIntExtra("glicemiaMedida", 0));
			jejum.setChecked(extras.getIntExtra("glicemiajejum", 0) == 1);
			hora.setText(oHora + ":" + oMinuto);
			setIconJejum();
		}
		
		this.jejum.setOnClickListener(estado);
		this.salvar.setOnClickListener(salvarGlicemia);
		
		prefs = new SharedPrefsHelper(this);
		// A stored time of 0 makes setToCalendar use the current moment.
		setToCalendar( prefs.getCurrentGlicemiaScreen() );
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Pega a data escolhida no calendário customizado.
		long dataSelecionadaView = prefs.getCurrentCustomDatePickerScreen();
		
		// Só atualiza o calendário se o usuário abriu o seletor de data nesta tela.
		if (dataSelecionadaView != 0 && permitirAlterarCalendario) {
			setToCalendar(dataSelecionadaView);
			permitirAlterarCalendario = false;
		}
	}

	private void setIconJejum() {
		if (jejum.isChecked()) {
			jejum.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_icon));
		} else {
			jejum.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_icon));
		}
	}
	
	private int getMedida() {
		// Prefixing "0" lets an empty field parse as 0, and "120" becomes "0120", which parses as
		// 120.
		return Integer.parseInt("0" + medida.getText().toString());
	}
	
	private long getDate() {
		// The time view is expected in "HH:mm" form, so characters 0-1 are the hour and 3-4 are
		// the minute.
		String oHora = hora.getText().toString().substring(0,2);
		String oMinuto = hora.getText().toString().substring(3,5);
		Brazil = new Locale("pt", "BR");
		Calendar calendar = Calendar.getInstance(Brazil);
		// Seconds are set to 0. With numeroMes 3, day "14" and time "07:45", this gives month
		// index 2, which is 14 March at 07:45 of the year shown.
		calendar.set(Integer.parseInt(ano.getText().toString()), numeroMes-1, Integer.parseInt(dia_numero.getText().toString()), Integer.parseInt(oHora), Integer.parseInt(oMinuto), 0);
		return calendar.getTimeInMillis();
	}
	
	private int getJejum() {
		return (jejum.isChecked() ? 1 : 0);
	}
	
	private final OnClickListener estado = new OnClickListener() {
		public void onClick(View v) {
			setIconJejum();
		}
	};
	
	private final OnClickListener abrirPicker = new OnClickListener() {
		public void onClick(View v) {
			// Must be set before the picker starts so that the following onResume accepts the
			// chosen date.
			permitirAlterarCalendario = true;
			Intent i = new Intent(CadastroDeGlicemia.this, CustomDatePicker.class);
			i.putExtra("data", getDate());
			startActivity(i);
		}
	};
	
	private final OnClickListener salvarGlicemia = new OnClickListener() {
		public void onClick(View v) {
			// Defaults to -1 when no id extra is present, and the edit branch treats that as an
			// error.
			int id = extras.getIntExtra("glicemiaId", -1);
			if (edicao) {
				if (id >= 0) {
					myDbHelper.updateGlicemia(id, getMedida(), getDate(), getJejum());
				} else {
					Toast.makeText(CadastroDeGlicemia.this, "Houve um erro ao modificar esse registro.", Toast.LENGTH_LONG).show();
				}
			} else {
				myDbHelper.salvarGlicemia(getMedida(), getDate(), getJejum());
			}
			// The screen closes after a save and also after the error toast.
			finish();
		}
	};
	
	public void setToCalendar(long time) {
		Brazil = new Locale("pt", "BR");
		if (time == 0) {
			Calendar calendar = Calendar.getInstance();
			time = calendar.getTimeInMillis();
		}
		SimpleDateFormat Fnome = new SimpleDateFormat("EEEE",Brazil);
		SimpleDateFormat Fdia = new SimpleDateFormat("dd",Brazil);
		SimpleDateFormat Fmes = new SimpleDateFormat("MMMM",Brazil);
		SimpleDateFormat FNumMes = new SimpleDateFormat("MM",Brazil);
		SimpleDateFormat Fano = new SimpleDateFormat("yyyy",Brazil);
		
		String nome = Fnome.format(time);
		String dia = Fdia.format(time);
		String mes = Fmes.format(time);
		String ano = Fano.format(time);
		numeroMes = Integer.parseInt(FNumMes.format(time));
		// Portuguese weekday names such as "segunda-feira" become "Segunda-Feira" before the first
		// letter is capitalised.
		nome = nome.replace("feira", "Feira");
		// pegando a primeira letra e deixando-a em maiúscula
		nome = nome.substring(0, 1).toUpperCase() + nome.substring(1);
		this.dia_nome.setText(nome);
		// pegando a primeira letra e deixando-a em maiúscula
		mes = mes.substring(0, 1).toUpperCase() + mes.substring(1);
		this.mes.setText(mes);
		dia_numero.setText(dia);
		this.ano.setText(ano);
		// Atualiza a hora exibida
		if( !edicao || permitirAlterarCalendario) {
			SimpleDateFormat Fhora = new SimpleDateFormat("HH:mm", Brazil);
			String hora = Fhora.format(time);
			this.hora.setText(hora);
		}
	}

	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
