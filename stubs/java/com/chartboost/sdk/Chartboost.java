// Stand-in for the Chartboost SDK: not the real library and no ad server. Shown ads open and
// close; a video's reward comes only from completeRewardedVideo, a test's own call standing for
// a user who watched it to its end. Every call is logged under this class name.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	static final String TAG = "Chartboost";
	private static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Log.i(TAG, "startWithAppId " + appId + " " + appSignature);
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void showInterstitial(String location) {
		Log.i(TAG, "showInterstitial " + location);
	}

	/**
	 * This only logs: no video plays and no reward follows, unlike the SDK.
	 */
	public static void showRewardedVideo(String location) {
		Log.i(TAG, "showRewardedVideo " + location);
	}

	/** A test's own call: the user watched the rewarded video at this location to its end. */
	public static void completeRewardedVideo(String location, int reward) {
		if (delegate != null) {
			delegate.didCompleteRewardedVideo(location, reward);
		}
	}
}
