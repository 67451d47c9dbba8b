/*
 * Runs the splash screen, waits on its loadingTask future, then idles the main looper so that work
 * posted from the task runs. Finishing normally must fill the progress bar, start the home screen
 * and finish the splash; pressing Back first must cancel the task and start nothing.
 */
package com.belbera.pip.photo.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Test
	public void splashFillsItsBarThenOpensHome() throws Exception {
		LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
		// get blocks for at most ten seconds, so a stuck task fails the test with TimeoutException
		// instead of hanging it.
		splash.loadingTask.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();

		ProgressBar bar = splash.findViewById(R.id.testSummaryProgressBar);
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnSplashOpensNothing() throws Exception {
		LoadingActivity splash = Robolectric.setupActivity(LoadingActivity.class);
		splash.onBackPressed();
		try {
			splash.loadingTask.get(10, TimeUnit.SECONDS);
		} catch (CancellationException expected) {
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(splash.loadingTask.isCancelled());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
