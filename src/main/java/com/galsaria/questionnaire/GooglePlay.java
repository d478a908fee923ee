/*
 * Implements the Social interface on Google Play Games through a GameHelper. Most operations first
 * check that Play services are available and the user is signed in. They then call the Games API
 * directly or post one of the prepared Runnables to the activity's UI thread. Score downloads are
 * asynchronous: getScores clears the arrays, and its callback fills them and sets
 * downloadedScores. Callers poll doneDownloadingScores before reading the count, names and scores.
 * The file, publish, daily and partial-achievement methods have empty bodies or return null or
 * false.
 */
package com.galsaria.questionnaire;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.galsaria.plugins.Social;

import java.util.Iterator;

public class GooglePlay implements Social, GameHelper.GameHelperListener {
	public final static int CLIENT_GAMES = 1;

	/**
	 * uploadScore and getScores look up leaderboard IDs here by the index the caller passes in.
	 */
	String[] LeaderBoardIDS = new String[0];

	/**
	 * uploadAchievement uses achievementID as an index into this array, so valid IDs run from 0 to
	 * 15.
	 */
	public final static String[] Achievements = new String[] {
			"ACHIEVEMENT_ID_01",
			"ACHIEVEMENT_ID_02",
			"ACHIEVEMENT_ID_03",
			"ACHIEVEMENT_ID_04",
			"ACHIEVEMENT_ID_05",
			"ACHIEVEMENT_ID_06",
			"ACHIEVEMENT_ID_07",
			"ACHIEVEMENT_ID_08",
			"ACHIEVEMENT_ID_09",
			"ACHIEVEMENT_ID_10",
			"ACHIEVEMENT_ID_11",
			"ACHIEVEMENT_ID_12",
			"ACHIEVEMENT_ID_13",
			"ACHIEVEMENT_ID_14",
			"ACHIEVEMENT_ID_15",
			"ACHIEVEMENT_ID_16"
	};

	/**
	 * There are 50 slots, while getScores asks for at most 15 top scores.
	 */
	public String[] newHighScoreNames = new String[50];
	public int[] newHighScores = new int[50];
	public int maxHighScores = 0;
	/**
	 * This is volatile so that a value set in the result callback is visible to whichever thread
	 * polls doneDownloadingScores.
	 */
	private volatile boolean downloadedScores = false;
	private boolean uploadedScore = false;
	protected boolean mRelogin = false;
	protected int mRequestedClients = CLIENT_GAMES;

	/**
	 * These Runnables are posted with runOnUiThread so that helper calls and activity launches
	 * happen on the UI thread.
	 */
	final Runnable googlePlusStart = new Runnable() {
		@Override
		public void run() {
			if (servicesOk()) {
				mHelper.onStart(myParentActivity);
			}
		}
	};

	final Runnable googlePlusLogin = new Runnable() {
		@Override
		public void run() {
			if (servicesOk()) {
				mHelper.beginUserInitiatedSignIn();
			}
		}
	};

	final Runnable googlePlusLeaderboard = new Runnable() {
		@Override
		public void run() {
			if (servicesOk()) {
				// Leaderboards and achievements share request code 5001, and their results come
				// back through AndroidLauncher.onActivityResult to mHelper.
				myParentActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()),
						5001);
			}
		}
	};

	final Runnable googlePlusAchievements = new Runnable() {
		@Override
		public void run() {
			if (servicesOk()) {
				myParentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()),
						5001);
			}
		}
	};

	private Activity myParentActivity;
	public GameHelper mHelper;

	public GooglePlay(Activity myActivity) {
		myParentActivity = myActivity;
		// The helper is built for the games client only, and setup(this) registers this object for
		// the sign-in callbacks, whose bodies here are empty.
		mHelper = new GameHelper(myParentActivity, mRequestedClients);
		mHelper.enableDebugLog(false);
		mHelper.setup(this);
	}

	@Override
	public boolean isLoggedIn() {
		return mHelper.isSignedIn();
	}

	@Override
	public boolean isConnected() {
		// Unlike isLoggedIn, this method returns false instead of dereferencing a null helper.
		if (mHelper!=null) {
			return (mHelper.isSignedIn());
		}
		return false;
	}

	@Override
	public void initSocial() {
		// initSocial starts the helper's connection with onStart, and disposeSocial ends it with
		// onStop.
		myParentActivity.runOnUiThread(googlePlusStart);
	}

	@Override
	public void loginSocial() {
		if (servicesOk()) {
			// The sign-in flow starts only when the user is not already signed in, which avoids a
			// repeated prompt.
			if (!mHelper.isSignedIn()) {
				myParentActivity.runOnUiThread(googlePlusLogin);
			}
		}
	}

	@Override
	public void disposeSocial() {
		mHelper.onStop();
	}

	@Override
	public void uploadScore(int leaderboardID, int dungeonLevel, boolean fo) {
		if (servicesOk()) {
			if (mHelper.isSignedIn()) {
				Games.Leaderboards.submitScore(mHelper.getApiClient(), LeaderBoardIDS[leaderboardID], dungeonLevel);
				// The flag is set once submitScore has been called, not when the server confirms,
				// and nothing here resets it.
				uploadedScore = true;
			}
		}
	}

	@Override
	public void uploadDaily(int daysScore, int newHighScore) {

	}

	@Override
	public void uploadAchievement(int achievementID) {
		if (servicesOk()) {
			if (mHelper.isSignedIn()) {
				Games.Achievements.unlock(mHelper.getApiClient(), Achievements[achievementID]);
			}
		}
	}

	@Override
	public void uploadPartialAchievement(int achievementID, int dungeonlevel, int finalLevel) {

	}

	private boolean servicesOk() {
		// Availability is checked again on every call, so a change in Play services status is
		// picked up.
		int isAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(myParentActivity.getApplicationContext());
		return (isAvailable == ConnectionResult.SUCCESS ? true : false);
	}

	@Override
	public void getScores(int leaderboard) {
		if (servicesOk()) {
			if (mHelper.isSignedIn()) {
				// The flag is reset before the request so that pollers wait for this result and
				// not an earlier one.
				downloadedScores = false;
				PendingResult<Leaderboards.LoadScoresResult> results = Games.Leaderboards.loadTopScores(mHelper.getApiClient(),
						LeaderBoardIDS[leaderboard],
						LeaderboardVariant.TIME_SPAN_ALL_TIME,
						LeaderboardVariant.COLLECTION_PUBLIC, 15);
				clearHighscores();
				results.setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
					@Override
					public void onResult(Leaderboards.LoadScoresResult loadScoresResult) {
						Globals.debug("onResultScores");
						if (loadScoresResult!=null) {
							Globals.debug("onResultScores statuscode:"+loadScoresResult.getStatus().getStatusCode());
							// On any other status the flag stays false and the arrays keep their
							// cleared values.
							if (loadScoresResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
								maxHighScores=0;
								Iterator iterator = loadScoresResult.getScores().iterator();
								maxHighScores=0;

								while (iterator.hasNext()) {
									LeaderboardScore aScore = (LeaderboardScore) iterator.next();
									newHighScoreNames[maxHighScores] = aScore.getScoreHolderDisplayName();
									newHighScores[maxHighScores] = (int) aScore.getRawScore();
									// Names are cut to their first 20 characters, so a
									// 25-character name loses its last 5. Raw scores are cast to
									// int.
									if (newHighScoreNames[maxHighScores].length() > 20) {
										newHighScoreNames[maxHighScores] = newHighScoreNames[maxHighScores].substring(0, 20);
									}
									maxHighScores++;
								}
								downloadedScores = true;
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void processInfo() {

	}

	@Override
	public int getMaxHighscoreCount() {
		return maxHighScores;
	}

	@Override
	public int getHighScores(int position) {
		// Positions 0 to getMaxHighscoreCount()-1 hold downloaded entries; later slots hold the
		// cleared values "" and 0.
		return newHighScores[position];
	}

	@Override
	public String getHighScoreName(int position) {
		return newHighScoreNames[position];
	}

	@Override
	public boolean doneDownloadingScores() {
		return downloadedScores;
	}

	@Override
	public boolean noLeaderboardFound() {
		return false;
	}

	public final void clearHighscores() {
		// All 50 slots are reset, not just those filled by the last download.
		for (int i = 0; i <50; i++) {
			newHighScoreNames[i] = "";
			newHighScores[i] = 0;
		}
	}

	@Override
	public boolean completedPublish() {
		return false;
	}

	@Override
	public boolean doneUploadingScore() {
		return uploadedScore;
	}

	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {

	}

	@Override
	public String getUserName() {
		return null;
	}

	@Override
	public void fetchFiles() {

	}

	@Override
	public String[] fetchFileList(String name) {
		return null;
	}

	@Override
	public void deleteFile(String name) {

	}

	@Override
	public void uploadFile(String fileName, byte[] data) {

	}

	@Override
	public void downloadFile(String name) {

	}

	@Override
	public String getPublishFileID() {
		return null;
	}

	@Override
	public void publishFile(String fileID, String title, String description, String tags, String content) {

	}

	@Override
	public void showAchievements() {
		if (servicesOk()) {
			// When the user is not signed in, this method does nothing and gives no feedback.
			if (mHelper.isSignedIn()) {
				myParentActivity.runOnUiThread(googlePlusAchievements);
			}
		}
	}

	@Override
	public void showLeaderboards() {
		if (servicesOk()) {
			if (mHelper.isSignedIn()) {
				myParentActivity.runOnUiThread(googlePlusLeaderboard);
			}
		}
	}

}
