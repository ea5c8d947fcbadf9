/*
 * Keeps one SQLite row per Market order id in the orders table, so a repeated report for an order
 * overwrites its row. updatePurchase writes the row and counts the product's PURCHASED rows, and
 * ResponseHandler passes that count on as the quantity.
 */
package org.cocos2dx.pokercraftf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The orders that the Market has reported, one row per order id.
 */
public class PurchaseDatabase extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;

	static final String ORDERS_TABLE = "orders";
	/**
	 * The order id is the primary key, which is what lets replace overwrite an order's earlier
	 * state.
	 */
	static final String ORDER_ID_COL = "_id";
	static final String PRODUCT_ID_COL = "product_id";
	/**
	 * Holds PurchaseState ordinals.
	 */
	static final String STATE_COL = "state";
	static final String PURCHASE_TIME_COL = "purchase_time";
	static final String DEVELOPER_PAYLOAD_COL = "developer_payload";

	public PurchaseDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ORDERS_TABLE + " (" + ORDER_ID_COL + " TEXT PRIMARY KEY, "
				+ PRODUCT_ID_COL + " TEXT, " + STATE_COL + " INTEGER, " + PURCHASE_TIME_COL + " INTEGER, "
				+ DEVELOPER_PAYLOAD_COL + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Stores the order's state and returns how many orders of its product are now PURCHASED.
	 */
	public int updatePurchase(String orderId, String productId, Consts.PurchaseState state,
			long purchaseTime, String developerPayload) {
		// Opens or creates the database; the caller closes the helper.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(ORDER_ID_COL, orderId);
		values.put(PRODUCT_ID_COL, productId);
		values.put(STATE_COL, state.ordinal());
		values.put(PURCHASE_TIME_COL, purchaseTime);
		values.put(DEVELOPER_PAYLOAD_COL, developerPayload);
		// replace deletes any row with the same order id before inserting, so each order counts
		// once whatever its history.
		db.replace(ORDERS_TABLE, null, values);
		// Counts the product's rows in state PURCHASED, ordinal 0. For example, orders a and b
		// stored as PURCHASED give 2, and then a stored as REFUNDED gives 1.
		return (int)DatabaseUtils.queryNumEntries(db, ORDERS_TABLE, PRODUCT_ID_COL + "=? AND " + STATE_COL + "=?",
				new String[] { productId, Integer.toString(Consts.PurchaseState.PURCHASED.ordinal()) });
	}
}
