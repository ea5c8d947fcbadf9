/*
 * Keys, actions and codes of the Market's in-app billing protocol, version 2, used by
 * BillingService's requests and its receiver, and by PurchaseDatabase's state column. Both enums
 * are decoded by position, so their constants must stay in the protocol's order.
 */
package org.cocos2dx.pokercraftf;

/**
 * The names and codes of the Market's in-app billing protocol (version 2).
 */
public class Consts {
	/**
	 * The ordinal is the protocol's integer code, from RESULT_OK as 0 to RESULT_ERROR as 6.
	 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		// A code outside the protocol is taken as RESULT_ERROR.
		public static ResponseCode valueOf(int index) {
			// For example, 2 gives RESULT_SERVICE_UNAVAILABLE, while 7, or the -1 read for a
			// missing extra, gives RESULT_ERROR.
			ResponseCode[] values = ResponseCode.values();
			if (index < 0 || index >= values.length)
				return RESULT_ERROR;
			return values[index];
		}
	}

	/**
	 * These ordinals are also stored in PurchaseDatabase's state column, so reordering the
	 * constants would change what stored rows mean.
	 */
	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED;

		// A state outside the protocol is taken as CANCELED.
		public static PurchaseState valueOf(int index) {
			// For example, 0 gives PURCHASED and 2 gives REFUNDED, while -1 or 3 gives CANCELED.
			PurchaseState[] values = PurchaseState.values();
			if (index < 0 || index >= values.length)
				return CANCELED;
			return values[index];
		}
	}

	/**
	 * The action and package that runRequestOrQueue binds with to reach the service.
	 */
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";

	/**
	 * Extras of the two broadcasts that mReceiver listens for.
	 */
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";

	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_REQUEST_NONCE = "NONCE";

	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
	public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
}
