// Stand-in for Google Play services' GoogleApiClient: here it keeps the player's games data in memory.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {
	public String playerName = "Player";
	/** Achievement ids unlocked, in order. */
	public final Set<String> unlocked = new LinkedHashSet<String>();
	/** Scores submitted, by leaderboard id. */
	public final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

	public List<Long> scoresOf(String leaderboardId) {
		List<Long> list = scores.get(leaderboardId);
		if (list == null) {
			list = new ArrayList<Long>();
			scores.put(leaderboardId, list);
		}
		return list;
	}
}
