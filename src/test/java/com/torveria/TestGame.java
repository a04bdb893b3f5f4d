/*
 * A Java game whose overrides let tests choose its config and IAP key; it records each manager
 * callback as one string.
 */
package com.torveria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/** A Java game like the README's example; it records what the manager hands back to it. */
public class TestGame extends JaveGameActivity {
	/**
	 * Read by getDefaultConfig during startup; null keeps the base default.
	 */
	static JSONObject config;
	static String iapKey = "";
	final List<String> calls = new ArrayList<String>();

	@Override
	public List<String> getSkuList() {
		// gold_999 is not in the store's catalogue, so its price never comes back.
		return Arrays.asList("gold_100", "gold_999", "gold_550");
	}

	@Override
	public String getIAPKEY() {
		return iapKey;
	}

	@Override
	public JSONObject getDefaultConfig() {
		return config != null ? config : super.getDefaultConfig();
	}

	@Override
	public void buyGoldCallBack(int errorID, String orderID, String purchaseData, String signature) {
		calls.add("buy " + errorID + " " + orderID + " " + purchaseData + " " + signature);
	}

	@Override
	public void getFreeGoldSucc(int reward) {
		calls.add("gold " + reward);
	}

	@Override
	public void getProductPriceSucc(String price) {
		calls.add("price " + price);
	}
}
