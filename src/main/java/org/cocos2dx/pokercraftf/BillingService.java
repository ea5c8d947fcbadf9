/*
 * Sends the Market's billing requests and hands their answers to ResponseHandler. Each request is
 * a BillingRequest subclass. runRequestOrQueue sends it at once when mService is bound, or queues
 * it in mPendingRequests and binds, and onServiceConnected then sends the queue in order. A send
 * gets one of two answers: an immediate response code, which goes straight to
 * responseCodeReceived, or a request id, kept in mSentRequests until mReceiver gets the matching
 * RESPONSE_CODE broadcast. PURCHASE_STATE_CHANGED broadcasts are parsed by purchaseStateChanged
 * into one ResponseHandler.purchaseResponse per order. setContext must run before any request, as
 * both sending and binding use mContext.
 */
package org.cocos2dx.pokercraftf;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends billing requests to the Market's billing service, queueing them until it is connected,
 * and hands the Market's answers on to ResponseHandler: those that come back at once, and those
 * that the Market broadcasts later.
 */
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";

	private Context mContext;
	private IMarketBillingService mService;
	/**
	 * Requests made while no service is bound, sent first in, first out once it connects.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Requests the Market accepted, keyed by the request id it returned, each waiting for its
	 * final response code.
	 */
	private final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();

	/**
	 * setContext registers it for both billing actions, so any intent that is not a response code
	 * is taken as a purchase state change.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Consts.ACTION_RESPONSE_CODE.equals(intent.getAction())) {
				// Removing the entry means a request gets at most one broadcast code. An intent
				// without an id looks up -1, and ids with no entry are ignored.
				BillingRequest request = mSentRequests.remove(intent.getLongExtra(Consts.INAPP_REQUEST_ID, -1));
				if (request != null)
					request.responseCodeReceived(Consts.ResponseCode.valueOf(intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, -1)));
			} else {
				purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA));
			}
		}
	};

	abstract class BillingRequest {
		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		// Sends the request; one that the Market cannot take gets RESULT_SERVICE_UNAVAILABLE.
		void send() {
			// Both a missing service and a RemoteException leave response null, and that is
			// reported at once as RESULT_SERVICE_UNAVAILABLE.
			Bundle response = null;
			if (mService != null) {
				Bundle request = new Bundle();
				request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
				// Protocol version 2, matching the keys in Consts.
				request.putInt(Consts.BILLING_REQUEST_API_VERSION, 2);
				request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
				// Subclasses add their own keys after the common ones.
				addParams(request);
				try {
					response = mService.sendBillingRequest(request);
				} catch (RemoteException e) {
					Log.w(TAG, "billing service crashed", e);
				}
			}
			if (response == null) {
				responseCodeReceived(Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
				return;
			}
			Consts.ResponseCode responseCode = Consts.ResponseCode.valueOf(
					response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, -1));
			// Any code but RESULT_OK is final. So is RESULT_OK without a request id, since no
			// later broadcast could be matched to it.
			if (responseCode != Consts.ResponseCode.RESULT_OK || !response.containsKey(Consts.BILLING_RESPONSE_REQUEST_ID)) {
				responseCodeReceived(responseCode);
				return;
			}
			// The final response code comes later, as a broadcast under this request id.
			mSentRequests.put(response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID), this);
			// A purchase response carries the buy page's PendingIntent. It is started through the
			// registered observer, and nothing starts when none is registered.
			PendingIntent pendingIntent = response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
			if (pendingIntent != null)
				ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
		}

		void addParams(Bundle request) {
		}

		/**
		 * Receives the final code, either straight from send or later from mReceiver's broadcast.
		 */
		abstract void responseCodeReceived(Consts.ResponseCode responseCode);
	}

	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super("CHECK_BILLING_SUPPORTED");
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode responseCode) {
			// Only RESULT_OK counts as supported, so an unbound or crashed service also reports
			// false.
			ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK);
		}
	}

	public class RequestPurchase extends BillingRequest {
		/**
		 * Public so that observers can tell which product a response belongs to.
		 */
		public final String mProductId;
		private final String mDeveloperPayload;

		RequestPurchase(String itemId, String developerPayload) {
			super("REQUEST_PURCHASE");
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			// A null payload is left out of the request rather than sent as a key.
			if (mDeveloperPayload != null)
				request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super("RESTORE_TRANSACTIONS");
		}

		@Override
		void addParams(Bundle request) {
			// addParams runs inside send, so a new SecureRandom nonce is drawn each time the
			// request is sent, not when it is created.
			request.putLong(Consts.BILLING_REQUEST_NONCE, new SecureRandom().nextLong());
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	/**
	 * Keeps the context used for binding and for the package name. Registers mReceiver for both
	 * billing broadcasts until unbind.
	 */
	public void setContext(Context context) {
		mContext = context;
		IntentFilter filter = new IntentFilter(Consts.ACTION_RESPONSE_CODE);
		filter.addAction(Consts.ACTION_PURCHASE_STATE_CHANGED);
		mContext.registerReceiver(mReceiver, filter);
	}

	public boolean checkBillingSupported() {
		return runRequestOrQueue(new CheckBillingSupported());
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return runRequestOrQueue(new RequestPurchase(productId, developerPayload));
	}

	public boolean restoreTransactions() {
		return runRequestOrQueue(new RestoreTransactions());
	}

	/**
	 * Sends the request now if the Market is connected, or queues it and binds. Returns false
	 * when the Market cannot be bound.
	 */
	private boolean runRequestOrQueue(BillingRequest request) {
		// Each call made while unbound binds again and adds its request to the queue. A true
		// result means only that the request was sent or queued, not that it succeeded.
		if (mService != null) {
			request.send();
			return true;
		}
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
		// When the bind fails, the request is never queued, so it is dropped.
		if (!mContext.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
			Log.w(TAG, "could not bind to the Market's billing service");
			return false;
		}
		mPendingRequests.add(request);
		return true;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// mService is set before the queue is drained, because send checks it.
		mService = IMarketBillingService.Stub.asInterface(service);
		BillingRequest request;
		// poll returns null on an empty queue, which ends the loop.
		while ((request = mPendingRequests.poll()) != null)
			request.send();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Later requests queue and bind again. Ids already in mSentRequests are kept and can still
		// be matched by a broadcast.
		mService = null;
	}

	public void unbind() {
		// Stops both broadcasts and the binding. mReceiver must have been registered by setContext
		// first, or unregisterReceiver throws.
		mContext.unregisterReceiver(mReceiver);
		mContext.unbindService(this);
	}

	// Each order of the Market's signed data is one purchase state change.
	private void purchaseStateChanged(String signedData) {
		try {
			// The signed data is a JSON object whose "orders" array holds one entry per order.
			JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// Unknown purchaseState ints become CANCELED. developerPayload is optional and is
				// passed on as null when absent.
				ResponseHandler.purchaseResponse(mContext, Consts.PurchaseState.valueOf(order.getInt("purchaseState")),
						order.getString("productId"), order.getString("orderId"), order.getLong("purchaseTime"),
						order.optString("developerPayload", null));
			}
		} catch (JSONException e) {
			// A parse error drops the rest of the batch, while orders handled before the bad one
			// stay reported.
			Log.e(TAG, "bad purchase state data", e);
		}
	}
}
