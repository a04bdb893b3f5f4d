package com.zalmenex.games.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.zalmenex.games.GameAdConstant;
import com.zalmenex.games.ZalmeNexActivity;

import java.util.Map;

/**
 * InMobi adapter: appId is the account id and appKey the numeric placement id, whose interstitial
 * serves 2 = full screen and 3 = rewarded video; InMobi has no offerwall here.
 * The calls it has no use for are NoAdActivity's no-ops.
 */
public class InmobiActivity extends NoAdActivity {
	private InMobiInterstitial interstitial;

	public void onCreate(Bundle savedInstanceState, Activity instance,
			LinearLayout adLinearLayout, Map<String, Object> userData) {
		InMobiSdk.init(instance, (String) userData.get(GameAdConstant.GAME_AD_APP_ID));
		// A non-numeric appKey throws NumberFormatException here, and the interstitial is never
		// made.
		long placementId = Long.parseLong((String) userData.get(GameAdConstant.GAME_AD_APP_KEY));
		interstitial = new InMobiInterstitial(instance, placementId,
				new InMobiInterstitial.InterstitialAdListener() {
					@Override
					public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards) {
						int amount = 0;
						// All reward values are summed as ints, so {coins=50, gems=5} credits 55;
						// a non-numeric value throws.
						for (Object value : rewards.values()) {
							amount += Integer.parseInt(String.valueOf(value));
						}
						ZalmeNexActivity.getFreeGoldSucc(amount);
					}
				});
		interstitial.load();
	}

	public void showAd(int type, Activity instance, LinearLayout adLinearLayout) {
		if (type == 2 || type == 1) {
			if (interstitial.isReady()) {
				interstitial.show();
			}
			// It loads again after every request, ready or not, so the next one can show.
			interstitial.load();
		}
	}
}
