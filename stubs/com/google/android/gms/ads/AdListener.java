package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad callbacks; each does nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
