/*
 * Drives the glucose screens through their UI. A reading is added with the form, edited from the
 * list and removed with the context menu, and the day arrows move between days. The second test
 * reads the database back to check that an edited reading stays on its original day.
 */
package com.jalnenor.glicocare;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.ItemListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: glucose readings by day. */
@RunWith(RobolectricTestRunner.class)
public class GlicemiaTest {

	@Before
	public void start() throws Exception {
		App.launch();
	}

	/**
	 * Opens the form from the list's new-value button and types the reading. It flips the fasting
	 * toggle only when asked, saves, and expects the form to close.
	 */
	private static void add(Glicemia list, String reading, boolean fasting) {
		App.tap(list, R.id.novo_valor);
		CadastroDeGlicemia form = App.open(App.next(list));
		App.type(form, R.id.campo_medida, reading);
		if (fasting) {
			App.tap(form, R.id.toggle_jejum);
		}
		App.tap(form, R.id.salvar);
		assertTrue(form.isFinishing());
	}

	@Test
	public void addEditAndRemoveAReading() {
		add(App.open(Glicemia.class), "123", true);

		Glicemia list = App.open(Glicemia.class);
		assertEquals(1, App.rows(list));
		assertEquals("123", App.row(list, R.id.lista, 0, R.id.medida));

		App.clickRow(list, R.id.lista, 0);
		CadastroDeGlicemia form = App.open(App.next(list));
		assertEquals("123", App.text(form, R.id.campo_medida));
		App.type(form, R.id.campo_medida, "130");
		App.tap(form, R.id.salvar);

		list = App.open(Glicemia.class);
		assertEquals(1, App.rows(list));
		assertEquals("130", App.row(list, R.id.lista, 0, R.id.medida));

		// Choosing the context menu item with id 0 on the list must remove the only reading.
		list.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(0, App.rows(list));
	}

	@Test
	public void editingAReadingOfAnEarlierDayKeepsItOnThatDay() {
		Glicemia list = App.open(Glicemia.class);
		App.tap(list, R.id.btBackDay);
		add(list, "90", false);
		list = App.open(Glicemia.class);
		App.tap(list, R.id.btNextDay);
		add(list, "150", false);

		list = App.open(Glicemia.class);
		// A freshly opened list starts on today, labelled "Hoje", so going back one day reaches
		// the 90 reading.
		assertEquals("Hoje", App.text(list, R.id.tvData));
		App.tap(list, R.id.btBackDay);
		App.clickRow(list, R.id.lista, 0);
		CadastroDeGlicemia form = App.open(App.next(list));
		App.type(form, R.id.campo_medida, "95");
		App.tap(form, R.id.salvar);

		// Yesterday's window starts at 00:00 (seconds and milliseconds are left as they are) and
		// spans 86,399,999 ms, which is 24 × 60 × 60 × 1000 − 1. Only the edited reading, now 95,
		// may be in it.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		long yesterday = day.getTimeInMillis();
		ArrayList<ItemListView> readings = new DataBaseHelper(RuntimeEnvironment.getApplication())
				.whichTable(yesterday, yesterday + 86399999L, "medida");
		assertEquals(1, readings.size());
		assertEquals(95, readings.get(0).getMedida());
	}
}
