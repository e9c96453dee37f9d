/*
 * Form for creating or editing a note, made of a description and a date-time. The intent gives the
 * edit flag, date, description and id. The date exists only as text in dataAnotacao: setDate
 * formats a timestamp into it and getDate parses it back. Tapping the date opens CustomDatePicker,
 * and on return onResume takes the chosen date from SharedPrefsHelper. Saving checks that the
 * description is not empty, inserts or updates through DataBaseHelper, then closes the screen.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.SharedPrefsHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CadastroAnotacoes extends Activity{
	
	
	EditText descricaoAnotacao;
	Button salvar;
	TextView dataAnotacao;
	DataBaseHelper myDbHelper;
	boolean edicao;
	SharedPrefsHelper prefs;
	int numeroMes;
	
	Locale brazil;
	Intent extras;
	
	
	/**
	 * Set when the picker is opened from here and cleared once its date is applied. A date left in
	 * preferences is therefore applied only on the resume that follows this screen's own picker.
	 */
	boolean permitirAlterarCalendario = false;  
	
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cadastro_anotacoes);
		
		myDbHelper = new DataBaseHelper(this);
		
		try {  
		        WebtrendsDataCollector.getInstance().onScreenView("/home/anotacoes/cadastro", "onCreate CadastroAnotacoes", "onCreate", null, null);
		    }  
		    catch (IllegalWebtrendsParameterValueException e) {
		    	WebtrendsDataCollector.getLog().d(e.getMessage());
		}
		
		extras = getIntent();
		
		edicao = extras.getBooleanExtra("edicao", false);

		salvar = (Button)findViewById(R.id.salvar);
		descricaoAnotacao = (EditText)findViewById(R.id.descricaoAnotacao);
		dataAnotacao = (TextView)findViewById(R.id.dataAnotacao);
		
		prefs = new SharedPrefsHelper(this);
		
		// A missing date gives 0, which setDate turns into the current time.
		long data = extras.getLongExtra("anotacaoData", 0);
		
		if(edicao){			
			String descricao = extras.getStringExtra("anotacaoDescription");
			setDescricao(descricao);
		}
		
		setDate(data);
		
		dataAnotacao.setOnClickListener(abrirPicker);
		salvar.setOnClickListener(salvarAnotacao);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 0 means the picker has stored no date.
		long dataSelecionadaView = prefs.getCurrentCustomDatePickerScreen();
		if (dataSelecionadaView != 0 && permitirAlterarCalendario) {
			setDate(dataSelecionadaView);
			permitirAlterarCalendario = false;
		}
	}

	private final View.OnClickListener abrirPicker = new View.OnClickListener() {
		
		public void onClick(View v) {
			permitirAlterarCalendario = true;
			Intent i = new Intent(CadastroAnotacoes.this, CustomDatePicker.class);
			i.putExtra("data", getDate());
			startActivity(i);
			
		}
	};
	
	private final View.OnClickListener salvarAnotacao = new View.OnClickListener() {
		
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			
			// -1 marks an edit that came without an id. That case shows an error toast, yet still
			// finishes without saving.
			int id = extras.getIntExtra("anotacaoId", -1);
			
			// Only an exactly empty text is rejected; a description of spaces is saved.
			if(getDescricao().equals("")){
			
				Toast toast = Toast.makeText(CadastroAnotacoes.this, "Você não fez nenhuma anotação", Toast.LENGTH_SHORT);
	    		toast.setGravity(Gravity.TOP, 0, 200);
	    		toast.show();	
			}else{
				
				if(edicao){
					if(id >= 0){
						myDbHelper.updateAnotacoes(id, getDescricao(), getDate());
					}else{
						Toast.makeText(CadastroAnotacoes.this, "Houve um erro ao modificar esse registro.", Toast.LENGTH_LONG).show();
					}
				}else{
					myDbHelper.salvarAnotacoes(getDescricao(), getDate());
				}
				
				finish();
			}
			
		}
	};
	
	private String getDescricao(){
		return descricaoAnotacao.getText().toString();
	}

	private void setDescricao(String text){
		descricaoAnotacao.setText(text);
	}
	
	private long getDate(){
		brazil = new Locale("pt", "BR");
		
		// getDate reads back the text written by setDate, so both must use the same pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd/MM/yyyy - HH:mm", brazil); 
		
		Date date = null;
		try {
			date = sdf.parse(dataAnotacao.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar calendar = Calendar.getInstance(brazil);
		// The parsed Date is copied into a Calendar through the Date getters, adding 1900 to the
		// year. Seconds and milliseconds keep their current values from Calendar.getInstance.
		calendar.set(date.getYear()+1900, date.getMonth(), date.getDate(), date.getHours(), date.getMinutes());
		
		return calendar.getTimeInMillis();
	}
	
	public void setDate(long time){
		brazil = new Locale("pt", "BR");
		
		// 0 stands for no date given, so the current moment is shown.
		if(time == 0){
			Calendar calendar = Calendar.getInstance();
			time = calendar.getTimeInMillis();
		}
		
		SimpleDateFormat FdataCompleta = new SimpleDateFormat("EEEE, dd/MM/yyyy - HH:mm", brazil);
		
		String dataCompleta = FdataCompleta.format(time);
		
		dataAnotacao.setText(dataCompleta);
 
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
