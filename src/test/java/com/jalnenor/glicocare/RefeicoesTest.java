/*
 * Checks the meal screens. Picking a food from the search list fills its portion, calories and
 * carbohydrates, scaled by the typed quantity, and a name with no match lets those two values be
 * typed by hand. Saved meals then appear in the Refeicoes day totals, which show whole numbers, in
 * the per-meal list, which keeps decimals, and in the summary, where they can be edited or
 * deleted. newMeal and pickFood reach the form as a user does, through Refeicoes, the chosen
 * meal's list and its add button.
 */
package com.jalnenor.glicocare;

import android.view.View;

import com.jalnenor.glicocare.util.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: meals, from the food table to the day's totals. */
@RunWith(RobolectricTestRunner.class)
public class RefeicoesTest {

	@Before
	public void start() throws Exception {
		App.launch();
	}

	/** Opens the meal form from Refeicoes for the given meal row. */
	private static CadastroDeRefeicoes newMeal(int meal) throws Exception {
		Refeicoes refeicoes = App.open(Refeicoes.class);
		App.tap(refeicoes, meal);
		ListaRefeicoes lista = App.open(App.next(refeicoes));
		App.tap(lista, R.id.novo_valor);
		CadastroDeRefeicoes form = App.open(App.next(lista));
		App.settle();
		return form;
	}

	/** Opens the meal form for the given meal row and picks a food from the search. */
	private static CadastroDeRefeicoes pickFood(int meal, String typed, String food) throws Exception {
		CadastroDeRefeicoes form = newMeal(meal);
		App.type(form, R.id.ref_search, typed);
		assertEquals(View.VISIBLE, form.findViewById(R.id.lista).getVisibility());
		// The typed text may lack the name's accents, as "feijao p" does for Feijão preto cozido,
		// and the expected food must be the first row.
		assertEquals(food, App.row(form, R.id.lista, 0, R.id.nomeMedicamento));
		App.clickRow(form, R.id.lista, 0);
		return form;
	}

	@Test
	public void aFoodFromTheTableIsScaledSavedAndCountedInItsMeal() throws Exception {
		CadastroDeRefeicoes form = pickFood(R.id.llAlmoco, "feijao p", "Feij\u00e3o preto cozido");
		assertEquals("1 concha (100 g)", App.text(form, R.id.ref_quantidade_text));
		// One portion of this food is 77 kcal, and the calorie field stays disabled while a food
		// from the table is picked.
		assertEquals("77", App.text(form, R.id.ref_caloria));
		assertFalse(form.findViewById(R.id.ref_caloria).isEnabled());
		App.type(form, R.id.ref_qunatidade_num, "2");
		assertEquals("154", App.text(form, R.id.ref_caloria));
		// Both figures scale with the quantity: 2 × 77 = 154 kcal, and 28 g of carb is 2 × 14 g
		// per portion.
		assertEquals("28", App.text(form, R.id.ref_carboidrato));
		App.tap(form, R.id.salvar);
		assertTrue(form.isFinishing());

		Refeicoes refeicoes = App.open(Refeicoes.class);
		assertEquals("154", App.text(refeicoes, R.id.tvKcalAlmoco));
		assertEquals("28", App.text(refeicoes, R.id.tvCarbAlmoco));
		assertEquals("154", App.text(refeicoes, R.id.tvSomaKcal));
		// Only lunch got the meal, so breakfast stays 0 and the day's kcal total equals lunch.
		assertEquals("0", App.text(refeicoes, R.id.tvKcalCafe));

		App.tap(refeicoes, R.id.llAlmoco);
		ListaRefeicoes lista = App.open(App.next(refeicoes));
		assertEquals(1, App.rows(lista));
		assertEquals("Feij\u00e3o preto cozido", App.row(lista, R.id.lista, 0, R.id.tvNomeAlimento));
		// The portion text is followed by the quantity in parentheses.
		assertEquals("1 concha (100 g) (2)", App.row(lista, R.id.lista, 0, R.id.tvProcaoQuantidade));

		App.tap(refeicoes, R.id.llSumario);
		SumarioRefeicoes sumario = App.open(App.next(refeicoes));
		assertEquals(1, App.rows(sumario));
		sumario.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(0, App.rows(sumario));
	}

	@Test
	public void aQuantityOfOnlyADecimalPointCountsAsZero() throws Exception {
		CadastroDeRefeicoes form = pickFood(R.id.llAlmoco, "feijao p", "Feij\u00e3o preto cozido");
		App.type(form, R.id.ref_qunatidade_num, ".5");
		// A leading point is read as a fraction: 0.5 × 77 = 38.5.
		assertEquals("38.5", App.text(form, R.id.ref_caloria));
		App.type(form, R.id.ref_qunatidade_num, ".");
		// A lone point counts as zero, giving 0 kcal, and the form still saves and closes.
		assertEquals("0", App.text(form, R.id.ref_caloria));
		App.tap(form, R.id.salvar);
		assertTrue(form.isFinishing());
	}

	@Test
	public void aHalfPortionKeepsItsFractionInTotalsAndWhenEdited() throws Exception {
		CadastroDeRefeicoes form = pickFood(R.id.llCafe, "pao fr", "P\u00e3o franc\u00eas");
		App.type(form, R.id.ref_qunatidade_num, "0.5");
		// Half a portion of 29 g carb gives 14.5.
		assertEquals("14.5", App.text(form, R.id.ref_carboidrato));
		String time = App.text(form, R.id.hora);
		App.tap(form, R.id.salvar);

		Refeicoes refeicoes = App.open(Refeicoes.class);
		// The day totals are whole numbers: 14.5 g shows as 15, and 0.5 × 150 kcal as 75.
		assertEquals("15", App.text(refeicoes, R.id.tvCarbCafe));
		assertEquals("75", App.text(refeicoes, R.id.tvKcalCafe));

		App.tap(refeicoes, R.id.llSumario);
		SumarioRefeicoes sumario = App.open(App.next(refeicoes));
		App.clickRow(sumario, R.id.lista, 0);
		CadastroDeRefeicoes edit = App.open(App.next(sumario));
		// Opening the meal from the summary restores the saved 0.5 and recomputes 14.5 from it.
		assertEquals("0.5", App.text(edit, R.id.ref_qunatidade_num));
		assertEquals("14.5", App.text(edit, R.id.ref_carboidrato));
		App.type(edit, R.id.ref_qunatidade_num, "1.5");
		// 1.5 × 150 = 225 kcal, and 1.5 × 29 = 43.5 g carb.
		assertEquals("225", App.text(edit, R.id.ref_caloria));
		assertEquals("43.5", App.text(edit, R.id.ref_carboidrato));
		App.tap(edit, R.id.salvar);

		refeicoes = App.open(Refeicoes.class);
		assertEquals("225", App.text(refeicoes, R.id.tvKcalCafe));
		// The total rounds 43.5 up to 44, while the list row below keeps 43.5.
		assertEquals("44", App.text(refeicoes, R.id.tvCarbCafe));
		App.tap(refeicoes, R.id.llCafe);
		ListaRefeicoes lista = App.open(App.next(refeicoes));
		assertEquals("1 unidade (50 g) (1.5)", App.row(lista, R.id.lista, 0, R.id.tvProcaoQuantidade));
		// The row begins with the time read from the form before saving, then kcal and carb, with
		// a double space before kcal.
		assertEquals(time + " - 225  kcal - 43.5g carb.", App.row(lista, R.id.lista, 0, R.id.tvHoraKcalCarb));
	}

	@Test
	public void aFoodNotInTheTableIsSavedWithTheValuesTypedByHand() throws Exception {
		CadastroDeRefeicoes form = newMeal(R.id.llOutras);
		assertFalse(form.findViewById(R.id.ref_caloria).isEnabled());
		App.type(form, R.id.ref_search, "Bolo da vov\u00f3");
		// With no match in the table, the list is hidden and both value fields can be typed into.
		assertEquals(View.GONE, form.findViewById(R.id.lista).getVisibility());
		assertTrue(form.findViewById(R.id.ref_caloria).isEnabled());
		assertTrue(form.findViewById(R.id.ref_carboidrato).isEnabled());
		App.type(form, R.id.ref_caloria, ".");
		App.type(form, R.id.ref_caloria, "250");
		App.type(form, R.id.ref_carboidrato, "30");
		App.tap(form, R.id.salvar);

		Refeicoes refeicoes = App.open(Refeicoes.class);
		assertEquals("250", App.text(refeicoes, R.id.tvKcalOutras));
		assertEquals("30", App.text(refeicoes, R.id.tvCarbOutras));
	}

	@Test
	public void aMealShowsItsTimeOnTheTwentyFourHourClock() {
		Calendar afternoon = Calendar.getInstance();
		// Only the hour and minute are set, so the meal falls today at 14:05 whatever time the
		// test runs.
		afternoon.set(Calendar.HOUR_OF_DAY, 14);
		afternoon.set(Calendar.MINUTE, 5);
		new DataBaseHelper(RuntimeEnvironment.getApplication())
				.salvarRefeicao("Ma\u00e7\u00e3", 20, 73, "1 unidade (130 g)", 1, afternoon.getTimeInMillis(), 3, 3);
		SumarioRefeicoes sumario = App.open(SumarioRefeicoes.class);
		App.tap(sumario, R.id.hoje);
		assertTrue(App.row(sumario, R.id.lista, 0, R.id.tvHoraKcalCarb).startsWith("14:05 - 73  kcal - 20g carb."));
	}

	@Test
	public void todayShowsTodaysTotalsAgain() {
		new DataBaseHelper(RuntimeEnvironment.getApplication())
				.salvarRefeicao("Uva", 14, 53, "1 cacho pequeno (100 g)", 1, System.currentTimeMillis(), 3, 3);
		Refeicoes refeicoes = App.open(Refeicoes.class);
		assertEquals("53", App.text(refeicoes, R.id.tvKcalOutras));
		App.tap(refeicoes, R.id.btBackDay);
		// After btBackDay the total reads 0, and hoje brings back the label Hoje and the saved 53.
		assertEquals("0", App.text(refeicoes, R.id.tvKcalOutras));
		App.tap(refeicoes, R.id.hoje);
		assertEquals("Hoje", App.text(refeicoes, R.id.tvData));
		assertEquals("53", App.text(refeicoes, R.id.tvKcalOutras));
	}
}
