// Stand-in for the Tapjoy SDK: not the real library and no ad server. Connecting succeeds; the
// currency balance is kept here, and spending lowers it, never below zero. Points are earned only
// through completeOffer, a test's own call standing for a user who finished an offer. Every call
// is logged under this class name, and answers come later on the main thread.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
	static final String TAG = "Tapjoy";
	static final String CURRENCY = "points";

	private static int balance;
	private static TJEarnedCurrencyListener earnedCurrencyListener;

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
			final TJConnectListener listener) {
		Log.i(TAG, "connect " + sdkKey);
		post(new Runnable() {
			public void run() {
				listener.onConnectSuccess();
			}
		});
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
		earnedCurrencyListener = listener;
	}

	/**
	 * The listener is ignored, so view events never arrive, unlike the SDK.
	 */
	public static void setTapjoyViewListener(TJViewListener listener) {
	}

	public static void setVideoListener(TJVideoListener listener) {
	}

	public static void onActivityStart(Activity activity) {
		Log.i(TAG, "onActivityStart");
	}

	public static void onActivityStop(Activity activity) {
		Log.i(TAG, "onActivityStop");
	}

	public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
		Log.i(TAG, "getCurrencyBalance");
		post(new Runnable() {
			public void run() {
				listener.onGetCurrencyBalanceResponse(CURRENCY, balance);
			}
		});
	}

	public static void spendCurrency(final int amount, final TJSpendCurrencyListener listener) {
		Log.i(TAG, "spendCurrency " + amount);
		post(new Runnable() {
			public void run() {
				// Overspending answers a zero balance, where the SDK reports a failure.
				balance = Math.max(0, balance - amount);
				listener.onSpendCurrencyResponse(CURRENCY, balance);
			}
		});
	}

	/** A test's own call: the user finished an offer worth these points. */
	public static void completeOffer(final int points) {
		balance += points;
		post(new Runnable() {
			public void run() {
				if (earnedCurrencyListener != null) {
					earnedCurrencyListener.onEarnedCurrency(CURRENCY, points);
				}
			}
		});
	}
}
