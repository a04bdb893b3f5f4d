// Stand-in for the InMobi SDK: not the real library and no ad server; logs what it gets.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

public class InMobiSdk {
	public static void init(Context context, String accountId) {
		Log.i("InMobiSdk", "init " + accountId);
	}
}
