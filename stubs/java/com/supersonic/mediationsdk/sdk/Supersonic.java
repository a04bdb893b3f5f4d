// Stand-in for the Supersonic mediation SDK: not the real library and no ad server. Each init
// succeeds and makes its ad available; shown ads open and close. Video rewards and offerwall
// credits come only from rewardVideo and creditOfferwall, a test's own calls standing for a user
// who finished a video or an offer. Every call is logged under this class name.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {
	static final String TAG = "Supersonic";

	private InterstitialListener interstitialListener;
	private OfferwallListener offerwallListener;
	private RewardedVideoListener rewardedVideoListener;
	private boolean offerwallReady;
	private boolean videoReady;
	private int totalCredits;

	public void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public void setOfferwallListener(OfferwallListener listener) {
		offerwallListener = listener;
	}

	public void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
	}

	public void initInterstitial(Activity activity, String appKey, String userId) {
		Log.i(TAG, "initInterstitial " + appKey + " " + userId);
		// This is answered during the init call, where the SDK reports init and availability
		// later.
		interstitialListener.onInterstitialInitSuccess();
		interstitialListener.onInterstitialAvailability(true);
	}

	public void initOfferwall(Activity activity, String appKey, String userId) {
		Log.i(TAG, "initOfferwall " + appKey + " " + userId);
		offerwallReady = true;
		offerwallListener.onOfferwallInitSuccess();
	}

	public void initRewardedVideo(Activity activity, String appKey, String userId) {
		Log.i(TAG, "initRewardedVideo " + appKey + " " + userId);
		videoReady = true;
		rewardedVideoListener.onRewardedVideoInitSuccess();
		rewardedVideoListener.onVideoAvailabilityChanged(true);
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public boolean isOfferwallAvailable() {
		return offerwallReady;
	}

	public boolean isRewardedVideoAvailable() {
		return videoReady;
	}

	public void showOfferwall() {
		Log.i(TAG, "showOfferwall");
		offerwallListener.onOfferwallOpened();
		offerwallListener.onOfferwallClosed();
	}

	public void showInterstitial() {
		Log.i(TAG, "showInterstitial");
		interstitialListener.onInterstitialShowSuccess();
		interstitialListener.onInterstitialAdClosed();
	}

	public void showRewardedVideo(String placementName) {
		Log.i(TAG, "showRewardedVideo " + placementName);
		rewardedVideoListener.onRewardedVideoAdOpened();
		rewardedVideoListener.onVideoStart();
		rewardedVideoListener.onVideoEnd();
		rewardedVideoListener.onRewardedVideoAdClosed();
	}

	/** A test's own call: the user watched a video to its end. */
	public void rewardVideo(String rewardName, int amount) {
		rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(rewardName, amount));
	}

	/** A test's own call: the user finished an offer worth these credits. */
	public void creditOfferwall(int credits) {
		totalCredits += credits;
		offerwallListener.onOfferwallAdCredited(credits, totalCredits, false);
	}
}
