/*
 * Drives NativeX for ZalmeNexActivity: it sets a reward listener that passes amounts to
 * getFreeGoldSucc, starts a session with the appId, and fetches an ad for each placement once the
 * session succeeds. showAd shows a placement when it is ready and fetches it again.
 */
package com.zalmenex.games.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.nativex.monetization.MonetizationManager;
import com.zalmenex.games.GameAdConstant;
import com.zalmenex.games.ZalmeNexActivity;

import java.util.Map;

/**
 * NativeX adapter: 0 = offerwall, 2 = interstitial, 3 = rewarded video, each a placement that is
 * fetched once the session starts. Its SDK takes one app id, the appId.
 * The calls it has no use for are NoAdActivity's no-ops.
 */
public class NativeXActivity extends NoAdActivity {
	/**
	 * Indexed by show type: 0, 1 and 2 each name a placement and 3 is null, so type 3 shows
	 * nothing.
	 */
	private static final String[] PLACEMENTS = { "Store Open", "Level Completed", "Game Launch", null };

	public void onCreate(Bundle savedInstanceState, final Activity instance,
			LinearLayout adLinearLayout, Map<String, Object> userData) {
		MonetizationManager.setRewardListener(new MonetizationManager.RewardListener() {
			@Override
			public void onRewardAvailable(int amount) {
				ZalmeNexActivity.getFreeGoldSucc(amount);
			}
		});
		MonetizationManager.createSession(instance, (String) userData.get(GameAdConstant.GAME_AD_APP_ID),
				new MonetizationManager.SessionListener() {
					@Override
					public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId) {
						// A failed session fetches nothing up front, and showAd's own fetch is
						// then the first.
						if (success) {
							for (String placement : PLACEMENTS) {
								if (placement != null) {
									MonetizationManager.fetchAd(instance, placement);
								}
							}
						}
					}
				});
	}

	public void onDestroy(Activity instance) {
		MonetizationManager.release();
	}

	public void showAd(int type, Activity instance, LinearLayout adLinearLayout) {
		// Types outside 0 to 3 and the null slot return before any SDK call.
		if (type < 0 || type >= PLACEMENTS.length || PLACEMENTS[type] == null) {
			return;
		}
		if (MonetizationManager.isAdReady(PLACEMENTS[type])) {
			MonetizationManager.showReadyAd(instance, PLACEMENTS[type]);
		}
		// Fetching after every show, ready or not, refills the placement for the next call.
		MonetizationManager.fetchAd(instance, PLACEMENTS[type]);
	}
}
