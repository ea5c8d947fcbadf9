/*
 * Robolectric tests of in-app buying through Cocos2dxCommonFunctions, on a PokerCraft launched by
 * PokerCraftStart with either a MarketBillingService to bind or null. They check the alerts and
 * toasts at start, the purchase state values read back through getInAppPurchaseState, and the rows
 * left in PurchaseDatabase. Posted work runs only when idle drains the main looper, so tests idle
 * before checking results.
 */
package org.cocos2dx.pokercraftf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;

import org.cocos2dx.lib.Cocos2dxCommonFunctions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying gold through the Market, as the game's native code asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	private final MarketBillingService mMarket = new MarketBillingService(RuntimeEnvironment.getApplication());

	/**
	 * Runs every task waiting on the main looper.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String orderState(Context context, String productId) {
		PurchaseDatabase db = new PurchaseDatabase(context);
		// Reads the product's first stored order; these tests store at most one order per product.
		Cursor cursor = db.getReadableDatabase().rawQuery("SELECT state FROM orders WHERE product_id = ?", new String[] { productId });
		// The stored ordinal is mapped back through PurchaseState.valueOf, and null means no order
		// was recorded.
		String state = cursor.moveToFirst() ? Consts.PurchaseState.valueOf(cursor.getInt(0)).name() : null;
		cursor.close();
		db.close();
		return state;
	}

	@Test
	public void startWithTheMarketRestoresTransactionsOnce() {
		// The first launch is expected to show no alert, show the restoring-transactions toast,
		// and set db_initialized in the activity's preferences.
		PokerCraft activity = PokerCraftStart.launch(mMarket).get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.restoring_transactions), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false));
		// A second launch adds no toast, so the count stays at 1.
		PokerCraftStart.launch(mMarket);
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void withoutTheMarketNothingCanBeBought() {
		// Launching without a service is expected to show the billing-not-supported alert, and a
		// purchase attempt then reads -1.
		PokerCraft activity = PokerCraftStart.launch(null).get();
		assertEquals(activity.getString(R.string.billing_not_supported_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Cocos2dxCommonFunctions.buyFeature("1", 0);
		idle();
		assertEquals(-1, Cocos2dxCommonFunctions.getInAppPurchaseState());
	}

	@Test
	public void unbindableMarketCannotConnect() {
		// With the action unbindable, binding fails, and the expected message is
		// cannot_connect_message instead.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Consts.MARKET_BILLING_SERVICE_ACTION);
		PokerCraft activity = PokerCraftStart.launch(null).get();
		assertEquals(activity.getString(R.string.cannot_connect_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Cocos2dxCommonFunctions.buyFeature("1", 0);
		assertEquals(-1, Cocos2dxCommonFunctions.getInAppPurchaseState());
	}

	@Test
	public void unpaidPurchaseIsCanceled() {
		PokerCraft activity = PokerCraftStart.launch(mMarket).get();
		Cocos2dxCommonFunctions.buyFeature("1", 0);
		// Read before any posted callback has run, the state is 0.
		assertEquals(0, Cocos2dxCommonFunctions.getInAppPurchaseState());
		idle();
		// After idle, the buy page intent has been started, the unpaid purchase reads -2, and no
		// order row exists.
		assertEquals("com.android.vending.billing.BUY", shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(-2, Cocos2dxCommonFunctions.getInAppPurchaseState());
		assertNull(orderState(activity, "gold_60"));
	}

	@Test
	public void paidPurchaseIsReportedOnceAndRecorded() {
		PokerCraft activity = PokerCraftStart.launch(mMarket).get();
		mMarket.setPaying(true);
		Cocos2dxCommonFunctions.buyFeature("2", 0);
		idle();
		// The first read returns 2 and the next returns -1, so each result is read only once.
		assertEquals(2, Cocos2dxCommonFunctions.getInAppPurchaseState());
		assertEquals(-1, Cocos2dxCommonFunctions.getInAppPurchaseState());
		// With setPaying(true), the test expects the order to be stored as PURCHASED under
		// gold_130.
		assertEquals("PURCHASED", orderState(activity, "gold_130"));
		Cocos2dxCommonFunctions.buyFeature("9", 0);
		idle();
		// A second purchase reads 4 and is stored under gold_270.
		assertEquals(4, Cocos2dxCommonFunctions.getInAppPurchaseState());
		assertEquals("PURCHASED", orderState(activity, "gold_270"));
	}

	@Test
	public void stoppedActivityHearsNothingUntilItStartsAgain() {
		ActivityController<PokerCraft> controller = PokerCraftStart.launch(mMarket);
		mMarket.setPaying(true);
		// While the activity is stopped, no response reaches it, and the state stays at the 0 that
		// buyFeature set.
		controller.pause().stop();
		Cocos2dxCommonFunctions.buyFeature("1", 0);
		idle();
		assertEquals(0, Cocos2dxCommonFunctions.getInAppPurchaseState());
		// After start, the same purchase is expected to read 1.
		controller.start();
		Cocos2dxCommonFunctions.buyFeature("1", 0);
		idle();
		assertEquals(1, Cocos2dxCommonFunctions.getInAppPurchaseState());
		controller.pause().stop().destroy();
		// Destroying the activity is expected to unbind exactly one service connection.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void purchaseDatabaseCountsPurchasedOrders() {
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		// The three calls trace the counts 1, 2 and then 1, since the REFUNDED row replaces order
		// a.
		assertEquals(1, db.updatePurchase("a", "gold_60", Consts.PurchaseState.PURCHASED, 1, null));
		assertEquals(2, db.updatePurchase("b", "gold_60", Consts.PurchaseState.PURCHASED, 2, "p"));
		assertEquals(1, db.updatePurchase("a", "gold_60", Consts.PurchaseState.REFUNDED, 3, null));
		db.close();
		// 7 lies past the last code, so it gives RESULT_ERROR; -1 gives CANCELED.
		assertEquals(Consts.ResponseCode.RESULT_ERROR, Consts.ResponseCode.valueOf(7));
		assertEquals(Consts.PurchaseState.CANCELED, Consts.PurchaseState.valueOf(-1));
	}
}
