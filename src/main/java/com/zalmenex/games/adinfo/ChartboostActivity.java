/*
 * Drives Chartboost for ZalmeNexActivity: the config's appId and appKey start the SDK, a completed
 * rewarded video reports its reward through ZalmeNexActivity.getFreeGoldSucc, and the activity's
 * lifecycle calls are passed on to the SDK.
 */
package com.zalmenex.games.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.zalmenex.games.GameAdConstant;
import com.zalmenex.games.ZalmeNexActivity;

import java.util.Map;

/**
 * Chartboost adapter: 2 = interstitial, 3 = rewarded video; Chartboost has no offerwall.
 * The calls it has no use for are NoAdActivity's no-ops.
 */
public class ChartboostActivity extends NoAdActivity {
	private static final String LOCATION = "Default";

	public void onCreate(Bundle savedInstanceState, Activity instance,
			LinearLayout adLinearLayout, Map<String, Object> userData) {
		String appId = (String) userData.get(GameAdConstant.GAME_AD_APP_ID);
		// appKey is handed to Chartboost as the app signature.
		String appSignature = (String) userData.get(GameAdConstant.GAME_AD_APP_KEY);
		Chartboost.startWithAppId(instance, appId, appSignature);
		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				ZalmeNexActivity.getFreeGoldSucc(reward);
			}
		});
		// The SDK is started and given its delegate before its own onCreate runs.
		Chartboost.onCreate(instance);
	}

	public void onDestroy(Activity instance) {
		Chartboost.onDestroy(instance);
	}

	public void onPause(Activity instance) {
		Chartboost.onPause(instance);
	}

	public void onResume(Activity instance) {
		Chartboost.onResume(instance);
	}

	public void onStop(Activity instance) {
		Chartboost.onStop(instance);
	}

	public void onStart(Activity instance) {
		Chartboost.onStart(instance);
	}

	/**
	 * Type 2 shows an interstitial and type 1 a rewarded video, both at the "Default" location;
	 * any other type shows nothing.
	 */
	public void showAd(int type, Activity instance, LinearLayout adLinearLayout) {
		if (type == 2) {
			Chartboost.showInterstitial(LOCATION);
		} else if (type == 1) {
			Chartboost.showRewardedVideo(LOCATION);
		}
	}
}
