/*
 * Tests reminders from end to end. The save helper fills the reminder form from the list, either
 * for a new reminder or for an existing row. The tests check the daily repeating alarm that saving
 * schedules and its cancelling when the reminder is switched off or removed. They also check what
 * firing the alarm does: a toast with the reminder text, and a notification that opens Home, which
 * shows the toast again.
 */
package com.jalnenor.glicocare;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: reminders and their daily alarms. */
@RunWith(RobolectricTestRunner.class)
public class LembreteTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarms;

	@Before
	public void start() throws Exception {
		App.launch();
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * A negative position means a new reminder through the add button; otherwise the row at that
	 * position is edited. The minute is always 5. toggle flips the active switch from whatever
	 * state the form opens with.
	 */
	private void save(Lembrete list, int position, String text, int hour, boolean toggle) {
		if (position < 0) {
			App.tap(list, R.id.novo_valor);
		} else {
			App.clickRow(list, R.id.lista, position);
		}
		CadastroLembrete form = App.open(App.next(list));
		App.type(form, R.id.lembreteDescricao, text);
		TimePicker time = form.findViewById(R.id.tpHora);
		time.setCurrentHour(hour);
		time.setCurrentMinute(5);
		if (toggle) {
			App.tap(form, R.id.toggle_ativo);
		}
		App.tap(form, R.id.salvar);
	}

	@Test
	public void anActiveReminderRingsDailyUntilTurnedOffOrRemoved() {
		// Creates a reminder at 07:05 and flips the active switch on.
		save(App.open(Lembrete.class), -1, "Tomar insulina", 7, true);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(7, when.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, when.get(Calendar.MINUTE));
		// The trigger may lie up to a minute in the past, covering a run during 07:05 itself, and
		// at most one day ahead.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() - 60000);
		assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);

		Lembrete list = App.open(Lembrete.class);
		assertEquals("07:05", App.row(list, R.id.lista, 0, R.id.dataLembrete));
		// Saving again with the switch flipped turns the reminder off and removes its alarm.
		// Flipping it once more, now at 21:05, schedules a single alarm again.
		save(list, 0, "Tomar insulina", 7, true);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		save(App.open(Lembrete.class), 0, "Tomar insulina", 21, true);
		assertEquals(1, alarms.getScheduledAlarms().size());

		list = App.open(Lembrete.class);
		// Context menu item id 0 removes the reminder and must cancel its alarm too.
		list.onContextItemSelected(new RoboMenuItem(0));
		assertEquals(0, App.rows(list));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void theAlarmNotifiesAndOpensHomeWithTheReminder() throws Exception {
		save(App.open(Lembrete.class), -1, "Medir a glicemia", 9, true);
		// The alarm's saved intent is handed to the receiver as if the alarm had fired.
		Intent fired = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		new AlarmReceiverLembrete().onReceive(context, fired);
		assertEquals("Est\u00e1 na hora do seu lembrete: Medir a glicemia", ShadowToast.getTextOfLatestToast());

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent toHome = shadowOf(notification.contentIntent).getSavedIntent();
		// Clearing the toasts first proves that opening Home through the notification's intent
		// shows a new toast.
		ShadowToast.reset();
		App.open(toHome);
		assertEquals("Est\u00e1 na hora do seu lembrete: Medir a glicemia", ShadowToast.getTextOfLatestToast());
		assertEquals(Home.class.getName(), toHome.getComponent().getClassName());
	}
}
