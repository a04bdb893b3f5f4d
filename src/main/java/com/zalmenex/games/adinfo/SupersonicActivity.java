/*
 * Puts an ad-mediation SDK behind MyAdInterface. onCreate reads the app key, builds a clock-based
 * user id and starts interstitial, offerwall and rewarded-video support, setting each listener
 * just before its init call. showAd then picks one of the three by type, and onPause and onResume
 * pass through to the SDK. Rewards from a finished video or from offerwall credits go to
 * ZalmeNexActivity.getFreeGoldSucc. The listeners otherwise only log. onCreate must run before
 * showAd, because only onCreate assigns mMediationAgent.
 */
package com.zalmenex.games.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.zalmenex.games.ZalmeNexActivity;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.Map;

public class SupersonicActivity implements MyAdInterface {

	private boolean rewardedVideoInitSuccess = false;
	private boolean interstitialInitiated = false;
	private boolean interstitialLoaded = false;
	private boolean isAvailable = false;
	private boolean needShowAdWhenInitFinish = false;

	private Supersonic mMediationAgent;

	private String userId = "demo";
	private String applicationKey = "";
	private Activity instance;

	public void onCreate(Bundle savedInstanceState, Activity instance,
			LinearLayout adLinearLayout, Map<String, Object> userData) {
		// The "appId" entry is cast to String, so a value of another type throws
		// ClassCastException and a missing entry leaves the key null.
		applicationKey = (String) userData.get("appId");
		this.instance = instance;
		// millis % 1000000 gives 0 to 999999, and adding 1000000 makes a seven-digit id from
		// 1000000 to 1999999. For example, a clock ending in 123456 gives "1123456". The id comes
		// from the clock, so each onCreate call gives a new one.
		userId = String
				.valueOf((System.currentTimeMillis() % 1000000) + 1000000);
		// The single agent from the factory serves all three ad types and the lifecycle calls
		// below.
		mMediationAgent = SupersonicFactory.getInstance();

		// interstitial
		mMediationAgent.setInterstitialListener(mInterstitialListener);
		// The listener is set on the line before, so init success or failure already reaches
		// mInterstitialListener.
		mMediationAgent.initInterstitial(instance, applicationKey, userId);

		// offer wall
		mMediationAgent.setOfferwallListener(mOfferwallListener);
		// The config is changed before initOfferwall so the setting is in place when the offerwall
		// starts with the same key and user id.
		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
		mMediationAgent.initOfferwall(instance, applicationKey, userId);

		// rewarded video
		mMediationAgent.setRewardedVideoListener(mRewardedVideoListener);
		// Rewarded video starts last, with its listener already attached so availability and
		// reward callbacks are not lost.
		mMediationAgent.initRewardedVideo(instance, applicationKey, userId);

	}

	public void onDestroy(Activity instance) {

	}

	public void onPause(Activity instance) {
		// The null check lets a pause that comes before onCreate pass without touching the SDK.
		if (mMediationAgent != null) {
			mMediationAgent.onPause(instance);
		}

	}

	/**
	 * Same guard as onPause: nothing is forwarded until onCreate has created the agent.
	 */
	public void onResume(Activity instance) {
		if (mMediationAgent != null) {
			mMediationAgent.onResume(instance);
		}

	}

	public void onStop(Activity instance) {

	}

	public void onStart(Activity instance) {

	}

	// 0 = offerwall, 1 = rewarded video, 2 = interstitial
	public void showAd(int type, Activity instance, LinearLayout rlAd) {
		// The offerwall and the rewarded video are shown only when the SDK reports them available.
		// The interstitial is shown directly, and its outcome comes back through
		// onInterstitialShowSuccess or onInterstitialShowFail. A type other than 0, 1 or 2 does
		// nothing.
		if (type == 0) {
			if (mMediationAgent.isOfferwallAvailable()) {
				mMediationAgent.showOfferwall();
			}
		} else if (type == 2) {
			mMediationAgent.showInterstitial();
		} else if (type == 1) {
			if (mMediationAgent.isRewardedVideoAvailable())
				mMediationAgent.showRewardedVideo("VideoPlacement");

		}
	}
	public void hideAd(int type, Activity instance, LinearLayout adLinearLayout) {
		
	}

	/**
	 * Every callback here only logs, except onRewardedVideoAdRewarded, which grants gold.
	 */
	RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
		@Override
		public void onRewardedVideoInitSuccess() {
			Log.d("MyAdInterface info", "onRewardedVideoInitSuccess");
		}

		@Override
		public void onRewardedVideoInitFail(SupersonicError error) {
			Log.d("MyAdInterface info", "onRewardedVideoInitFail : " + error.toString());
			error.getErrorCode();
			error.getErrorMessage();
		}

		@Override
		public void onRewardedVideoAdOpened() {

			Log.d("MyAdInterface info", "onRewardedVideoAdOpened");
		}

		@Override
		public void onRewardedVideoAdClosed() {
			Log.d("MyAdInterface info", "onRewardedVideoAdClosed");
		}

		@Override
		public void onVideoAvailabilityChanged(boolean available) {
			Log.d("MyAdInterface info", "onVideoAvailabilityChanged : " + available);
		}

		@Override
		public void onVideoStart() {
			Log.d("MyAdInterface info", "onVideoStart");
		}

		@Override
		public void onVideoEnd() {
			Log.d("MyAdInterface info", "onVideoEnd");
		}

		@Override
		public void onRewardedVideoAdRewarded(Placement placement) {
			String rewardName = placement.getRewardName();
			// Only the amount is granted; the reward name is used just in the log line.
			int rewardAmount = placement.getRewardAmount();
			Log.d("MyAdInterface info", "onRewardedVideoAdRewarded: rewardName=" + rewardName
					+ ", rewardAmount=" + rewardAmount);
			// The placement's reward amount goes straight to the game as free gold, for example 50
			// for a placement set to 50.
			ZalmeNexActivity.getFreeGoldSucc(rewardAmount);
		}
	};

	/**
	 * Offerwall callbacks log their events, and onOfferwallAdCredited turns credits into gold.
	 */
	OfferwallListener mOfferwallListener = new OfferwallListener() {
		@Override
		public void onOfferwallInitSuccess() {

			Log.d("MyAdInterface info", "onOfferwallInitSuccess");
		}

		@Override
		public void onOfferwallInitFail(SupersonicError error) {
			Log.d("MyAdInterface info", "onOfferwallInitFail : " + error.toString());
		}

		@Override
		public void onOfferwallOpened() {

			Log.d("MyAdInterface info", "onOfferwallOpened");
		}

		@Override
		public void onOfferwallShowFail(SupersonicError error) {
			Log.d("MyAdInterface info", "onOfferwallShowFail : " + error.toString());
		}

		@Override
		public boolean onOfferwallAdCredited(int credits, int totalCredits,
				boolean totalCreditsFlag) {

			Log.d("MyAdInterface info", "onOfferwallAdCredited : " + credits + " ," + totalCredits + " ,"
					+ totalCreditsFlag);

			// Only this delivery's credits are granted, not totalCredits, so a run of callbacks
			// adds up rather than granting the running total again.
			ZalmeNexActivity.getFreeGoldSucc(credits);
			// Returning true acknowledges to the SDK that these credits were handled.
			return true;
		}

		@Override
		public void onGetOfferwallCreditsFail(SupersonicError error) {

			Log.d("MyAdInterface info", "onGetOfferwallCreditsFail : " + error.toString());
		}

		/**
		 * Invoked when the user is about to return to the application after
		 * closing the offerwall.
		 */
		@Override
		public void onOfferwallClosed() {
			Log.d("MyAdInterface info", "onOfferwallClosed");
		}
	};

	/**
	 * Interstitial callbacks only log, and no state in this class changes on them.
	 */
	InterstitialListener mInterstitialListener = new InterstitialListener() {

		/**
		 * Invoked when Interstitial initialization process has ended
		 * successfully.
		 */
		@Override
		public void onInterstitialInitSuccess() {

			Log.d("MyAdInterface info", "onInterstitialInitSuccess");
		}

		/**
		 * Invoked when Interstitial initialization process has ended with an
		 * error.
		 * 
		 * @param error
		 */
		@Override
		public void onInterstitialInitFail(SupersonicError error) {

			Log.d("MyAdInterface info", "onInterstitialInitFail : " + error.toString());
		}

		/**
		 * Invoked when the availability of Interstitial changes.
		 * 
		 * @param available
		 */
		@Override
		public void onInterstitialAvailability(boolean available) {
			Log.d("MyAdInterface info", "onInterstitialAvailability : " + available);
		}

		/**
		 * Invoked when the interstitial ad has opened.
		 */
		@Override
		public void onInterstitialShowSuccess() {

			Log.d("MyAdInterface info", "onInterstitialShowSuccess");
		}

		/**
		 * Invoked when showing Interstitial has ended with an error.
		 * 
		 * @param error
		 */
		@Override
		public void onInterstitialShowFail(SupersonicError error) {

			Log.d("MyAdInterface info", "onInterstitialShowFail : " + error.toString());
		}

		/**
		 * Invoked when the user clicks on the interstitial ad
		 */
		@Override
		public void onInterstitialAdClicked() {

			Log.d("MyAdInterface info", "onInterstitialAdClicked");
		}

		/**
		 * Invoked when the interstitial ad is closed.
		 */
		@Override
		public void onInterstitialAdClosed() {

			Log.d("MyAdInterface info", "onInterstitialAdClosed");
		}
	};

	/**
	 * A player login is ignored because the user id was already fixed in onCreate.
	 */
	@Override
	public void onPlayerLoginSucc(Activity instance, String userId) {
		
	}
}
