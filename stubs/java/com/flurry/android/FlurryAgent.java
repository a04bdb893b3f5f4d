// Stand-in for the Flurry analytics SDK: not the real library and no analytics server. It logs
// what it gets under this class name.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	static final String TAG = "FlurryAgent";

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init " + apiKey);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(TAG, "logEvent " + eventId + " " + parameters);
	}
}
