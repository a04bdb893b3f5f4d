/*
 * Thin wrappers over android.util.Log with a fixed default tag. Debug messages print only while
 * the static logEnable flag is true, and error and info messages always print.
 */
package com.torveria;

import android.util.Log;

public class GameLogHelper {
	static final String TAG = "Torveria debug info";
	public static boolean logEnable = false;

	public GameLogHelper() {
	}
	
	public static void logError(String info) {
        Log.e(TAG, info);
    }
	
	public static void logInfo(String tag, String info) {
        Log.i(tag, info);
    }
	
	public static void logInfo(String info) {
		logInfo(TAG, info);
    }

    public static void logDebug(String tag, String info) {
        if (logEnable) {
            Log.d(tag, info);
        }
    }

    public static void logDebug(String info) {
        logDebug(TAG, info);
    }
}
