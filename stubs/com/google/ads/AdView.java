package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the AdMob banner view. The ad service is not rebuilt: the banner is a plain grey
 * bar of the ad size, and each load at once tells the listener that an ad was received.
 */
public class AdView extends View implements Ad {
	private final AdSize mAdSize;
	private AdListener mAdListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		mAdSize = adSize;
		setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int)(mAdSize.width * density), widthMeasureSpec),
				resolveSize((int)(mAdSize.height * density), heightMeasureSpec));
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	@Override
	public void loadAd(AdRequest request) {
		if (mAdListener != null)
			mAdListener.onReceiveAd(this);
	}

	@Override
	public void stopLoading() {
	}
}
