/*
 * Base for whatever receives billing results. ResponseHandler sends each of the four abstract
 * callbacks through post onto the Handler given here, so the Handler decides which thread they run
 * on. Only startBuyPageActivity is called directly.
 */
package org.cocos2dx.pokercraftf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * Receives the billing responses that ResponseHandler hands on while it is registered. Each
 * callback runs on the observer's Handler.
 */
public abstract class PurchaseObserver {
	private static final String TAG = "PurchaseObserver";

	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	/**
	 * quantity is the number of the product's orders stored as PURCHASED after this change.
	 */
	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	// Starts the Market's buy page from the activity.
	void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		// Runs on the caller's thread, not on the Handler. A failure to start is only logged, and
		// no callback follows.
		try {
			mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			Log.e(TAG, "error starting the buy page", e);
		}
	}

	void post(Runnable callback) {
		mHandler.post(callback);
	}
}
