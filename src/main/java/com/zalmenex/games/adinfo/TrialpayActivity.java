/*
 * Connects the game to an offerwall SDK through MyAdInterface. onCreate stores two ids from
 * userData in static fields, gives the shared manager a clock-based session id and registers both
 * ids. It then starts balance checks and adds a listener that withdraws any earned balance and
 * grants it as gold. showAd opens one of the two registered ids.
 */
package com.zalmenex.games.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zalmenex.games.ZalmeNexActivity;
import com.trialpay.android.base.TrialpayManager;

import java.util.Map;

public class TrialpayActivity implements MyAdInterface {
    private static Activity instance;
	private static String APPID = "";
	private static String APPID1 = "";// 当前默认是offerwall

	private static TrialpayManager trialpayManager;
	private static String userId = "test";

	boolean needShow = false;

	public void onCreate(Bundle savedInstanceState, Activity instance, LinearLayout adLinearLayout,Map<String, Object> userData) {
		APPID = (String) userData.get("appId");
		APPID1 = (String) userData.get("appKey");
		TrialpayActivity.instance = instance;
		trialpayManager = TrialpayManager.getInstance(TrialpayActivity.instance);
		// The id is 10000000 + millis % 10000000, an eight-digit value from 10000000 to 19999999.
		// For example, a clock ending in 1234567 gives "11234567".
		userId = String.valueOf((System.currentTimeMillis() % 10000000) + 10000000);
		trialpayManager.setSid(userId);
		// register both touchpoints
        trialpayManager.registerVic(APPID, APPID);// 注册第一个广告
        trialpayManager.registerVic(APPID1, APPID1);// 注册第2个广告
        trialpayManager.initiateBalanceChecks();

		trialpayManager.addEventListener(new TrialpayManager.EventListener() {

			@Override
			public void onOpen(String vic) {
				// User visited paywall, you may pause the game here if desired
			}

			@Override
			public void onClose(String vic) {
				// User interacted with paywall. You may un-pause the game.
			}

			@Override
			public void onBalanceUpdate(String vic) {
				// The whole balance for this id is withdrawn first and then granted, so the same
				// balance is not granted twice.
				int balance = trialpayManager.withdrawBalance(vic);
				ZalmeNexActivity.getFreeGoldSucc(balance);
				// User successfully completed an offer : )
				trialpayManager.updateVcPurchaseInfo(vic, 0.0f, balance);

			}
		});
	}

	public void onPlayerLoginSucc(Activity instance,String userId) {

	}

	public void onDestroy(Activity instance) {
	}

	public void onPause(Activity instance) {
	}

	public void onResume(Activity instance) {
	}

	public void onStop(Activity instance) {

	}

	public void onStart(Activity instance) {

	}

	@Override
	public void showAd(int whichAd, Activity instance, LinearLayout adLinearLayout) {
		// Type 0 opens the id read from "appKey", and every other type opens the one read from
		// "appId".
		if (whichAd == 0) {
			TrialpayManager.getInstance(instance).open(APPID1);
		} else {
			TrialpayManager.getInstance(instance).open(APPID);
		}
	}

	@Override
	public void hideAd(int whichAd, Activity instance, LinearLayout adLinearLayout) {
		
	}
}
