/*
 * Schedules and cancels repeating alarms through the system AlarmManager. As a service it only
 * creates a DataBaseHelper on creation and allows no binding. ativaAlarme sets a weekly broadcast
 * to AlarmReceiver for Monday at 10:00. ativaAlarmeFromLembrete sets a daily broadcast to
 * AlarmReceiverLembrete, carrying the reminder text and keyed by the caller's id. cancelarAlarme
 * rebuilds that same PendingIntent from the id to stop it. Each method gets the AlarmManager from
 * the Context passed in.
 */
package com.jalnenor.glicocare;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jalnenor.glicocare.util.DataBaseHelper;

import java.util.Calendar;
import java.util.Date;

public class BootService extends Service {
	
	AlarmManager alarmManager;
	Date dataInicial;
	DataBaseHelper myDbHelper;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate(){
		super.onCreate();

		myDbHelper = new DataBaseHelper(this);
		
		
	}
	
	// Weekly alarm on Monday at 10:00
	public void ativaAlarme(Context ctx, AlarmManager alarmManager){
        
		// passou is true when this week's Monday at 10:00 is no longer ahead: today is not Monday,
		// or it is Monday at 10:00 or later.
		boolean passou = false;
		Calendar updateTime = Calendar.getInstance();
			
		
		if(updateTime.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
			Date dtAtual = new Date(updateTime.getTimeInMillis());
			int hours = dtAtual.getHours();
			
			if(hours >= 10){ passou = true; }
		}else{ passou = true; }
		
		// This moves the date to Monday of the current week, which may already be in the past. The
		// seven days added below then push it forward one week. The week starts on Monday, so a
		// Sunday moves back, not on to the next day.
		updateTime.setFirstDayOfWeek(Calendar.MONDAY);
		updateTime.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		updateTime.set(Calendar.HOUR_OF_DAY, 10);
		updateTime.set(Calendar.MINUTE, 0);
		updateTime.set(Calendar.SECOND, 0);
        
		long tempo;
		
		// Example: on Monday at 09:00 the first alarm fires today at 10:00. On a Thursday it fires
		// on this week's Monday plus 7 days, which is next Monday at 10:00.
		if(passou){
			tempo = updateTime.getTimeInMillis() + AlarmManager.INTERVAL_DAY * 7;
		}else{
			tempo = updateTime.getTimeInMillis();
		}
        
        Intent iAlarme = new Intent(ctx, AlarmReceiver.class);
        // Request code 0 and no flags give the same PendingIntent on every call, so a new
        // setRepeating replaces the earlier weekly alarm and does not add a second one.
        PendingIntent oAlarme = PendingIntent.getBroadcast(ctx, 0, iAlarme, 0);
        
        AlarmManager alarmService = (AlarmManager)ctx.getSystemService(ALARM_SERVICE);
        alarmService.setRepeating(AlarmManager.RTC_WAKEUP, tempo, AlarmManager.INTERVAL_DAY * 7, oAlarme);
    }
	
	// Daily reminder alarm; moves to tomorrow if the time has already passed today
	public void ativaAlarmeFromLembrete(Context ctx, AlarmManager alarmManager, int hora, int minuto, String lembrete, int id_alarme){
        
		Calendar updateTime = Calendar.getInstance();
		updateTime.set(Calendar.HOUR_OF_DAY, hora);
		updateTime.set(Calendar.MINUTE, minuto);
		
		Date dtAtual = new Date();
		int minutes = dtAtual.getMinutes();
		int hours = dtAtual.getHours();
		
		// Example at 14:30: hora 9 moves to tomorrow at 09:00, and hora 14 with minuto 15 also
		// moves. Hora 14 with minuto 30 stays today, because an equal minute does not move it.
		if(hora < hours){
			updateTime.add(Calendar.DAY_OF_MONTH, 1);
			
		}else if(hora == hours){
			if(minuto < minutes){
				updateTime.add(Calendar.DAY_OF_MONTH, 1);
				
			}
		}
		
        long tempo = updateTime.getTimeInMillis();    
       
        
        Intent iAlarme = new Intent(ctx, AlarmReceiverLembrete.class);
        iAlarme.putExtra("lembrete", lembrete);
        // The id as request code gives each reminder its own PendingIntent. FLAG_UPDATE_CURRENT
        // swaps in the new "lembrete" text when the same id is scheduled again.
        PendingIntent oAlarme = PendingIntent.getBroadcast(ctx, id_alarme, iAlarme, PendingIntent.FLAG_UPDATE_CURRENT);
        
        AlarmManager alarmService = (AlarmManager)ctx.getSystemService(ALARM_SERVICE);
        alarmService.setRepeating(AlarmManager.RTC_WAKEUP, tempo, AlarmManager.INTERVAL_DAY, oAlarme);
    }
	
	public void cancelarAlarme(Context ctx, AlarmManager alarmManager, int id){
        
		try {
		    AlarmManager am = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
		    Intent intent = new Intent(ctx, AlarmReceiverLembrete.class);
		    // This matches the reminder by receiver class and request code. Intent extras take no
		    // part in that match, so the lack of "lembrete" here still finds it.
		    PendingIntent sender = PendingIntent.getBroadcast(ctx, id, intent, 0);

		    am.cancel(sender);
	       
		} catch (Exception e) {
		    	e.printStackTrace();
		}
    }
	
	public void onStart(Intent i, int startId){
		super.onStart(i, startId);
	}
}
