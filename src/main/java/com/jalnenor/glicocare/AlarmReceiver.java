/*
 * Receives the daily tip alarm. It reads the tip of the day from the database and posts a
 * notification with sound and vibration; tapping the notification opens DicaAlarme with the tip
 * text in the "dica" extra.
 */
package com.jalnenor.glicocare;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.SharedPrefsHelper;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	 
	PendingIntent activity;
	SharedPrefsHelper prefs;
	DataBaseHelper myDbHelper;

	@Override
	public void onReceive(Context context, Intent intent) {
		myDbHelper = new DataBaseHelper(context);
		Calendar intervalo1 = Calendar.getInstance();

		String dica = myDbHelper.getDicaDoDia().getDescricao();
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				R.drawable.icon_glicocare_notification, "GlicoCare",
				intervalo1.getTimeInMillis());

		Intent iAc = new Intent(context, DicaAlarme.class);
		iAc.putExtra("dica", dica);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any existing pending intent for
		// DicaAlarme and replaces its extras, so the notification opens with the newest tip.
		activity = PendingIntent
				.getActivity(context, 0, iAc, PendingIntent.FLAG_UPDATE_CURRENT);

		// Auto-cancel removes the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, "Dica do dia", dica, activity);

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.icon = R.drawable.icon_glicocare_notification_bar;
		// The pattern alternates off and on times in milliseconds: wait 100, vibrate 250, wait
		// 100, vibrate 500.
		notification.vibrate = new long[] { 100, 250, 100, 500 };

		// Fixed id 1, so a new tip replaces the previous tip but not the reminders, which
		// AlarmReceiverLembrete shows with id 0.
		notificationManager.notify(1, notification);
	}
}
