package com.zalmenex.games.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizRewardedVideoDelegate;
import com.zalmenex.games.GameAdConstant;
import com.zalmenex.games.ZalmeNexActivity;

import java.util.Map;

/**
 * AdBuddiz adapter: 2 = full-screen ad, 3 = rewarded video; AdBuddiz has no offerwall. Its SDK
 * takes one publisher key, the appKey.
 * The calls it has no use for are NoAdActivity's no-ops.
 */
public class AdBuddizActivity extends NoAdActivity {

	public void onCreate(Bundle savedInstanceState, Activity instance,
			LinearLayout adLinearLayout, Map<String, Object> userData) {
		AdBuddiz.setPublisherKey((String) userData.get(GameAdConstant.GAME_AD_APP_KEY));
		// Ads are cached at creation so the first showAd has one ready.
		AdBuddiz.cacheAds(instance);
		AdBuddiz.RewardedVideo.setDelegate(new AdBuddizRewardedVideoDelegate() {
			@Override
			public void didComplete(int reward) {
				ZalmeNexActivity.getFreeGoldSucc(reward);
			}
		});
		// The first video is fetched now, after the delegate is set.
		AdBuddiz.RewardedVideo.fetch(instance);
	}

	public void showAd(int type, Activity instance, LinearLayout adLinearLayout) {
		if (type == 2) {
			AdBuddiz.showAd(instance);
		} else if (type == 1) {
			AdBuddiz.RewardedVideo.show(instance);
			// The next video is fetched right after showing, so one is ready for the following
			// call.
			AdBuddiz.RewardedVideo.fetch(instance);
		}
	}
}
