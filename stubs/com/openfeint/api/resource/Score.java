package com.openfeint.api.resource;

import java.util.HashMap;

/**
 * Stand-in for an OpenFeint score, which is not rebuilt: each leaderboard's best score is kept in
 * memory, and the blob delegate is kept where the dashboard would call it.
 */
public class Score {
	public static final HashMap<String, Long> smBestScores = new HashMap<String, Long>();
	public static BlobDownloadedDelegate smBlobDownloadedDelegate;

	public long score;
	public String displayText;
	public byte[] blob;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	// Keeps the score if it beats the leaderboard's best, and tells the callback whether it did.
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Long best = smBestScores.get(leaderboard.resourceID);
		boolean newHighScore = best == null || score > best;
		if (newHighScore)
			smBestScores.put(leaderboard.resourceID, score);
		cb.onSuccess(newHighScore);
	}

	public static void setBlobDownloadedDelegate(BlobDownloadedDelegate delegate) {
		smBlobDownloadedDelegate = delegate;
	}

	public interface BlobDownloadedDelegate {
		void blobDownloadedForScore(Score score);
	}

	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}
}
