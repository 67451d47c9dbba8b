package com.belbera.pip.photo.effect;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial ad when its screen opens and shows it on request once it has loaded.
 */
final class AdManager {

	private final InterstitialAd interstitialAd;

	AdManager(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	void showAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
