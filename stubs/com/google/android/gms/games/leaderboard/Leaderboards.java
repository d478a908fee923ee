// Stand-in for Google Play Games services' leaderboards API: submitted scores are kept in the client,
// and a leaderboard holds the player's best one.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.List;

public class Leaderboards {
	public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	public static class LoadScoresResult {
		private final Status status;
		private final List<LeaderboardScore> scores;

		public LoadScoresResult(Status status, List<LeaderboardScore> scores) {
			this.status = status;
			this.scores = scores;
		}

		public Status getStatus() {
			return status;
		}

		public List<LeaderboardScore> getScores() {
			return scores;
		}
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		client.scoresOf(leaderboardId).add(score);
	}

	/** Time span and collection are not told apart: the one player's best score, if any. */
	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span, int collection, int maxResults) {
		List<LeaderboardScore> top = new ArrayList<LeaderboardScore>();
		List<Long> submitted = client.scoresOf(leaderboardId);
		if (!submitted.isEmpty() && maxResults > 0) {
			long best = submitted.get(0);
			for (long s : submitted) best = Math.max(best, s);
			top.add(new LeaderboardScore(client.playerName, best));
		}
		return new PendingResult<LoadScoresResult>(new LoadScoresResult(new Status(GamesStatusCodes.STATUS_OK), top));
	}

	/** The leaderboards screen, started for a result. */
	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW);
	}
}
