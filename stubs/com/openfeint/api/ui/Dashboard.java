package com.openfeint.api.ui;

/**
 * Stand-in for the OpenFeint dashboard, which is not rebuilt: it records the page that is open,
 * or null while it is closed.
 */
public class Dashboard {
	public static String smOpenPage;

	public static void openLeaderboards() {
		smOpenPage = "leaderboards";
	}

	public static void openAchievements() {
		smOpenPage = "achievements";
	}

	public static void close() {
		smOpenPage = null;
	}
}
