// Stand-in for the Play Games sign-in helper that GooglePlay uses: a user-initiated sign-in succeeds
// at once; nothing signs in by itself.
package com.galsaria.questionnaire;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient mClient = new GoogleApiClient();
	private GameHelperListener mListener;
	private boolean mSignedIn = false;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	public void enableDebugLog(boolean enabled) {
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
	}

	public void onStart(Activity activity) {
	}

	public void onStop() {
	}

	public void beginUserInitiatedSignIn() {
		mSignedIn = true;
		mListener.onSignInSucceeded();
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	/** The achievements and leaderboards screens (5001) bring nothing back to handle. */
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
	}
}
