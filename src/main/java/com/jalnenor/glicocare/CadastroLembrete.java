/*
 * Screen for creating or editing a reminder with a description, an active toggle and a 24-hour
 * time picker. In edit mode onCreate loads the reminder from intent extras; otherwise it presets
 * the next full hour. Saving stores the reminder with an "HH:mm" time through DataBaseHelper. It
 * then schedules or cancels the reminder's alarm through BootService using the reminder id, so the
 * id must be known before the alarm step.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

public class CadastroLembrete extends Activity {
	
	Button btSalvar;
	EditText etDescricao;
	ToggleButton tbAtivo;
	TimePicker tpHora;
	boolean edicao;
	DataBaseHelper myDbHelper;
	/**
	 * Row id of the reminder. In edit mode it comes from the extras (0 if absent); for a new
	 * reminder it is read back after the insert.
	 */
	int idLembrete;
	Intent extras;
	
	@Override
	public void onCreate(Bundle Instance) {
		super.onCreate(Instance);
		setContentView(R.layout.cadastro_lembrete);
		
		myDbHelper = new DataBaseHelper(this);
		btSalvar = (Button)findViewById(R.id.salvar);
		etDescricao = (EditText)findViewById(R.id.lembreteDescricao);
		tbAtivo = (ToggleButton)findViewById(R.id.toggle_ativo);
		tpHora = (TimePicker)findViewById(R.id.tpHora);
		tpHora.setIs24HourView(true);
		
		btSalvar.setOnClickListener(salvarListener);
		tbAtivo.setOnClickListener(tbEstado);
		
    	try {
			WebtrendsDataCollector.getInstance().onScreenView( "/lembrete/cadastro", "onCreate CadastroLembrete", "onCreate", null, null );
		} catch (IllegalWebtrendsParameterValueException e) {
			WebtrendsDataCollector.getLog().d(e.getMessage());
		}
		
		extras = getIntent();
		edicao = extras.getBooleanExtra("edicao", false);
		if (edicao) {
			etDescricao.setText( extras.getStringExtra("lembreteNome") );
			setIconAtivo(extras.getIntExtra("lembreteAtivo", 0) == 1);
			idLembrete = extras.getIntExtra("lembreteId", 0);
			// A stored time of "07:05" splits into "07" and "05", giving hour 7 and minute 5.
			String[] horaMinuto = extras.getStringExtra("lembreteHora").split(":");
			tpHora.setCurrentHour(Integer.valueOf(horaMinuto[0]));
			tpHora.setCurrentMinute(Integer.valueOf(horaMinuto[1]));
		} else {
			// Presets the next full hour. At 14:20 the picker shows 15:00, and during the 23:00
			// hour the hour wraps from 24 to 0.
			int hour = tpHora.getCurrentHour()+1;
			if (hour==24) {
				hour = 0;
			}
			tpHora.setCurrentHour(hour);
			tpHora.setCurrentMinute(0);
		}
	}
	
	private int isAtivo() {
		return (tbAtivo.isChecked() ? 1 : 0);		
	}
	
	private OnClickListener salvarListener = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			
			String hora;
			// Pads single-digit values so the stored time always has two digits for each part,
			// e.g. hour 7 becomes "07".
			if (tpHora.getCurrentHour().toString().length() == 1) {
				hora = "0" + tpHora.getCurrentHour();
			} else {
				hora = tpHora.getCurrentHour().toString();
			}
			
			String minuto;
			if (tpHora.getCurrentMinute().toString().length() == 1) {
				minuto = "0" + tpHora.getCurrentMinute(); 
			} else {
				minuto = tpHora.getCurrentMinute().toString();
			}
			
			if (edicao) {
				myDbHelper.updateLembrete(idLembrete, etDescricao.getText().toString(), hora + ":" + minuto, isAtivo());
			} else {
				myDbHelper.salvarLembrete(etDescricao.getText().toString(), hora + ":" + minuto, isAtivo()); 
				// The new reminder's id is fetched right after the insert because the alarm below
				// is keyed by it.
				idLembrete = myDbHelper.getIdUltimoLembrete();
			}
			
			// The alarm follows the toggle on every save, so switching a reminder off cancels any
			// alarm registered under its id.
			if (tbAtivo.isChecked()) {
				ativarAlarme();
			} else {
				cancelarAlarme();
			}
			
			finish();
		}
	};
	
	/**
	 * Runs after a click, when the toggle has already changed state, so the icon only mirrors
	 * isChecked.
	 */
	private void setIconAtivo(){
		if (tbAtivo.isChecked()) {
			tbAtivo.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_icon));
		} else {
			tbAtivo.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_icon));
		}
	}
	
	/**
	 * Sets the checked state as well as the icon, for use when loading a stored value.
	 */
	private void setIconAtivo(boolean ativo){
		tbAtivo.setChecked(ativo);
		if (ativo) {
			tbAtivo.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_icon));
		} else {
			tbAtivo.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_icon));
		}
	}
	
	private final OnClickListener tbEstado = new OnClickListener() {
		public void onClick(View v) {
			setIconAtivo();
		}
	};

    public void ativarAlarme() {
		BootService boot = new BootService();
		AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
    	// Passes the picker's hour and minute as numbers, not the padded string saved above.
    	boot.ativaAlarmeFromLembrete(this, am, tpHora.getCurrentHour(), tpHora.getCurrentMinute(), etDescricao.getText().toString(), idLembrete);
    }
    
    public void cancelarAlarme() {
    	BootService boot = new BootService();
    	AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
    	boot.cancelarAlarme(this, am, idLembrete);
    }

	@Override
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
