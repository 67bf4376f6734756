package com.minenia.mirror;

import com.google.android.gms.ads.AdListener;

/**
 * The interstitial is shown in place of finish(), so closing it ends the activity.
 */
class InterstitialAdListener extends AdListener {

	final MainActivity activity;

	InterstitialAdListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.finish();
	}
}
