package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric as a phone would. It opens the manifest's launcher
 * activity, follows each screen the app starts in turn, and writes a PNG of every screen it
 * reaches to target/screens. Run it with the README's start command; the test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		File folder = new File("target/screens");
		folder.mkdirs();
		for (int step = 1; intent != null && step <= 10; step++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			File png = new File(folder, step + "-" + activity.getClass().getSimpleName() + ".png");
			screenshot(activity, png);
			System.out.println("Screen " + step + ": " + activity.getClass().getSimpleName() + " -> " + png);
			intent = waitForNextScreen(activity);
		}
	}

	/** The next screen the activity starts, waiting up to ten seconds for timed hand-overs. */
	static Intent waitForNextScreen(Activity activity) throws InterruptedException {
		for (int waited = 0; waited < 10000; waited += 100) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null || (activity.isFinishing() && waited > 0)) {
				return next;
			}
			if (waited >= 500 && !(activity instanceof SplashScreen)) {
				return null;
			}
			Thread.sleep(100);
		}
		return null;
	}

	static void screenshot(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
