/*
 * Holds a single medication name with a getter and a setter.
 */
package com.jalnenor.glicocare.util;

public class ItemListMedicamentos {

	private String nomeMedicamento;


	public ItemListMedicamentos(String m){
		this.nomeMedicamento = m;
	}

	public String getMedicamento(){

		return this.nomeMedicamento;

	}

	public void setMedicamento(String med){
		this.nomeMedicamento = med;
	}
}
