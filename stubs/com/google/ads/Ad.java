package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad, which is not rebuilt.
 */
public interface Ad {
	void loadAd(AdRequest request);

	void stopLoading();
}
