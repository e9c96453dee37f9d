/*
 * Checks the weekly health tip from end to end. The profile screen schedules a repeating alarm,
 * and the alarm receiver posts a notification whose intent carries the tip to a popup. The tips
 * list shows that same tip first, and the database hands out each of its 13 tips once per round.
 * Every test first runs the launch flow so the app's databases are in place.
 */
package com.jalnenor.glicocare;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalnenor.glicocare.util.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the weekly tip, its popup, the tips list and turning tips off. */
@RunWith(RobolectricTestRunner.class)
public class DicasTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarms;

	@Before
	public void start() throws Exception {
		App.launch();
		// Robolectric's shadow records every alarm set through the system AlarmManager, so the
		// tests can read what the app scheduled.
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void theProfileSetsTheWeeklyTipForMondayAtTenAndTurnsItOff() {
		Perfil perfil = App.open(Perfil.class);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.interval);
		// The first trigger must fall on a Monday at hour 10, later than now and no more than one
		// week ahead, which matches the weekly interval.
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(Calendar.MONDAY, when.get(Calendar.DAY_OF_WEEK));
		assertEquals(10, when.get(Calendar.HOUR_OF_DAY));
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 7 * AlarmManager.INTERVAL_DAY);

		// Switching the tips toggle off and then saving the profile must cancel the alarm, leaving
		// none scheduled.
		App.tap(perfil, R.id.toggle_dicas);
		App.tap(perfil, R.id.novo_valor);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void theAlarmPostsTheTipOfTheDayAndItsPopupShowsIt() {
		// The receiver is called directly with an empty intent, as if the alarm had fired.
		new AlarmReceiver().onReceive(context, new Intent());
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent toPopup = shadowOf(notification.contentIntent).getSavedIntent();
		String tip = toPopup.getStringExtra("dica");
		assertFalse(tip.isEmpty());

		DicaAlarme popup = App.open(toPopup);
		assertEquals(tip, App.text(popup, R.id.tvdicapopup));
		App.tap(popup, R.id.close);
		assertTrue(popup.isFinishing());

		Dicas dicas = App.open(Dicas.class);
		// The tips list holds 13 rows, and its first row is the tip just posted.
		assertEquals(13, App.rows(dicas));
		assertEquals(tip, App.row(dicas, R.id.lista, 0, R.id.descricao));
	}

	@Test
	public void everyTipIsShownOnceBeforeTheRoundStartsAgain() {
		DataBaseHelper db = new DataBaseHelper(context);
		Set<String> shown = new HashSet<String>();
		// Thirteen calls must give thirteen different tips, since the set rejects any repeat. The
		// fourteenth call starts a new round, so it returns a tip already seen.
		for (int k = 0; k < 13; k++) {
			assertTrue(shown.add(db.getDicaDoDia().getDescricao()));
		}
		assertTrue(shown.contains(db.getDicaDoDia().getDescricao()));
	}
}
