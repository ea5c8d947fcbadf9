package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

/**
 * The engine's activity. The game's native code calls its statics from its own thread, so each
 * one posts onto the UI thread and acts on the activity created last.
 */
public abstract class Cocos2dxActivity extends Activity {
	public static int screenWidth;
	public static int screenHeight;

	private static String smPackageName;
	private static Cocos2dxActivity smActivity;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		smActivity = this;
	}

	protected void setPackageName(String packageName) {
		smPackageName = packageName;
	}

	public abstract void onShowLeaderboards(String strLeaderboard);

	public abstract void onShowAchievements();

	public abstract void setHiddenAdView(boolean bHidden);

	public static void showMessageBox(final String title, final String message) {
		smActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				smActivity.createAlert(title, message).show();
			}
		});
	}

	/**
	 * Shows the same alert as showMessageBox and dismisses it after aliveTime seconds.
	 */
	public static void showMessageBox2(final String title, final String message, final float aliveTime) {
		smActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				final AlertDialog dialog = smActivity.createAlert(title, message);
				dialog.show();
				smActivity.mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, (long)(aliveTime * 1000));
			}
		});
	}

	public static void showLeaderboards(final String strLeaderboard) {
		smActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				smActivity.onShowLeaderboards(strLeaderboard);
			}
		});
	}

	public static void showAchievements() {
		smActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				smActivity.onShowAchievements();
			}
		});
	}

	public static void hideAdView() {
		postHiddenAdView(true);
	}

	public static void showAdView() {
		postHiddenAdView(false);
	}

	private static void postHiddenAdView(final boolean bHidden) {
		smActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				smActivity.setHiddenAdView(bHidden);
			}
		});
	}

	// An alert with the title, the message and an OK button.
	protected AlertDialog createAlert(CharSequence title, CharSequence message) {
		return new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.create();
	}
}
