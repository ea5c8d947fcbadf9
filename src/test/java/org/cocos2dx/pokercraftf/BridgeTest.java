/*
 * Robolectric tests of the static entries that Cocos2dxCommonFunctions offers the game's native
 * code, mostly run on a PokerCraft started by start(). They check the intents the activity starts,
 * the wake lock, the alerts, the dashboard page opened, the banner's visibility and the lines
 * logged under the PokerCraft tag. Entries whose effect appears through the main looper need idle
 * before it can be seen.
 */
package org.cocos2dx.pokercraftf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.android.vending.billing.MarketBillingService;
import com.google.ads.AdView;
import com.openfeint.api.ui.Dashboard;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxCommonFunctions;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The calls that the game's native code makes through Cocos2dxCommonFunctions.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	/**
	 * The activity from the latest start, read by nextStartedActivity.
	 */
	private PokerCraft mActivity;

	private void start() {
		mActivity = PokerCraftStart.launch(new MarketBillingService(RuntimeEnvironment.getApplication())).get();
	}

	/**
	 * Each call removes and returns the oldest started intent, so successive calls read the
	 * started activities in order.
	 */
	private Intent nextStartedActivity() {
		return shadowOf(mActivity).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startLaysOutTheGameAndTheBanner() {
		// Resetting the static width first shows that start itself sets it to the GL view's size.
		Cocos2dxActivity.screenWidth = 0;
		start();
		View glView = mActivity.findViewById(R.id.game_gl_surfaceview);
		FrameLayout frame = mActivity.findViewById(R.id.frameLayout);
		assertTrue(glView instanceof Cocos2dxGLSurfaceView);
		// The banner is the frame's second child, after the GL view.
		assertTrue(frame.getChildAt(1) instanceof AdView);
		assertTrue(glView.getWidth() > 0);
		assertEquals(glView.getWidth(), Cocos2dxActivity.screenWidth);
		assertEquals(glView.getHeight(), Cocos2dxActivity.screenHeight);
	}

	@Test
	public void getStringByIndexReadsTheStringTable() {
		start();
		// The strings expected for indices 5 and 1009; index 141 is expected to throw
		// Resources.NotFoundException.
		assertEquals("S0005", Cocos2dxCommonFunctions.getStringByIndex(5, 0));
		assertEquals("S1009", Cocos2dxCommonFunctions.getStringByIndex(1009, 0));
		assertThrows(Resources.NotFoundException.class, () -> Cocos2dxCommonFunctions.getStringByIndex(141, 0));
	}

	@Test
	public void appDataPathAndVersion() {
		start();
		// The path is expected to end with a separator.
		assertEquals(mActivity.getFilesDir().getAbsolutePath() + "/", Cocos2dxCommonFunctions.getAppDataFullPath());
		assertEquals("1.2", Cocos2dxCommonFunctions.getAppVersion());
	}

	@Test
	public void appGUIDFoldsTheAndroidId() {
		start();
		Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "0000abcd0000ffff");
		// Both ids, the second with one leading zero fewer, are expected to give the same value.
		assertEquals(0x5432, Cocos2dxCommonFunctions.AppGUID());
		Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "000abcd0000ffff");
		assertEquals(0x5432, Cocos2dxCommonFunctions.AppGUID());
	}

	@Test
	public void rootingFlagProbesOnlyForZero() {
		start();
		// 0 is returned as it is; a non-zero flag is returned and also stored in nRootingFlag.
		assertEquals(0, Cocos2dxCommonFunctions.RootingFlag(0));
		assertEquals(3, Cocos2dxCommonFunctions.RootingFlag(3));
		assertEquals(3, mActivity.nRootingFlag);
	}

	@Test
	public void showHtmlViewOpensTheAddressOrAPageOfTheApp() {
		start();
		// A full address is opened as given, while MoreGames and a bare http open the app's
		// moregames and help strings.
		Cocos2dxCommonFunctions.showHtmlView("https://example.com/table");
		Intent intent = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/table", intent.getDataString());
		Cocos2dxCommonFunctions.showHtmlView("MoreGames");
		assertEquals(mActivity.getString(R.string.moregames), nextStartedActivity().getDataString());
		Cocos2dxCommonFunctions.showHtmlView("http");
		assertEquals(mActivity.getString(R.string.help), nextStartedActivity().getDataString());
	}

	@Test
	public void showMailViewSendsTheReport() {
		start();
		Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "0000abcd0000ffff");
		// The expected report is a sendto mail with the feedback subject, the app name and version
		// in the body, and last the AppID line with the value AppGUID gives for this id.
		Cocos2dxCommonFunctions.showMailView(0, "");
		Intent mail = nextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@feedback.example", mail.getDataString());
		assertEquals("Feedback - Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\nAppName : PokerCraft v1.2\n"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nAppID : 5432"));

		// A set rooting flag puts a period before the subject and before the AppID line.
		mActivity.nRootingFlag = 1;
		Cocos2dxCommonFunctions.showMailView(0, "");
		mail = nextStartedActivity();
		assertEquals(".Feedback - Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n.AppID : 5432"));
	}

	@Test
	public void showSMSViewOpensTheMessenger() {
		start();
		// The text goes in the sms_body extra of a view intent typed for the messaging app.
		Cocos2dxCommonFunctions.showSMSView(0, "Royal flush!");
		Intent sms = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("Royal flush!", sms.getStringExtra("sms_body"));
	}

	@Test
	public void setIdleTimerHoldsOneWakeLock() {
		ActivityController<PokerCraft> controller = PokerCraftStart.launch(new MarketBillingService(RuntimeEnvironment.getApplication()));
		// Two calls with false are expected to reuse one lock. Pause releases it, resume takes it
		// again, and true releases it.
		Cocos2dxCommonFunctions.setIdleTimer(false);
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		Cocos2dxCommonFunctions.setIdleTimer(false);
		assertSame(lock, ShadowPowerManager.getLatestWakeLock());
		assertTrue(lock.isHeld());
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
		Cocos2dxCommonFunctions.setIdleTimer(true);
		assertFalse(lock.isHeld());
	}

	@Test
	public void logOnlyEntriesNeedNoActivity() {
		// Runs without start(). The eight calls together are expected to leave eight PokerCraft
		// log lines, with print's text last.
		Cocos2dxCommonFunctions.end();
		Cocos2dxCommonFunctions.dismissHtmlView();
		Cocos2dxCommonFunctions.shareNewRecord(1, "record");
		Cocos2dxCommonFunctions.logoutShare();
		Cocos2dxCommonFunctions.showRedeemCodeView();
		Cocos2dxCommonFunctions.dismissRedeemView();
		assertEquals(0, Cocos2dxCommonFunctions.dismissMessageAlert());
		Cocos2dxCommonFunctions.print("hello");
		assertEquals(8, ShadowLog.getLogsForTag("PokerCraft").size());
		assertEquals("hello", ShadowLog.getLogsForTag("PokerCraft").get(7).msg);
	}

	@Test
	public void showSimpleAlertShowsTheMessage() {
		start();
		Cocos2dxCommonFunctions.showSimpleAlert("Fold?", "You lose the pot.");
		// idle runs the posted work that shows the alert.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Fold?", shadowOf(dialog).getTitle());
		assertEquals("You lose the pot.", shadowOf(dialog).getMessage());
	}

	@Test
	public void showTimerAlertGoesAfterItsTime() {
		start();
		// The expected timing matches Cocos2dxActivity.showMessageBox2, which turns 2.5 seconds
		// into a 2500 ms postDelayed: the dialog is still showing at 2400 ms and is gone at 2500
		// ms.
		Cocos2dxCommonFunctions.showTimerAlert("Bonus", "100 gold", 2.5f);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
		assertTrue(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void showLeaderboardsAndAchievementsOpenTheDashboard() {
		start();
		// Each entry opens a Dashboard page, which is seen in Dashboard.smOpenPage once idle has
		// run.
		Cocos2dxCommonFunctions.showLeaderboards("0");
		idle();
		assertEquals("leaderboards", Dashboard.smOpenPage);
		Cocos2dxCommonFunctions.showAchievements();
		idle();
		assertEquals("achievements", Dashboard.smOpenPage);
	}

	@Test
	public void setHiddenAdViewHidesAndReloadsTheBanner() {
		start();
		View banner = ((FrameLayout)mActivity.findViewById(R.id.frameLayout)).getChildAt(1);
		// Hiding is expected to make the banner INVISIBLE, which keeps its space in the layout.
		Cocos2dxCommonFunctions.setHiddenAdView(true);
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// Clearing the log first makes the reload's "Did Receive Ad" line the first MY_LOG entry.
		ShadowLog.clear();
		Cocos2dxCommonFunctions.setHiddenAdView(false);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Did Receive Ad", ShadowLog.getLogsForTag("MY_LOG").get(0).msg);
	}
}
