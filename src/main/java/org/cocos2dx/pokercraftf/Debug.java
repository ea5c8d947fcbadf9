package org.cocos2dx.pokercraftf;

import android.util.Log;

public class Debug {
	private static final String TAG = "PokerCraft";

	/**
	 * Logs the message while BuildConfig.DEBUG is set.
	 */
	public static void print(String strMessage) {
		if (BuildConfig.DEBUG)
			Log.d(TAG, strMessage);
	}
}
