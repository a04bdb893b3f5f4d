// Stand-in for the InMobi SDK: not the real library and no ad server. A load makes the ad ready
// and a show opens and closes it; a reward comes only from rewardLastShown, a test's own call
// standing for a user who finished the shown ad. Every call is logged under this class name.
package com.inmobi.ads;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
	static final String TAG = "InMobiInterstitial";

	public interface InterstitialAdListener {
		void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);
	}

	private static InMobiInterstitial lastShown;

	private final long placementId;
	private final InterstitialAdListener listener;
	private boolean ready;

	public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
		this.placementId = placementId;
		this.listener = listener;
	}

	public void load() {
		Log.i(TAG, "load " + placementId);
		// The ad is ready at once, where the SDK loads it over the network and reports later.
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		Log.i(TAG, "show " + placementId);
		if (ready) {
			ready = false;
			lastShown = this;
		}
	}

	/** A test's own call: the user finished the ad shown last, earning this reward. */
	public static void rewardLastShown(String name, int amount) {
		Map<Object, Object> rewards = new HashMap<Object, Object>();
		rewards.put(name, String.valueOf(amount));
		lastShown.listener.onAdRewardActionCompleted(lastShown, rewards);
	}
}
