/*
 * Plain holder for the profile fields that SharedPrefsHelper stores and loads.
 */
package com.jalnenor.glicocare;

public class PerfilDados {

	public String nome;
	public int idade;
	public int sexo;
	public int diabetesTipo;
	public boolean exibirDicas;

}
