// Stand-in for the AdBuddiz SDK: not the real library and no ad server. Shown ads open and close;
// a video's reward comes only from RewardedVideo.complete, a test's own call standing for a user
// who watched it to its end. Every call is logged under this class name.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public class AdBuddiz {
	static final String TAG = "AdBuddiz";

	public static void setPublisherKey(String publisherKey) {
		Log.i(TAG, "setPublisherKey " + publisherKey);
	}

	public static void cacheAds(Activity activity) {
		Log.i(TAG, "cacheAds");
	}

	public static void showAd(Activity activity) {
		Log.i(TAG, "showAd");
	}

	public static class RewardedVideo {
		private static AdBuddizRewardedVideoDelegate delegate;

		public static void setDelegate(AdBuddizRewardedVideoDelegate videoDelegate) {
			delegate = videoDelegate;
		}

		public static void fetch(Activity activity) {
			Log.i(TAG, "RewardedVideo.fetch");
		}

		public static void show(Activity activity) {
			Log.i(TAG, "RewardedVideo.show");
		}

		/** A test's own call: the user watched the video to its end. */
		public static void complete(int reward) {
			if (delegate != null) {
				delegate.didComplete(reward);
			}
		}
	}
}
