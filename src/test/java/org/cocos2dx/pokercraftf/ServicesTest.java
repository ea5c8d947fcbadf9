/*
 * Each test launches PokerCraft with no billing binder and drives the game's calls into
 * Cocos2dxCommonFunctions or into the activity's ad listener. It then reads what reached the
 * OpenFeint and AdMob stubs, which keep their results in static fields.
 */
package org.cocos2dx.pokercraftf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxCommonFunctions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Scores and achievements through OpenFeint, and the AdMob banner.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	@Test
	public void submitScoreGoesToTheBoardOfItsIndex() {
		PokerCraft activity = PokerCraftStart.launch(null).get();
		Cocos2dxCommonFunctions.submitScore("1", 500);
		// Index "1" lands on board 957916, and the activity's result code is set to RESULT_OK.
		assertEquals(Long.valueOf(500), Score.smBestScores.get("957916"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Cocos2dxCommonFunctions.submitScore("7", 300);
		Cocos2dxCommonFunctions.submitScore("0", -1);
		// The call with index 0 and -1 must leave board 957906, which index 7 filled, at 300.
		assertEquals(Long.valueOf(300), Score.smBestScores.get("957906"));
	}

	@Test
	public void unlockAchievementMapsTheIndexToItsId() {
		PokerCraftStart.launch(null);
		assertEquals(1315382, Cocos2dxCommonFunctions.unlockAchievement(3));
		assertEquals(12, Cocos2dxCommonFunctions.unlockAchievement(12));
		// The stub reports false only for an id that is already unlocked, so two false results
		// prove that unlockAchievement(3) and unlockAchievement(12) already unlocked 1315382 and
		// 12.
		final ArrayList<Boolean> newUnlocks = new ArrayList<Boolean>();
		Achievement.UnlockCB cb = newUnlock -> newUnlocks.add(newUnlock);
		new Achievement("1315382").unlock(cb);
		new Achievement("12").unlock(cb);
		assertEquals("[false, false]", newUnlocks.toString());
	}

	@Test
	public void downloadedBlobClosesTheDashboardAndIsShown() {
		PokerCraftStart.launch(null);
		Dashboard.openLeaderboards();
		Score score = new Score(10, null);
		score.blob = "Full house".getBytes(StandardCharsets.UTF_8);
		// Needs the delegate that the launched game registered; that delegate must close the
		// dashboard and toast the blob read as UTF-8.
		Score.smBlobDownloadedDelegate.blobDownloadedForScore(score);
		assertNull(Dashboard.smOpenPage);
		assertEquals("Full house", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedAdIsStoppedAndRequestedAgain() {
		PokerCraft activity = PokerCraftStart.launch(null).get();
		final StringBuilder calls = new StringBuilder();
		activity.onFailedToReceiveAd(new Ad() {
			@Override
			public void loadAd(AdRequest request) {
				calls.append("load ");
			}

			@Override
			public void stopLoading() {
				calls.append("stop ");
			}
		}, AdRequest.ErrorCode.NO_FILL);
		// The failing ad is stopped first and then asked to load again.
		assertEquals("stop load ", calls.toString());
	}
}
