// Stand-in for the Trialpay SDK: not the real library and no offer server. Each registered
// touchpoint (vic) keeps a balance; opening one opens and closes it. Balances grow only through
// completeOffer, a test's own call standing for a user who finished an offer, and are reported to
// the listeners once balance checks have started. Every call is logged under this class name.
package com.trialpay.android.base;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrialpayManager {
	static final String TAG = "TrialpayManager";

	public interface EventListener {
		void onOpen(String vic);

		void onClose(String vic);

		void onBalanceUpdate(String vic);
	}

	private static TrialpayManager instance;

	private final Map<String, Integer> balances = new HashMap<String, Integer>();
	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private boolean balanceChecks;

	public static TrialpayManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new TrialpayManager();
		}
		return instance;
	}

	public void setSid(String sid) {
		Log.i(TAG, "setSid " + sid);
	}

	public void registerVic(String touchpointName, String vic) {
		Log.i(TAG, "registerVic " + touchpointName + " " + vic);
		if (!balances.containsKey(vic)) {
			balances.put(vic, 0);
		}
	}

	public void initiateBalanceChecks() {
		balanceChecks = true;
	}

	public void addEventListener(EventListener listener) {
		listeners.add(listener);
	}

	public void open(String vic) {
		Log.i(TAG, "open " + vic);
		for (EventListener listener : new ArrayList<EventListener>(listeners)) {
			listener.onOpen(vic);
			listener.onClose(vic);
		}
	}

	public int withdrawBalance(String vic) {
		Integer balance = balances.put(vic, 0);
		Log.i(TAG, "withdrawBalance " + vic + " " + balance);
		return balance == null ? 0 : balance;
	}

	public void updateVcPurchaseInfo(String vic, float dollarAmount, int vcAmount) {
		Log.i(TAG, "updateVcPurchaseInfo " + vic + " " + vcAmount);
	}

	/** A test's own call: the user finished an offer on this touchpoint worth these credits. */
	public void completeOffer(String vic, int credits) {
		Integer balance = balances.get(vic);
		balances.put(vic, (balance == null ? 0 : balance) + credits);
		if (balanceChecks) {
			for (EventListener listener : new ArrayList<EventListener>(listeners)) {
				listener.onBalanceUpdate(vic);
			}
		}
	}
}
