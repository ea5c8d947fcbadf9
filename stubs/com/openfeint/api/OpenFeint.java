package com.openfeint.api;

/**
 * Stand-in for the OpenFeint SDK's entry point. The OpenFeint service is not rebuilt: the
 * activity's lifecycle calls have nothing to pause, resume or close here.
 */
public class OpenFeint {
	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onExit() {
	}
}
