// Stand-in for Google Play Games services' LeaderboardScore: one entry of a leaderboard.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
	private final String holder;
	private final long rawScore;

	public LeaderboardScore(String holder, long rawScore) {
		this.holder = holder;
		this.rawScore = rawScore;
	}

	public String getScoreHolderDisplayName() {
		return holder;
	}

	public long getRawScore() {
		return rawScore;
	}
}
