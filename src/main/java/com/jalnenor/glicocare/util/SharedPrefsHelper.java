/*
 * Wraps the private preferences file glicocare_prefs with a getter and a setter for each stored
 * value: several dates held as longs, an app-closed flag, the user profile, an app version and a
 * first-time-profile flag. Every setter writes through the one editor created in the constructor
 * and commits at once. Getters fall back to defaults when a key is absent, such as 0 for dates and
 * -1 for unset profile numbers.
 */
package com.jalnenor.glicocare.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnenor.glicocare.PerfilDados;

public class SharedPrefsHelper {
	
	SharedPreferences.Editor prefsEditor;
	/**
	 * prefs is static, so each new helper rebinds it for all instances, while each instance keeps
	 * its own editor.
	 */
	public static SharedPreferences prefs;
	public final static String PREFS_NAME = "glicocare_prefs";
	public static final String ULTIMA_DATA_CONSULTADA = "Ultima Tela";
	public static final String ULTIMA_DATA_DEFINIDA = "CustomDatePicker";
	public static final String APLICATIVO_FECHADO = "AplicativoFechado";
	public static final String DATA_REFEICAO = "DataRefeicao";
	public static final String DATA_RESUMO = "DataResumo";

	public SharedPrefsHelper(Context c)
	{
		//Aplicando as SharedPreferences
		prefs = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}
	public long getCurrentGlicemiaScreen()
	{
		return prefs.getLong(ULTIMA_DATA_CONSULTADA, 0);
	}

	public void setCurrentGlicemiaScreen(long data)
	{
		prefsEditor.putLong(ULTIMA_DATA_CONSULTADA, data);
		prefsEditor.commit();
	}
	
	public void setCurrentCustomDatePickerScreen(long data)
	{
		prefsEditor.putLong(ULTIMA_DATA_DEFINIDA, data);
		prefsEditor.commit();
	}
	
	public long getCurrentCustomDatePickerScreen()
	{
		return prefs.getLong(ULTIMA_DATA_DEFINIDA, 0);
	}
	
	public void setAplicativoFechado(boolean data)
	{
		prefsEditor.putBoolean(APLICATIVO_FECHADO, data);
		prefsEditor.commit();
	}
	
	public boolean getAplicativoFechado()
	{
		return prefs.getBoolean(APLICATIVO_FECHADO, false);
	}
	
	public void setDataRefeicao(long data)
	{
		prefsEditor.putLong(DATA_REFEICAO, data);
		prefsEditor.commit();
	}
	
	public long getDataRefeicao()
	{
		return prefs.getLong(DATA_REFEICAO, 0);
	}
	
	public void setDataResumo(long data)
	{
		prefsEditor.putLong(DATA_RESUMO, data);
		prefsEditor.commit();
	}
	
	public long getDataResumo()
	{
		return prefs.getLong(DATA_RESUMO, 0);
	}
	
	/**
	 * Writes the five profile fields under fixed keys in one commit; nPerfil must not be null.
	 */
	public void setPerfil(PerfilDados nPerfil){
		prefsEditor.putString("PerfilNome", nPerfil.nome);
		prefsEditor.putInt("PerfilIdade", nPerfil.idade);
		prefsEditor.putInt("PerfilSexo", nPerfil.sexo);
		prefsEditor.putInt("PerfilDiabetesTipo", nPerfil.diabetesTipo);
		prefsEditor.putBoolean("PerfilExibirDicas", nPerfil.exibirDicas);
		prefsEditor.commit();
	}
	
	public PerfilDados getPerfil()
	{
		PerfilDados oPerfil = new PerfilDados();
		oPerfil.nome = prefs.getString("PerfilNome", "");
		// -1 marks an unset age, sex or diabetes type, so callers can tell that no profile was
		// saved.
		oPerfil.idade = prefs.getInt("PerfilIdade", -1);
		oPerfil.sexo = prefs.getInt("PerfilSexo", -1);
		oPerfil.diabetesTipo = prefs.getInt("PerfilDiabetesTipo", -1);
		oPerfil.exibirDicas = prefs.getBoolean("PerfilExibirDicas", true);
		return oPerfil;
	}
	
	public void setAppversion (int _version){
		prefsEditor.putInt("appVersion", _version);
		prefsEditor.commit();
		
	}
	public int getAppVersion(){
		
		// Defaults to 1 when no version has been stored.
		return prefs.getInt("appVersion", 1);
	}
	
	public void setFirstTimePerfil (boolean _sim){
		prefsEditor.putBoolean("sim", _sim);
		prefsEditor.commit();
		
	}
	public Boolean getFirstTimePerfil(){
		
		// Stored under the key "sim"; it reads true until setFirstTimePerfil(false) is called.
		return prefs.getBoolean("sim", true);
	}
}
