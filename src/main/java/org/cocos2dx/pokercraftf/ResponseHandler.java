/*
 * A static relay from BillingService to at most one PurchaseObserver, set by register and cleared
 * by unregister. Each method reads the observer once and posts the callback onto that observer's
 * Handler. A callback already posted still runs on the observer that was captured, even after it
 * is unregistered. purchaseResponse writes the order to PurchaseDatabase before looking for an
 * observer, so the record is kept while none is registered.
 */
package org.cocos2dx.pokercraftf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each response of BillingService on to the one registered PurchaseObserver. While none is
 * registered, the responses are dropped; purchase state changes are still recorded.
 */
public class ResponseHandler {
	private static PurchaseObserver smPurchaseObserver;

	/**
	 * Replaces any earlier observer.
	 */
	public static synchronized void register(PurchaseObserver observer) {
		smPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Clears only when the same observer is passed, so unregistering an older observer after a
		// newer one registered leaves the newer one in place.
		if (smPurchaseObserver == observer)
			smPurchaseObserver = null;
	}

	static void checkBillingSupportedResponse(final boolean supported) {
		// Read into a local once, so the null check and the posted call use the same observer.
		final PurchaseObserver observer = smPurchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onBillingSupported(supported);
				}
			});
		}
	}

	static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
		// Not posted: the buy page starts on the thread that sent the request.
		PurchaseObserver observer = smPurchaseObserver;
		if (observer != null)
			observer.startBuyPageActivity(pendingIntent, intent);
	}

	static void responseCodeReceived(final BillingService.RequestPurchase request, final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = smPurchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onRequestPurchaseResponse(request, responseCode);
				}
			});
		}
	}

	static void responseCodeReceived(final BillingService.RestoreTransactions request, final Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = smPurchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onRestoreTransactionsResponse(request, responseCode);
				}
			});
		}
	}

	/**
	 * Records the order in PurchaseDatabase, then tells the observer the item's new state and the
	 * number of its orders that are now PURCHASED.
	 */
	static void purchaseResponse(Context context, final Consts.PurchaseState purchaseState, final String productId,
			String orderId, final long purchaseTime, final String developerPayload) {
		PurchaseDatabase db = new PurchaseDatabase(context);
		// quantity is computed before posting, so the observer sees the count as of this order.
		final int quantity = db.updatePurchase(orderId, productId, purchaseState, purchaseTime, developerPayload);
		// Each call opens and closes its own database helper.
		db.close();

		final PurchaseObserver observer = smPurchaseObserver;
		if (observer != null) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
				}
			});
		}
	}
}
