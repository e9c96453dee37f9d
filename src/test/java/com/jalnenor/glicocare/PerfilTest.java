/*
 * Fills the profile, builds and edits its medicine list, leaves the screen and reopens it to check
 * that every value came back. btAdicionar adds a medicine row and btSalvar confirms it, refusing
 * an empty name with a toast. Each row holds an EditText as its first child and a control that
 * removes the row as its second.
 */
package com.jalnenor.glicocare;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 13: the profile and the user's medicine list. */
@RunWith(RobolectricTestRunner.class)
public class PerfilTest {

	@Before
	public void start() throws Exception {
		App.launch();
	}

	@Test
	public void theProfileAndItsMedicinesAreKeptForTheNextVisit() {
		Perfil perfil = App.open(Perfil.class);
		App.type(perfil, R.id.etNome, "Maria");
		App.type(perfil, R.id.etIdade, "52");
		((RadioButton) perfil.findViewById(R.id.rMulher)).setChecked(true);
		((RadioButton) perfil.findViewById(R.id.rTipo2)).setChecked(true);
		// One tap, and the reopened screen must show the toggle unchecked.
		App.tap(perfil, R.id.toggle_dicas);

		App.tap(perfil, R.id.btAdicionar);
		App.tap(perfil, R.id.btSalvar);
		assertEquals("O campo ''medicamento'' est\u00e1 vazio.", ShadowToast.getTextOfLatestToast());
		App.type(perfil, R.id.etNomeMedicamento, "Metformina");
		App.tap(perfil, R.id.btSalvar);
		App.tap(perfil, R.id.btAdicionar);
		App.type(perfil, R.id.etNomeMedicamento, "Insulina");
		App.tap(perfil, R.id.btSalvar);
		LinearLayout medicines = perfil.findViewById(R.id.layoutLista);
		// Two rows come from the two saves that had a name, and the list's parent is shown once
		// rows exist.
		assertEquals(2, medicines.getChildCount());
		assertEquals(View.VISIBLE, ((View) medicines.getParent()).getVisibility());
		((EditText) ((LinearLayout) medicines.getChildAt(1)).getChildAt(0)).setText("Insulina NPH");
		((LinearLayout) medicines.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(1, medicines.getChildCount());
		((EditText) ((LinearLayout) medicines.getChildAt(0)).getChildAt(0)).setText("Insulina NPH");
		// novo_valor closes the screen, and the checks after reopening expect the values present
		// at this tap.
		App.tap(perfil, R.id.novo_valor);
		assertTrue(perfil.isFinishing());

		perfil = App.open(Perfil.class);
		assertEquals("Maria", App.text(perfil, R.id.etNome));
		assertEquals("52", App.text(perfil, R.id.etIdade));
		assertTrue(((RadioButton) perfil.findViewById(R.id.rMulher)).isChecked());
		assertTrue(((RadioButton) perfil.findViewById(R.id.rTipo2)).isChecked());
		assertFalse(((ToggleButton) perfil.findViewById(R.id.toggle_dicas)).isChecked());
		medicines = perfil.findViewById(R.id.layoutLista);
		assertEquals(1, medicines.getChildCount());
		assertEquals("Insulina NPH", ((EditText) ((LinearLayout) medicines.getChildAt(0)).getChildAt(0)).getText().toString());
	}
}
