/*
 * Lets the user pick a date and a 24-hour time, starting from the epoch-millisecond value in the
 * "data" extra, and keeps the date from moving past today. The date listener puts any future day
 * back to the current date. getDate joins the picker's day with the clock's hour and minute. The
 * result is not returned as an activity result: onBackPressed writes it to SharedPrefsHelper
 * before finishing, so the caller must read it back from the preferences.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jalnenor.glicocare.util.SharedPrefsHelper;

import java.util.Calendar;
import java.util.Date;

public class CustomDatePicker extends Activity {

    DatePicker data;
    TimePicker hora;
    SharedPrefsHelper prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_date_time);
        data = (DatePicker)findViewById(R.id.data);
        hora = (TimePicker)findViewById(R.id.hora);

        // deixa o relogio no formato 24horas
        hora.setIs24HourView(true);

        // A missing extra gives 0, so both pickers start at the epoch instant in the device's time
        // zone.
        long dataSelecionadaView = getIntent().getLongExtra("data", 0);

        Date dtViewAnterior = new Date(dataSelecionadaView);

        // getYear counts years since 1900, so 1900 is added back; getMonth is already 0-based,
        // like the picker's month.
        data.init( dtViewAnterior.getYear() + 1900, dtViewAnterior.getMonth(), dtViewAnterior.getDate() , new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                if (isDateAfter(view)) {
                    Calendar mCalendar =Calendar.getInstance();
                    // Passing this same listener to init again keeps the check active after the
                    // reset to today.
                    view.init(mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH),this );
                }
            }
        } );

        hora.setCurrentHour(dtViewAnterior.getHours());
        hora.setCurrentMinute(dtViewAnterior.getMinutes());
    }

    /**
     * The picked day at 00:00:00 is compared with the current instant, so today passes and any
     * later day fails.
     */
    private boolean isDateAfter(DatePicker tempView) {
        Calendar mCalendar = Calendar.getInstance();
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.set(tempView.getYear(),tempView.getMonth(),tempView.getDayOfMonth(),0,0,0);
        return (tempCalendar.after(mCalendar));
    }

    private long getDate () {
        Calendar calendar = Calendar.getInstance();
        // Seconds are set to 0, while the milliseconds keep the value Calendar.getInstance took
        // from the current time.
        calendar.set(data.getYear(), data.getMonth(), data.getDayOfMonth(), hora.getCurrentHour(), hora.getCurrentMinute(), 0);
        return calendar.getTimeInMillis();
    }
    
    @Override
    public void onBackPressed()
    {
  
        prefs = new SharedPrefsHelper(CustomDatePicker.this);
        prefs.setCurrentCustomDatePickerScreen(getDate());
        finish();
        super.onBackPressed();
    }
    
}
