/* Stand-in for the ads library: no ad service here, no ad loads. */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
