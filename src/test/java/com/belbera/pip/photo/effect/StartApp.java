/*
 * open() builds whichever activity an intent names by loading its class by reflection, so the test
 * follows the launch intent and then whatever intent the splash started, without naming the home
 * class. Idling the main looper after each step lets posted work run before the next one reads the
 * result.
 */
package com.belbera.pip.photo.effect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher does, outside the plain test run: mvn test -Dtest=StartApp.
 * It lets the splash finish, opens the screen that the splash started and saves it as
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static Activity open(Intent intent) throws ClassNotFoundException {
		String name = intent.getComponent().getClassName();
		// asSubclass throws ClassCastException when the named class is not an Activity, and
		// setup() runs create, start and resume.
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
				.setup().get();
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LoadingActivity splash = (LoadingActivity) open(
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		splash.loadingTask.get(10, TimeUnit.SECONDS);
		// Idling lets the start of the next screen, posted after the task, run, so
		// getNextStartedActivity can see it.
		shadowOf(Looper.getMainLooper()).idle();

		Activity home = open(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		View screen = home.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException if the decor view still has zero width or
		// height.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The relative path resolves against the working directory, and FileOutputStream throws
		// FileNotFoundException if target does not exist there.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Reached " + home.getClass().getSimpleName() + ", saved target/home.png");
	}
}
