package com.openfeint.api.resource;

import java.util.HashSet;

/**
 * Stand-in for an OpenFeint achievement, which is not rebuilt: the ids unlocked are kept in memory.
 */
public class Achievement {
	private static final HashSet<String> smUnlocked = new HashSet<String>();

	public final String resourceID;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	// Tells the callback whether this is the first unlock of the id.
	public void unlock(UnlockCB cb) {
		cb.onSuccess(smUnlocked.add(resourceID));
	}

	public interface UnlockCB {
		void onSuccess(boolean newUnlock);
	}
}
