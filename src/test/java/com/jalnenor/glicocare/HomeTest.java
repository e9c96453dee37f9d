/*
 * Checks the home dashboard against data stored before it opens: the last reading on the wheels,
 * today's date, and the carbohydrate and calorie totals for today's meals. It also checks that
 * each section button starts the expected screen. A second test counts activity creations to show
 * that Home is created once and that ActivityWithMenu returns the application as its context.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jalnenor.glicocare.util.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the home dashboard. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void start() throws Exception {
		App.launch();
	}

	@Test
	public void showsTheLastReadingOnTheWheelsTodaysMealsAndOpensEverySection() {
		Glicemia glicemia = App.open(Glicemia.class);
		App.tap(glicemia, R.id.novo_valor);
		CadastroDeGlicemia form = App.open(App.next(glicemia));
		App.type(form, R.id.campo_medida, "105");
		App.tap(form, R.id.salvar);
		long now = new Date().getTime();
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		// Two meals are stored for now: 29 + 18 gives 47 carbohydrate and 150 + 68 gives 218
		// calories, the totals Home must show.
		db.salvarRefeicao("P\u00e3o franc\u00eas", 29, 150, "1 unidade (50 g)", 1, now, 0, 2);
		db.salvarRefeicao("Banana prata", 18, 68, "1 unidade (70 g)", 1, now, 3, 3);

		Home home = App.open(Home.class);
		// Four seconds of looper time let the wheels finish turning to the reading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The three wheels show the last reading, 105, one digit each: 1, 0, 5.
		assertEquals(1, ((WheelView) home.findViewById(R.id.num_1)).getCurrentItem());
		assertEquals(0, ((WheelView) home.findViewById(R.id.num_2)).getCurrentItem());
		assertEquals(5, ((WheelView) home.findViewById(R.id.num_3)).getCurrentItem());
		// Only the first ten characters, today's date as dd/MM/yyyy, are compared.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), App.text(home, R.id.textView2).substring(0, 10));
		assertEquals("47", App.text(home, R.id.tvCarb));
		assertEquals("218", App.text(home, R.id.tvCaloria));

		// These are parallel arrays: the button at index k must start the screen at the same
		// index. Two buttons lead to Glicemia and two lead to Refeicoes.
		int[] buttons = { R.id.btn_resumo, R.id.btn_glicemia, R.id.but_glice, R.id.btn_refeicoes, R.id.linLayoutConsumo,
				R.id.btn_atv_fisicas, R.id.btn_medicamentos, R.id.btn_anotacoes };
		Class<?>[] screens = { Resumo.class, Glicemia.class, Glicemia.class, Refeicoes.class, Refeicoes.class,
				AtividadesFisicas.class, Medicamentos.class, Anotacoes.class };
		for (int k = 0; k < buttons.length; k++) {
			App.tap(home, buttons[k]);
			Intent next = App.next(home);
			assertEquals(screens[k].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void aScreenWithTheMenuIsCreatedOnceAndKeepsTheAppContext() {
		// A one-element array lets the anonymous callback update the count.
		final int[] created = { 0 };
		Application app = RuntimeEnvironment.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) { created[0]++; }
			public void onActivityStarted(Activity activity) { }
			public void onActivityResumed(Activity activity) { }
			public void onActivityPaused(Activity activity) { }
			public void onActivityStopped(Activity activity) { }
			public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
			public void onActivityDestroyed(Activity activity) { }
		});
		App.open(Home.class);
		// Opening Home must create exactly one activity.
		assertEquals(1, created[0]);
		assertSame(app, ActivityWithMenu.getAppContext());
	}
}
