/*
 * Rebuilds the database, then shows an animated splash for up to three seconds before opening
 * Termo. A worker thread counts the wait in 100 ms steps while the UI thread plays the fade
 * animation. A touch clears _active, which ends the wait at the next step, and the finally block
 * finishes this screen and starts Termo in every case, interrupts included.
 */
package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalnenor.glicocare.util.DataBaseHelper;
import com.jalnenor.glicocare.util.SharedPrefsHelper;

import java.io.IOException;

public class SplashScreen extends Activity {

	  /**
	   * volatile because onTouchEvent writes it on the UI thread while the splash thread reads it.
	   */
	  protected volatile boolean _active = true;
	  protected int _splashTime = 3000; // time to display the Splash Screen (in ms)
	  DataBaseHelper myDbHelper;
	  SharedPrefsHelper prefs;
	  Animation alpha;
	  View tela;

	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.splash_screen);
	    
	    prefs = new SharedPrefsHelper(this);
	    myDbHelper = new DataBaseHelper(this);
	    
	    // The second database is deleted and created anew on each launch; an IOException from any
	    // setup step stops the app with an Error.
	    myDbHelper.deleteDataBase2();
	    
	    try {
	    	myDbHelper.createDataBase2();
	    	myDbHelper.createDataBase();
	    	myDbHelper.getAlimentos();

	    } catch (IOException ioe) {
	        throw new Error("Houve um erro com o banco de dados.");
	    }
	    
	    tela = findViewById(R.id.screen);
	    alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_on_off);

	    // thread for displaying the SplashScreen
	    Thread splashTread = new Thread() {
	      @Override
	      public void run() {
	        try {
	          int waited = 0;
	          // The animation is a view call, so it runs on the UI thread.
	          runOnUiThread(new Runnable() { public void run() { tela.startAnimation(alpha); } });
	          while(_active && (waited < _splashTime)) {
	            sleep(100);
	            // After a touch the count stops growing, and the loop ends on the _active check.
	            if(_active) {
	              waited += 100;
	            }
	          }
	        } catch(InterruptedException e) {
	            // do nothing
	        } finally {
	          finish();
	          Intent i = new Intent(SplashScreen.this, Termo.class);
	          i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	          startActivity(i);
	        }
	      }
	    };
	    splashTread.start();

	  }

	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	      _active = false;
	    }
	    return true;
	  }

}
