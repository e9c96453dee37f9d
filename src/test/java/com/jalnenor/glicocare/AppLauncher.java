package com.jalnenor.glicocare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
			Activity activity = App.open(intent);
			File png = new File(folder, step + "-" + activity.getClass().getSimpleName() + ".png");
			screenshot(activity, png);
			System.out.println("Screen " + step + ": " + activity.getClass().getSimpleName() + " -> " + png);
			// The splash screen hands over after its timer; any other screen waits for the user.
			intent = App.waitForNext(activity, activity instanceof SplashScreen ? 10000 : 500);
		}
	}

	/**
	 * Saves what the screen shows. A drawing made here does not advance view animations, so they
	 * are first taken off and each view is drawn as it stands once faded in.
	 */
	static void screenshot(Activity activity, File png) throws Exception {
		Thread.sleep(200);
		View root = activity.getWindow().getDecorView();
		clearAnimations(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void clearAnimations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) {
				clearAnimations(((ViewGroup) view).getChildAt(k));
			}
		}
	}
}
