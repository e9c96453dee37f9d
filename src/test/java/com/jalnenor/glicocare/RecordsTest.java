/*
 * Drives the activity, medicine and note screens through add, edit and delete, and checks that the
 * day summary shows records saved straight through DataBaseHelper. After a form saves, its list is
 * reopened with App.open, so the rows checked are read back from storage. Clicking a row reopens
 * the form for that record, and saving it replaces the row rather than adding one. Deletion goes
 * through onContextItemSelected with a menu item of id 0. The row counts assume that each test
 * starts with no saved records.
 */
package com.jalnenor.glicocare;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SeekBar;

import com.jalnenor.glicocare.util.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 to 8: physical activity, medicines taken, notes and the day summary. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Before
	public void start() throws Exception {
		App.launch();
	}

	@Test
	public void activityIsAddedWithItsMinutesEditedAndRemoved() {
		AtividadesFisicas list = App.open(AtividadesFisicas.class);
		App.tap(list, R.id.btCadastrar);
		CadastroAtividade form = App.open(App.next(list));
		App.tap(form, R.id.salvarAtividade);
		assertEquals("O campo ''Atividade'' est\u00e1 em branco", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		App.type(form, R.id.descricao_atividade, "Caminhada");
		((SeekBar) form.findViewById(R.id.seekBarTempo)).setProgress(179);
		App.tap(form, R.id.btAumentarTempo);
		App.tap(form, R.id.btAumentarTempo);
		assertEquals("180 Minutos", App.text(form, R.id.tvTempoSelecionado));
		App.tap(form, R.id.salvarAtividade);
		assertTrue(form.isFinishing());

		list = App.open(AtividadesFisicas.class);
		assertEquals("Caminhada", App.row(list, R.id.lista, 0, R.id.descricaoAtividade));
		assertEquals("180 Minutos", App.row(list, R.id.lista, 0, R.id.duracaoAtividade));
		App.clickRow(list, R.id.lista, 0);
		form = App.open(App.next(list));
		// One tap of the decrease button takes the saved 180 down to 179.
		App.tap(form, R.id.btDiminuirTempo);
		App.tap(form, R.id.salvarAtividade);
		list = App.open(AtividadesFisicas.class);
		assertEquals(1, App.rows(list));
		assertEquals("179 Minutos", App.row(list, R.id.lista, 0, R.id.duracaoAtividade));
		list.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(0, App.rows(list));
	}

	@Test
	public void aMedicineNeedsTheProfileListAndIsPickedFromIt() {
		Medicamentos list = App.open(Medicamentos.class);
		App.tap(list, R.id.novo_valor);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// App.idle runs before App.next is read, so the activity the negative button starts is
		// there to be found.
		App.idle();
		assertEquals(Perfil.class.getName(), App.next(list).getComponent().getClassName());

		// Once a medicine is on the profile list, novo_valor opens the form instead of the dialog.
		new DataBaseHelper(RuntimeEnvironment.getApplication()).salvarMedicamento("Metformina");
		App.tap(list, R.id.novo_valor);
		CadastroMedicamentos form = App.open(App.next(list));
		App.tap(form, R.id.nomeMedicamento);
		Intent toPicker = App.next(form);
		ListaDeMedicamentos picker = App.open(toPicker);
		App.clickRow(picker, R.id.listaMedicamentos, 0);
		assertTrue(picker.isFinishing());
		assertEquals(17, shadowOf(picker).getResultCode());
		// Robolectric does not hand a finished activity's result to the activity that started it,
		// so the picker's code 17 and its result intent are passed to the form by hand.
		shadowOf(form).receiveResult(toPicker, 17, shadowOf(picker).getResultIntent());
		assertEquals("Metformina", App.text(form, R.id.nomeMedicamento));
		App.type(form, R.id.quantidadeMedicamento, "1 comprimido");
		App.tap(form, R.id.salvar);

		list = App.open(Medicamentos.class);
		assertEquals("Metformina", App.row(list, R.id.lista, 0, R.id.nomeMedicamento));
		App.clickRow(list, R.id.lista, 0);
		form = App.open(App.next(list));
		App.type(form, R.id.quantidadeMedicamento, "2 comprimidos");
		App.tap(form, R.id.salvar);
		list = App.open(Medicamentos.class);
		assertEquals("2 comprimidos", App.row(list, R.id.lista, 0, R.id.quantidadeMedicamento));
		list.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(0, App.rows(list));
	}

	@Test
	public void aNoteIsAddedEditedAndRemoved() {
		Anotacoes list = App.open(Anotacoes.class);
		App.tap(list, R.id.novo_valor);
		CadastroAnotacoes form = App.open(App.next(list));
		App.tap(form, R.id.salvar);
		assertEquals("Voc\u00ea n\u00e3o fez nenhuma anota\u00e7\u00e3o", ShadowToast.getTextOfLatestToast());
		App.type(form, R.id.descricaoAnotacao, "Dia de muito estresse");
		App.tap(form, R.id.salvar);

		list = App.open(Anotacoes.class);
		assertEquals("Dia de muito estresse", App.row(list, R.id.lista, 0, R.id.descricaoAnotacao));
		App.clickRow(list, R.id.lista, 0);
		form = App.open(App.next(list));
		App.type(form, R.id.descricaoAnotacao, "Dia calmo");
		App.tap(form, R.id.salvar);
		list = App.open(Anotacoes.class);
		assertEquals(1, App.rows(list));
		assertEquals("Dia calmo", App.row(list, R.id.lista, 0, R.id.descricaoAnotacao));
		list.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(0, App.rows(list));
	}

	@Test
	public void theDaySummaryListsEveryKindOfRecord() {
		// The timestamps rise one second at a time from the glucose reading to the meal, and the
		// summary rows are expected in that same order.
		long now = System.currentTimeMillis();
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		db.salvarGlicemia(110, now - 5000, 1);
		db.salvarAtividade("Nata\u00e7\u00e3o", now - 4000, 45);
		db.salvarMedicamentoCadastrados("Insulina", "10 UI", now - 3000);
		db.salvarAnotacoes("Tontura leve", now - 2000);
		// Here 27 and 102 come out as the carbohydrate and calorie figures on the row's second
		// line, and 1.5 as the quantity after the portion text.
		db.salvarRefeicao("Banana prata", 27, 102, "1 unidade (70 g)", 1.5, now - 1000, 3, 3);

		Home home = App.open(Home.class);
		App.tap(home, R.id.btn_resumo);
		Resumo resumo = App.open(App.next(home));
		assertEquals(5, App.rows(resumo));
		assertEquals("110 mg/dL", App.row(resumo, R.id.lista, 0, R.id.tvHeaderGlicemia));
		assertEquals("45 min", App.row(resumo, R.id.lista, 1, R.id.tvLinhaUm));
		assertEquals("10 UI", App.row(resumo, R.id.lista, 2, R.id.tvLinhaUm));
		assertEquals("Tontura leve", App.row(resumo, R.id.lista, 3, R.id.tvHeader));
		assertEquals("1 unidade (70 g) (1.5)", App.row(resumo, R.id.lista, 4, R.id.tvLinhaUm));
		// The double space before kcal is part of the expected format.
		assertEquals("102  kcal - 27g carb.", App.row(resumo, R.id.lista, 4, R.id.tvLinhaDois));
	}
}
