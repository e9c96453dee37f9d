/*
 * Exercises the chart screen with two readings stored before each test: 120 at 08:00 today and 200
 * at noon three days earlier. The tests open the chart from Home or build it directly, then wait
 * for its background loading with App.settle. They read the plotted series, the date label and the
 * views, and move through days and weeks with buttons, swipes and taps. They also rotate the
 * screen and check the text and image it shares.
 */
package com.jalnenor.glicocare;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.jalnenor.glicocare.util.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: the glucose chart and sharing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraficoTest {

	/**
	 * Dates on screen are formatted in Brazilian Portuguese, so the expected strings use the same
	 * locale.
	 */
	private static final Locale BRAZIL = new Locale("pt", "BR");
	private final Calendar today = Calendar.getInstance();
	private final Calendar earlier = Calendar.getInstance();

	@Before
	public void start() throws Exception {
		App.launch();
		today.set(Calendar.HOUR_OF_DAY, 8);
		today.set(Calendar.MINUTE, 0);
		// earlier first copies today's time, so it keeps minute 0, then moves back three days and
		// takes hour 12.
		earlier.setTimeInMillis(today.getTimeInMillis());
		earlier.add(Calendar.DATE, -3);
		earlier.set(Calendar.HOUR_OF_DAY, 12);
		DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
		db.salvarGlicemia(120, today.getTimeInMillis(), 1);
		db.salvarGlicemia(200, earlier.getTimeInMillis(), 0);
	}

	private static Grafico open() throws Exception {
		Home home = App.open(Home.class);
		App.tap(home, R.id.ImageButton3);
		Grafico grafico = App.open(App.next(home));
		// The chart loads its data in the background, so the test waits before reading anything.
		App.settle();
		return grafico;
	}

	private static XYSeries points(Grafico grafico) throws Exception {
		App.settle();
		// Takes the first series of the plot after letting loading finish.
		return ((XYPlot) grafico.findViewById(R.id.mySimpleXYPlot)).getSeriesSet().iterator().next();
	}

	/** Lets the chart's slide out and in run to their ends. */
	private static void slide() {
		// Advances the main looper's clock by two seconds so every posted animation step runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static String day(Calendar calendar) {
		// Matches the day label: the full Portuguese weekday name followed by dd/MM/yyyy.
		return new SimpleDateFormat("EEEE dd/MM/yyyy", BRAZIL).format(calendar.getTime());
	}

	@Test
	public void dayAndWeekViewsPlaceEachReadingAtItsHourAndWeekday() throws Exception {
		Grafico grafico = open();
		XYSeries series = points(grafico);
		// In the day view the point at index 1 is today's reading: x is its hour, 8, and y its
		// value, 120.
		assertEquals(8, series.getX(1).intValue());
		assertEquals(120, series.getY(1).intValue());

		App.tap(grafico, R.id.btSemana);
		series = points(grafico);
		// Calendar counts Sunday as 1, so weekday runs from 0 for Sunday to 6 for Saturday.
		int weekday = today.get(Calendar.DAY_OF_WEEK) - 1;
		int last = series.size() - 1;
		// Trailing points can have no x, so the search steps back to the last point that has one.
		while (series.getX(last) == null) {
			last--;
		}
		// In the week view x is 100 per weekday plus the hour scaled to 90 units over 23 hours. At
		// 08:00 on a Tuesday (weekday 2) this gives 8*90/23 = 31 by integer division, plus 200,
		// for 231.
		assertEquals(8 * 90 / 23 + 100 * weekday, series.getX(last).intValue());
		Calendar sunday = (Calendar) today.clone();
		sunday.add(Calendar.DATE, -weekday);
		Calendar saturday = (Calendar) sunday.clone();
		saturday.add(Calendar.DATE, 6);
		SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy", BRAZIL);
		// The label spans the week's Sunday to its Saturday, joined by " à ".
		assertEquals(date.format(sunday.getTime()) + " \u00e0 " + date.format(saturday.getTime()), App.text(grafico, R.id.tvData));

		// A tap in the first day column opens that Sunday in the day view.
		View plot = grafico.findViewById(R.id.mySimpleXYPlot);
		// One day column is the plot width minus twice the right legend's width, divided by seven.
		// A tap at half that width lands in Sunday's column.
		int column = (plot.getWidth() - grafico.findViewById(R.id.linLegendaLateralDireita).getWidth() * 2) / 7;
		plot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, column / 2f, 10, 0));
		assertEquals("Horas", App.text(grafico, R.id.horas_dias));
		// When today is Sunday, the day view shows "Hoje" instead of the date.
		assertEquals(weekday == 0 ? "Hoje" : day(sunday), App.text(grafico, R.id.tvData));
	}

	@Test
	public void previousNextSwipeTodayAndRotationMoveThroughTheDays() throws Exception {
		// Built through a controller so that the same activity can later receive a configuration
		// change.
		ActivityController<Grafico> controller = Robolectric.buildActivity(Grafico.class).setup();
		Grafico grafico = controller.get();
		App.settle();
		assertEquals("Hoje", App.text(grafico, R.id.tvData));
		// Today has no later day, so the next arrow is hidden.
		assertEquals(View.INVISIBLE, grafico.findViewById(R.id.btNextDay).getVisibility());

		App.tap(grafico, R.id.btBackDay);
		slide();
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DATE, -1);
		assertEquals(day(yesterday), App.text(grafico, R.id.tvData));
		// Yesterday has no readings, so the no-data panel and its button for going to an earlier
		// day both show.
		assertEquals(View.VISIBLE, grafico.findViewById(R.id.llNaoHaDados).getVisibility());
		assertEquals(View.VISIBLE, grafico.findViewById(R.id.btVoltaDiaGrafico).getVisibility());

		// The previous record's day, not its week's Sunday.
		App.tap(grafico, R.id.btVoltaDiaGrafico);
		slide();
		// That button jumps to the day of the previous reading, three days back, and plots its
		// 200.
		assertEquals(day(earlier), App.text(grafico, R.id.tvData));
		assertEquals(200, points(grafico).getY(1).intValue());

		// A left-to-right swipe goes back a day, like the previous arrow.
		long t = SystemClock.uptimeMillis();
		// A rightward drag of 280 pixels over 40 ms gives about 7000 pixels per second. This is
		// well over the gesture filter's minimums of 100 pixels and 100 pixels per second, and the
		// vertical movement is zero.
		grafico.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
		grafico.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 300, 0));
		grafico.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 300, 0));
		slide();
		Calendar before = (Calendar) earlier.clone();
		before.add(Calendar.DATE, -1);
		assertEquals(day(before), App.text(grafico, R.id.tvData));

		// The forward arrow undoes the swipe and returns to the day of the earlier reading.
		App.tap(grafico, R.id.btAvancaDiaGrafico);
		slide();
		assertEquals(day(earlier), App.text(grafico, R.id.tvData));

		Configuration landscape = new Configuration(grafico.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The rotation must keep the same activity instance, hide the menu in landscape and keep
		// the day being shown.
		controller.configurationChange(landscape);
		assertTrue(grafico == controller.get());
		assertEquals(View.GONE, grafico.findViewById(R.id.menu).getVisibility());
		assertEquals(day(earlier), App.text(grafico, R.id.tvData));

		App.tap(grafico, R.id.hoje);
		assertEquals("Hoje", App.text(grafico, R.id.tvData));
	}

	@Test
	public void tappingTheDayChartOpensThatDaysSummary() throws Exception {
		Grafico grafico = open();
		View plot = grafico.findViewById(R.id.mySimpleXYPlot);
		// A down and an up at the same point 50 ms apart make a tap on the plot.
		plot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
		plot.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 40, 40, 0));
		App.idle();
		Intent toResumo = App.next(grafico);
		assertEquals(Resumo.class.getName(), toResumo.getComponent().getClassName());
		Resumo resumo = App.open(toResumo);
		// The summary opened from the chart hides llHideShow and lists the day's 120 reading with
		// its unit.
		assertEquals(View.GONE, resumo.findViewById(R.id.llHideShow).getVisibility());
		assertEquals("120 mg/dL", App.row(resumo, R.id.lista, 0, R.id.tvHeaderGlicemia));
	}

	@Test
	public void aWeekPickedMidWeekGoesOnToTheNextWeekAndSharesItsSaturday() throws Exception {
		Calendar sunday = (Calendar) today.clone();
		// DAY_OF_WEEK is 1 on Sunday, so adding 1 − DAY_OF_WEEK reaches this week's Sunday, and
		// −14 moves two weeks further back. A 150 reading is then stored on that week's Saturday
		// at 20:00.
		sunday.add(Calendar.DATE, 1 - today.get(Calendar.DAY_OF_WEEK) - 14);
		Calendar saturday = (Calendar) sunday.clone();
		saturday.add(Calendar.DATE, 6);
		saturday.set(Calendar.HOUR_OF_DAY, 20);
		new DataBaseHelper(RuntimeEnvironment.getApplication()).salvarGlicemia(150, saturday.getTimeInMillis(), 0);

		Grafico grafico = open();
		App.tap(grafico, R.id.btSemana);
		Calendar wednesday = (Calendar) sunday.clone();
		// The Wednesday four days before that Sunday sits in the week before. Picking it and
		// pressing next must show the following week, from that Sunday to the Saturday holding the
		// 150 reading.
		wednesday.add(Calendar.DATE, -4);
		((DatePicker) grafico.findViewById(R.id.datePickerFiltro)).updateDate(wednesday.get(Calendar.YEAR),
				wednesday.get(Calendar.MONTH), wednesday.get(Calendar.DATE));
		App.tap(grafico, R.id.btNextDay);
		slide();
		SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy", BRAZIL);
		assertEquals(date.format(sunday.getTime()) + " \u00e0 " + date.format(saturday.getTime()), App.text(grafico, R.id.tvData));

		App.tap(grafico, R.id.btCompartilhar);
		// Sharing starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
		Intent send = App.next(grafico).getParcelableExtra(Intent.EXTRA_INTENT);
		String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The shared text writes the unit as "mg/Dl", unlike the summary's "mg/dL".
		assertTrue(text, text.contains("150 mg/Dl"));
	}

	@Test
	public void sharingSendsTheProfileNinetyDaysOfReadingsAndTheChart() throws Exception {
		Perfil perfil = App.open(Perfil.class);
		// The profile is saved first so the share text can include the name, the ♂ sign for a man,
		// the age and the diabetes type.
		App.type(perfil, R.id.etNome, "Jo\u00e3o");
		App.type(perfil, R.id.etIdade, "61");
		((RadioButton) perfil.findViewById(R.id.rHomem)).setChecked(true);
		((RadioButton) perfil.findViewById(R.id.rTipo1)).setChecked(true);
		App.tap(perfil, R.id.novo_valor);

		Grafico grafico = open();
		App.tap(grafico, R.id.btCompartilhar);
		Intent send = App.next(grafico).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.contains("Jo\u00e3o (\u2642) , 61 anos , diabetes tipo 1"));
		assertTrue(text, text.contains("120 mg/Dl"));
		assertTrue(text, text.contains("200 mg/Dl"));
		// "ã" in the name must stay one character. A stray "Ã" is what UTF-8 text looks like when
		// it is read as Latin-1.
		assertFalse(text, text.contains("\u00c3"));
		Uri chart = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// EXTRA_STREAM must point to a chart image file that is not empty.
		assertTrue(new File(chart.getPath()).length() > 0);
	}
}
