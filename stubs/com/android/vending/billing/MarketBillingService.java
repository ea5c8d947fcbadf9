/*
 * Answers in-app billing requests by itself, broadcasting the response code and any order to the
 * calling package before sendBillingRequest returns. The Market would answer only after the user
 * acts on its buy page.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.cocos2dx.pokercraftf.Consts;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Market's in-app billing service, which is not rebuilt. It is unpaid: each
 * purchase is canceled by the user unless a test's own call to setPaying(true) makes it pay. Paid
 * orders are remembered and sent again when transactions are restored.
 */
public class MarketBillingService extends IMarketBillingService.Stub {
	private final Context mContext;
	private final ArrayList<JSONObject> mOrders = new ArrayList<JSONObject>();
	private boolean mPaying = false;
	private long mNextRequestId = 1;

	public MarketBillingService(Context context) {
		mContext = context;
	}

	public void setPaying(boolean paying) {
		mPaying = paying;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString(Consts.BILLING_REQUEST_METHOD);
		String packageName = request.getString(Consts.BILLING_REQUEST_PACKAGE_NAME);
		Bundle response = new Bundle();
		response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_OK.ordinal());
		if ("REQUEST_PURCHASE".equals(method)) {
			long requestId = mNextRequestId++;
			String itemId = request.getString(Consts.BILLING_REQUEST_ITEM_ID);
			Intent buyPage = new Intent("com.android.vending.billing.BUY").putExtra("item_id", itemId);
			response.putLong(Consts.BILLING_RESPONSE_REQUEST_ID, requestId);
			response.putParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT,
					PendingIntent.getActivity(mContext, 0, buyPage, PendingIntent.FLAG_IMMUTABLE));
			sendResponseCode(packageName, requestId, mPaying ? Consts.ResponseCode.RESULT_OK : Consts.ResponseCode.RESULT_USER_CANCELED);
			if (mPaying) {
				try {
					JSONObject order = new JSONObject()
						.put("orderId", "order" + requestId)
						.put("productId", itemId)
						.put("purchaseState", Consts.PurchaseState.PURCHASED.ordinal())
						.put("purchaseTime", System.currentTimeMillis())
						.put("developerPayload", request.getString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD));
					mOrders.add(order);
					sendOrders(packageName, new JSONArray().put(order));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		} else if ("RESTORE_TRANSACTIONS".equals(method)) {
			long requestId = mNextRequestId++;
			response.putLong(Consts.BILLING_RESPONSE_REQUEST_ID, requestId);
			sendOrders(packageName, new JSONArray(mOrders));
			sendResponseCode(packageName, requestId, Consts.ResponseCode.RESULT_OK);
		}
		return response;
	}

	private void sendResponseCode(String packageName, long requestId, Consts.ResponseCode responseCode) {
		mContext.sendBroadcast(new Intent(Consts.ACTION_RESPONSE_CODE).setPackage(packageName)
				.putExtra(Consts.INAPP_REQUEST_ID, requestId)
				.putExtra(Consts.INAPP_RESPONSE_CODE, responseCode.ordinal()));
	}

	private void sendOrders(String packageName, JSONArray orders) {
		// Unlike the Market, no signature extra comes with the signed data.
		String signedData = "{\"orders\":" + orders + "}";
		mContext.sendBroadcast(new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED).setPackage(packageName)
				.putExtra(Consts.INAPP_SIGNED_DATA, signedData));
	}
}
