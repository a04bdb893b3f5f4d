// Stand-in for the NativeX SDK: not the real library and no ad server. A session starts at once;
// a fetched placement is ready and a shown one opens and closes. A reward comes only from
// rewardAvailable, a test's own call standing for a user who finished an offer or a video. Every
// call is logged under this class name.
package com.nativex.monetization;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class MonetizationManager {
	static final String TAG = "MonetizationManager";

	public interface SessionListener {
		void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
	}

	public interface RewardListener {
		void onRewardAvailable(int amount);
	}

	private static final Set<String> ready = new HashSet<String>();
	private static RewardListener rewardListener;
	private static int sessions;

	public static void createSession(Activity activity, String appId, SessionListener listener) {
		Log.i(TAG, "createSession " + appId);
		sessions++;
		// This is answered before createSession returns, where the SDK answers after a network
		// round trip.
		listener.createSessionCompleted(true, true, appId + "-" + sessions);
	}

	public static void setRewardListener(RewardListener listener) {
		rewardListener = listener;
	}

	public static void fetchAd(Activity activity, String placement) {
		Log.i(TAG, "fetchAd " + placement);
		ready.add(placement);
	}

	public static boolean isAdReady(String placement) {
		return ready.contains(placement);
	}

	public static void showReadyAd(Activity activity, String placement) {
		Log.i(TAG, "showReadyAd " + placement);
		ready.remove(placement);
	}

	public static void release() {
		Log.i(TAG, "release");
		ready.clear();
	}

	/** A test's own call: the user finished an offer or a video worth this amount. */
	public static void rewardAvailable(int amount) {
		if (rewardListener != null) {
			rewardListener.onRewardAvailable(amount);
		}
	}
}
