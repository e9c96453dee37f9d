/*
 * Receives a reminder alarm whose intent must carry extras with a "lembrete" string. It posts a
 * notification that opens Home with exibirToast set and the reminder text, and at once shows a
 * long toast with the same text.
 */
package com.jalnenor.glicocare;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

public class AlarmReceiverLembrete extends BroadcastReceiver {
	PendingIntent activity;
	@Override
    public void onReceive(Context context, Intent intent) {         			
		Calendar intervalo1 = Calendar.getInstance();

		// getExtras is dereferenced directly, so an intent sent with no extras cannot be handled
		// here.
		String lembrete = intent.getExtras().getString("lembrete");
 
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon_glicocare_notification,"GlicoCare", intervalo1.getTimeInMillis());        
 
        Intent iAc = new Intent(context, Home.class);
        iAc.putExtra("exibirToast", true);
        iAc.putExtra("lembrete", lembrete);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later reminder overwrites the extras of
        // the pending intent held by an earlier notification.
        activity = PendingIntent.getActivity(context,0,iAc,PendingIntent.FLAG_UPDATE_CURRENT);
        
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, "Lembrete", lembrete, activity);
        
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.icon = R.drawable.icon_glicocare_notification_bar;
        notification.vibrate = new long[]{100, 250, 100, 500};         
        // Id 0, so a reminder replaces an earlier reminder; the daily tip uses id 1.
        notificationManager.notify(0, notification);
         
        // The toast is shown as soon as the alarm fires, whether or not the notification is ever
        // tapped.
        Toast toast = Toast.makeText(context, "Est\u00e1 na hora do seu lembrete: " + lembrete, Toast.LENGTH_LONG);
		toast.show();
    }
}
