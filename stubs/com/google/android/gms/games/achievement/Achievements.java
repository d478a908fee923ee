// Stand-in for Google Play Games services' achievements API: unlocks are kept in the client.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Achievements {
	public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	public void unlock(GoogleApiClient client, String id) {
		client.unlocked.add(id);
	}

	/** The achievements screen, started for a result. */
	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW);
	}
}
