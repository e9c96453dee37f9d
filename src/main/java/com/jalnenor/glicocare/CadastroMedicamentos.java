/*
 * Screen for recording or editing a medication dose: name, quantity, and the date and time it was
 * taken. Tapping the name field opens ListaDeMedicamentos so a name can be chosen, and the choice
 * comes back through onActivityResult. The calendar button sends the current date to
 * CustomDatePicker, and onResume applies the date it later reads from shared preferences.
 * setToCalendar fills the date views, and getDate turns them back into milliseconds when saving
 * through DataBaseHelper. An empty name blocks saving and keeps the screen open.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class CadastroMedicamentos extends Activity {

	Button salvar;
	EditText nomeMedicamento;
	EditText quantidadeMedicamento;
	boolean edicao;
	/**
	 * Locale used for all date formatting; getDate reassigns it with an equal value.
	 */
	Locale brazil = new Locale("pt", "BR");
	/**
	 * Set only when the picker is opened from this screen. It lets onResume apply a picked date
	 * and lets setToCalendar overwrite the time in edit mode.
	 */
	boolean permitirAlterarCalendario = false;
	// Views do calendário
	TextView ano;
	TextView mes;
	SharedPrefsHelper prefs;
	/**
	 * Holds the 1-based month from setToCalendar; getDate converts it to Calendar's zero-based
	 * month.
	 */
	int numeroMes;
	TextView dia_nome;
	TextView dia_numero;
	TextView hora;
	ImageButton calendario;
	Intent extras;
	DataBaseHelper myDbHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cadastro_medicamentos);
		
		myDbHelper = new DataBaseHelper(this);
		prefs = new SharedPrefsHelper(this);
		
    	try {
			WebtrendsDataCollector.getInstance().onScreenView( "/home/medicamento/cadastro", "onCreate CadastroMedicamento", "onCreate", null, null );
		} catch (IllegalWebtrendsParameterValueException e) {
			WebtrendsDataCollector.getLog().d(e.getMessage());
		}
		
		extras = getIntent();
		edicao = extras.getBooleanExtra("edicao", false);
		
		this.salvar = (Button) findViewById(R.id.salvar);
		this.nomeMedicamento = (EditText) findViewById(R.id.nomeMedicamento);
		this.quantidadeMedicamento = (EditText) findViewById(R.id.quantidadeMedicamento);
		calendario = (ImageButton) findViewById(R.id.calendario);
		ano = (TextView) findViewById(R.id.ano);
		mes = (TextView) findViewById(R.id.mes);
		dia_nome = (TextView) findViewById(R.id.dia_nome);
		dia_numero = (TextView) findViewById(R.id.dia_numero);
		hora = (TextView) findViewById(R.id.hora);
		// Without the "medicamentoData" extra this is millisecond 0, which setToCalendar replaces
		// with the current time.
		Date dtAtividade = new Date(extras.getLongExtra("medicamentoData", 0));

		if (edicao) {
			String medicamento = extras.getStringExtra("medicamentoNome");
			String quantidade = extras.getStringExtra("medicamentoQuantidade");
			setMedicamento(medicamento);
			setQuantidade(quantidade);
			Locale Brazil = new Locale("pt", "BR");
			// The dose time is formatted as "HH:mm", for example "09:05", and split into "09" and
			// "05". It must be set before setToCalendar, which leaves the time alone in edit mode.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Brazil);
			String stringDataAtividade = sdf.format(dtAtividade);
			String oHora = stringDataAtividade.substring(0,2);
			String oMinuto = stringDataAtividade.substring(3,5);
			this.hora.setText(oHora + ":" + oMinuto);
		}
		
		// Runs for new records too, filling the date and the current time from the default.
		setToCalendar(dtAtividade.getTime());

		calendario.setOnClickListener(abrirPicker);
		
		nomeMedicamento.setOnClickListener(pegaMedicamento);
		
		salvar.setOnClickListener(salvarMedicamento);
		
		quantidadeMedicamento.setOnKeyListener(etKeyListener);
				
	}

	// Receber informação da Intent que abriu a lista de medicamentos cadastrados
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a result code of 17 updates the name. Any other result code leaves the field
		// unchanged.
		if (resultCode == 17) {
			setMedicamento( intent.getStringExtra("medicamento") );
		}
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

	private String getQuantidade(){
		return quantidadeMedicamento.getText().toString();		
	}
	
	private void setQuantidade(String text){
		quantidadeMedicamento.setText(text);
	}

	private String getMedicamento() {
		return nomeMedicamento.getText().toString();
	}
	
	private void setMedicamento(String medicamento) {
		nomeMedicamento.setText(medicamento);
	}

	private long getDate() {
		// Expects "HH:mm" in the time view, with characters 0-1 as the hour and 3-4 as the minute.
		String oHora = hora.getText().toString().substring(0,2);
		String oMinuto = hora.getText().toString().substring(3,5);
		brazil = new Locale("pt", "BR");
		Calendar calendar = Calendar.getInstance(brazil);
		// Seconds are set to zero, and numeroMes 12 becomes Calendar month index 11.
		calendar.set(Integer.parseInt(ano.getText().toString()), numeroMes-1, Integer.parseInt(dia_numero.getText().toString()), Integer.parseInt(oHora), Integer.parseInt(oMinuto), 0);
		return calendar.getTimeInMillis();
	}

	private final OnClickListener abrirPicker = new OnClickListener() {
		public void onClick(View v) {
			// Set before the picker starts so that the next onResume accepts its result.
			permitirAlterarCalendario = true;
			Intent i = new Intent(CadastroMedicamentos.this, CustomDatePicker.class);
			i.putExtra("data", getDate());
			startActivity(i);
		}
	};
	
	public void setToCalendar(long time) {
		if (time == 0) {
			Calendar calendar = Calendar.getInstance();
			time = calendar.getTimeInMillis();
		}
		SimpleDateFormat Fnome = new SimpleDateFormat("EEEE", brazil);
		SimpleDateFormat Fdia = new SimpleDateFormat("dd", brazil);
		SimpleDateFormat Fmes = new SimpleDateFormat("MMMM", brazil);
		SimpleDateFormat FNumMes = new SimpleDateFormat("MM", brazil);
		SimpleDateFormat Fano = new SimpleDateFormat("yyyy", brazil);

		String nome = Fnome.format(time);
		String dia = Fdia.format(time);
		String mes = Fmes.format(time);
		String ano = Fano.format(time);
		numeroMes = Integer.parseInt(FNumMes.format(time));
		// Turns "quarta-feira" into "Quarta-Feira"; the next step capitalises the first letter.
		nome = nome.replace("feira", "Feira");
		// pegando a primeira letra e deixando-a em maiúscula
		nome = nome.substring(0, 1).toUpperCase() + nome.substring(1);
		dia_nome.setText(nome);
		// pegando a primeira letra e deixando-a em maiúscula
		mes = mes.substring(0, 1).toUpperCase() + mes.substring(1);
		this.mes.setText(mes);
		dia_numero.setText(dia);
		this.ano.setText(ano);

		// Atualiza a hora exibida
		if( !edicao || permitirAlterarCalendario ) {
			SimpleDateFormat Fhora = new SimpleDateFormat("HH:mm",brazil);
			String hora = Fhora.format(time);
			this.hora.setText(hora);
		}
	}
	
	
	// Abre a lista de medicamentos cadastrados para escolha.
	private final OnClickListener pegaMedicamento = new OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(CadastroMedicamentos.this, ListaDeMedicamentos.class);
			// The request code 0 is never checked; onActivityResult looks only at the result code.
			startActivityForResult(i, 0);
		}
	};
	
	
	private final OnClickListener salvarMedicamento = new OnClickListener() {
		public void onClick(View v) {
			// Is -1 when the extra is missing, which makes the edit branch show an error toast
			// instead of updating.
			int id = extras.getIntExtra("medicamentoId", -1);
			// A blank name shows a toast near the top of the screen and returns without saving or
			// closing.
			if (getMedicamento().equals("")) {
				Toast toast = Toast.makeText(CadastroMedicamentos.this, "O campo ''Medicameto'' está em branco", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 200);
				toast.show();
			} else {
				if (edicao) {
					if (id >= 0) {
						myDbHelper.updateMedicamentoCadastrados(id, getMedicamento(), getQuantidade(), getDate());
					} else {
						Toast.makeText(CadastroMedicamentos.this, "Houve um erro ao modificar esse registro.", Toast.LENGTH_LONG).show();
					}
				} else {
					myDbHelper.salvarMedicamentoCadastrados(getMedicamento(), getQuantidade(), getDate());
				}
				// Reached after an insert, an update, or the update-error toast.
				finish();
			}
		}
	};
	
	private final OnKeyListener etKeyListener = new OnKeyListener(){
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			 // Consumes Enter on key-down so the key never reaches the quantity field. Other keys
			 // and key-up events pass through.
			 if(event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_ENTER){
					return true;
				}
			}
			return false;
		}
	};
	
	/**
	 * finish runs before the default back handling.
	 */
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
