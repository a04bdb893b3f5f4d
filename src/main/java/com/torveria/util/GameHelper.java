/*
 * Manages one GoogleApiClient with the games API for an activity: setup builds the client and must
 * run before any other call that uses it, onStart connects when connectOnStart is set, and onStop
 * disconnects. When a connection fails with a resolution, the resolution activity is started under
 * RC_RESOLVE, and its result, fed back through onActivityResult, either retries the connection or
 * records a failure. The last failure stays in signInFailureReason until a later connection
 * succeeds or a user sign-in begins.
 */
package com.torveria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.torveria.GameLogHelper;

/**
 * Signs the player in to Google Play games through a GoogleApiClient with the games API, and
 * tells its listener how sign-in ended.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/** Why the last sign-in failed: the connection's error code and the activity result code. */
	public static class SignInFailureReason {
		private final int serviceErrorCode;
		private final int activityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			this.serviceErrorCode = serviceErrorCode;
			this.activityResultCode = activityResultCode;
		}

		public int getServiceErrorCode() {
			return serviceErrorCode;
		}

		public int getActivityResultCode() {
			return activityResultCode;
		}
	}

	/**
	 * Request code for the resolution activity; onActivityResult ignores every other code.
	 */
	static final int RC_RESOLVE = 9001;

	private final Activity activity;
	private final int requestedClients;
	private GoogleApiClient apiClient;
	private GameHelperListener listener;
	/**
	 * On by default, so the first onStart connects without the player asking.
	 */
	private boolean connectOnStart = true;
	private boolean debugLog = false;
	private SignInFailureReason signInFailureReason;
	private String invitationId;

	public GameHelper(Activity activity, int clientsToUse) {
		this.activity = activity;
		this.requestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
		// The helper is both connection and failure listener of the client it builds, so its
		// onConnected and onConnectionFailed drive sign-in.
		apiClient = new GoogleApiClient.Builder(activity, this, this).addApi(Games.API).build();
		debugLog("setup, clients " + requestedClients);
	}

	public void setConnectOnStart(boolean connectOnStart) {
		this.connectOnStart = connectOnStart;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	public void onStart(Activity act) {
		if (connectOnStart && !isSignedIn()) {
			apiClient.connect();
		}
	}

	public void onStop() {
		if (isSignedIn()) {
			apiClient.disconnect();
		}
	}

	public void beginUserInitiatedSignIn() {
		if (isSignedIn()) {
			debugLog("already signed in");
			return;
		}
		// Clearing the old failure first means hasSignInError reports only what this attempt
		// brings.
		signInFailureReason = null;
		apiClient.connect();
	}

	public void signOut() {
		if (isSignedIn()) {
			apiClient.disconnect();
		}
	}

	public void reconnectClient() {
		apiClient.reconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_RESOLVE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			apiClient.connect();
		} else {
			// A declined or cancelled resolution is recorded as SIGN_IN_REQUIRED together with the
			// activity's result code.
			signInFailed(new SignInFailureReason(ConnectionResult.SIGN_IN_REQUIRED, resultCode));
		}
	}

	public boolean hasSignInError() {
		return signInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return signInFailureReason;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public Dialog makeSimpleDialog(String message) {
		return new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String message) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		if (connectionHint != null) {
			// The id is taken from any non-null hint, where it may be null; a null hint keeps the
			// earlier id.
			invitationId = connectionHint.getString("invitationId");
		}
		signInFailureReason = null;
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection is reconnected at once, without telling the listener.
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (result.hasResolution()) {
			try {
				// Returning here leaves the outcome to onActivityResult; if the resolution cannot
				// start, a plain connect is tried again.
				result.startResolutionForResult(activity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				apiClient.connect();
				return;
			}
		}
		// Without a resolution the failure is final, with RESULT_CANCELED standing in for the
		// activity result there never was.
		signInFailed(new SignInFailureReason(result.getErrorCode(), Activity.RESULT_CANCELED));
	}

	private void signInFailed(SignInFailureReason reason) {
		signInFailureReason = reason;
		listener.onSignInFailed();
	}

	private void debugLog(String message) {
		if (debugLog) {
			GameLogHelper.logDebug("GameHelper", message);
		}
	}
}
