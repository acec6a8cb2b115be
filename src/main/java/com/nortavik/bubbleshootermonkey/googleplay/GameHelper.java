package com.nortavik.bubbleshootermonkey.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the Play Games client and its sign-in: connects it, resolves a failed connection when the
 * user asked to sign in, and tells the listener the outcome.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	static final String TAG = "GameHelper";
	/** Request code of the sign-in resolution that this helper starts. */
	static final int RC_RESOLVE = 9001;

	Activity mActivity;
	boolean mDebugLog = false;
	GameHelperListener mListener = null;
	GoogleApiClient mGoogleApiClient = null;

	/** Whether onStart connects; cleared by a sign-out or a failed sign-in. */
	public boolean mConnectOnStart = true;
	/** Set by beginUserInitiatedSignIn: only then is a failed connection resolved. */
	boolean mUserInitiatedSignIn = false;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		if (mConnectOnStart) {
			debugLog("onStart: connecting");
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		if (mGoogleApiClient.isConnected()) {
			mListener.onSignInSucceeded();
			return;
		}
		mConnectOnStart = true;
		mUserInitiatedSignIn = true;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		mConnectOnStart = false;
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			notifySignInFailed();
		}
	}

	void notifySignInFailed() {
		// Not signed in: onStart makes no new attempt until the user asks again.
		mConnectOnStart = false;
		mUserInitiatedSignIn = false;
		mListener.onSignInFailed();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mUserInitiatedSignIn = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed: " + result);
		if (mUserInitiatedSignIn && result.hasResolution()) {
			try {
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				debugLog("resolution failed: " + e);
			}
		}
		notifySignInFailed();
	}
}
