// Stand-in for the Tapjoy SDK: not the real library, only what the adapter calls.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
	public static void i(String tag, String message) {
		Log.i(tag, message);
	}

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
