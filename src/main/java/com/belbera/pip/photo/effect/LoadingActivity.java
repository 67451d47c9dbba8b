/*
 * Splash screen that fakes a loading phase on a background task, advancing a progress bar, and
 * then opens MainActivity and closes itself. Pressing back cancels the task, so that hand-off does
 * not happen.
 */
package com.belbera.pip.photo.effect;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

public class LoadingActivity extends Activity {
	LoadingTask loadingTask;
	private ProgressBar progressBar;
	private AdManager adManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loading_activity);

		adManager = new AdManager(this);
		progressBar = (ProgressBar) findViewById(R.id.testSummaryProgressBar);
		
		loadingTask = new LoadingTask();
		loadingTask.execute();
	}

	public final class LoadingTask extends AsyncTask<Void, Integer, Void> {
		int progress = 0;

		@Override
		protected final Void doInBackground(Void... params) {
			return simulateLoading();
		}

		@Override
		protected final void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent intent = new Intent(LoadingActivity.this,
					MainActivity.class);
			startActivity(intent);
			adManager.showAd();
			finish();
		}

		@Override
		protected final void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressBar.setProgress(values[0]);
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}

		private Void simulateLoading() {			
			try {
				// wait needs this task's monitor; here it serves only as an interruptible timed
				// sleep.
				synchronized (this) {
					// Five steps of 880 ms each, about 4.4 s in total, publishing 25, 50, 75, 100
					// and 125.
					for (int i = 0; i <= 4; i++) {
						wait(880);
						progress += 25;
						publishProgress(progress);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (loadingTask != null) {
			// cancel(true) interrupts the waiting thread, and a cancelled AsyncTask skips
			// onPostExecute.
			loadingTask.cancel(true);
		}
	}
}
