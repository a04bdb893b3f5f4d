/*
 * Declares the callbacks and queries a game host must provide for events, dialog and purchase
 * results, rewards, prices and default config.
 */
package com.torveria;

import org.json.JSONObject;

public interface GameUtilInterface {
	public void notifyEvent(String event);
	public String server_client_id();
	public void nativeDialoCallBack(int type, String event);
	public void buyGoldCallBack(int errorID, String orderID, String pre_url,String msg);
	public void getFreeGoldSucc(int reward);
	public void getProductPriceSucc(String price);
	public JSONObject getDefaultConfig();
}
