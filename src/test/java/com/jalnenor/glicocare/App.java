package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: start the app as its launcher does and follow the screens it opens.
 */
final class App {

	private App() {
	}

	/** Opens the splash screen, taps it, and returns the intent it hands over with (Termo's). */
	static Intent launch() throws InterruptedException {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return waitForNext(splash, 10000);
	}

	/** The next screen the activity starts, waiting up to the given time for timed hand-overs. */
	static Intent waitForNext(Activity activity, long millis) throws InterruptedException {
		for (long waited = 0; waited <= millis; waited += 50) {
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	static Intent next(Activity activity) {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text a list row shows in the given view. */
	static String row(Activity activity, int listId, int position, int viewId) {
		ListView list = activity.findViewById(listId);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	static int rows(Activity activity) {
		return ((ListView) activity.findViewById(R.id.lista)).getAdapter().getCount();
	}

	/** Lets background tasks (AsyncTask) finish and the main thread take their results. */
	static void settle() throws InterruptedException {
		for (int k = 0; k < 20; k++) {
			idle();
			Thread.sleep(20);
		}
	}

	static void clickRow(Activity activity, int listId, int position) {
		shadowOf((ListView) activity.findViewById(listId)).performItemClick(position);
		idle();
	}
}
