/*
 * Holds a parsed JSON config and answers queries on its three sections. Callers check a root with
 * checkIsRightJSON and then pass it to setRootObject, which caches the gameConfig, gameAdInfo and
 * ourAd sections that the other methods read. Ad decisions are random: getShowAPPInfo draws a
 * weighted entry among apps the player lacks, canShowAd rolls against a percentage, and
 * getShowOwnAd picks an entry uniformly.
 */
package com.torveria;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameConfigInfo {
	private JSONObject rootObject;
	private JSONObject gameConfigObject;
	private JSONObject gameAdInfo;
	private JSONObject ourAdInfoObject;

	/**
	 * Requires the gameConfig and gameAdInfo keys but not ourAd; a null object or a missing key
	 * returns false and logs at debug level.
	 */
	public static boolean checkIsRightJSON(JSONObject object) {
		boolean result = false;
		if(object != null && object.has(GameConstant.GAME_CONFIG_INFO) && object.has(GameConstant.GAME_AD_KEY)) {
			result = true;
		} else {
			GameLogHelper.logDebug("JSONObject is false");
		}
		return result;
	}
	
	public JSONObject getRootObject() {
		return rootObject;
	}

	public void setRootObject(JSONObject rootObject) {
		this.rootObject = rootObject;
		// The three lookups run in order inside one try, so a missing key stops the rest: without
		// gameConfig no field changes, and without ourAd the first two are set while
		// ourAdInfoObject keeps its earlier value.
		try {
			gameConfigObject = this.rootObject.getJSONObject(GameConstant.GAME_CONFIG_INFO);
			gameAdInfo = this.rootObject.getJSONObject(GameConstant.GAME_AD_KEY);
			ourAdInfoObject = this.rootObject.getJSONObject(GameConstant.GAME_OUR_AD_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getGameConfigObject() {
		return gameConfigObject;
	}
	
	public JSONObject getAdInfoObject() {
		return gameAdInfo;
	}
	
	/**
	 * skuInfo is a semicolon separated list of skus to leave out, compared ignoring case, and skus
	 * that GameUtil.checkAPP finds installed are left out too. The result is
	 * sku;downloadGetMoney;imageUrl;downloadURL, or an empty string when nothing qualifies or the
	 * weights sum to zero.
	 */
	public String getShowAPPInfo(String skuInfo) {
		String result = "";
		if(ourAdInfoObject != null && ourAdInfoObject.has("infos")) {
			try {
				JSONArray array = ourAdInfoObject.getJSONArray("infos");
				if(array.length() > 0) {
					List<JSONObject> list = new ArrayList<JSONObject>();
					int totalRate = 0;
					String[] alreadyGetList = skuInfo.split(";");
					for(int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						boolean flag = false;
						String sku = obj.getString("sku");
						for(String alreadyGet : alreadyGetList) {
							if(sku.equalsIgnoreCase(alreadyGet)) {
								flag = true;
								break;
							}
						}
						
						if(!flag) {
							flag = GameUtil.checkAPP(sku);
						}
						
						if(flag) continue;
						
						int showRate = obj.getInt("showRate");
						totalRate += showRate;
						list.add(obj);
					}
					
					if(list.size() > 0 && totalRate > 0) {
						// hitRate is in 0..totalRate-1, and the loop subtracts each weight until
						// one covers it. Rates 30 and 70 with hitRate 45 pick the second entry,
						// since 30 <= 45 leaves 15 and 70 > 15. An entry of rate 0 is never picked.
						int hitRate = GameUtil.randomValue(totalRate);
						JSONObject hitObj = null;	
						for(int i = 0; i < list.size(); i++) {
							JSONObject obj = list.get(i);
							int rate = obj.getInt("showRate");
							if(rate > hitRate) {
								hitObj = obj;
								break;
							}
							hitRate -= rate;
						}
						
						if(hitObj != null) {
							StringBuffer sb = new StringBuffer();
							sb.append(hitObj.getString("sku"));
							sb.append(";");
							sb.append(hitObj.getInt("downloadGetMoney"));
							sb.append(";");
							sb.append(hitObj.getString("imageUrl"));
							sb.append(";");
							sb.append(hitObj.getString("downloadURL"));
							result = sb.toString();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Returns true when there is no ad info, when inTest is positive, when there is no showRate
	 * table, or when any lookup throws. Otherwise days picks a row, clamped to the last row, and
	 * type picks a percentage in that row.
	 */
	public boolean canShowAd(int type, int days) {
		boolean result = true;
		if(gameAdInfo != null) {
			try {
				if(gameAdInfo.has("inTest") && gameAdInfo.getInt("inTest") > 0) {
					return true;
				}
				
				if(!gameAdInfo.has("showRate")) {
					return true;
				}
				
				JSONArray array = gameAdInfo.getJSONArray("showRate");
				if(array != null) {
					if(days >= array.length())
						days = array.length() - 1;
					
					array = array.getJSONArray(days);
					if(array != null) {
						int rate = array.getInt(type);
						// randV is 1..100 and the ad shows when randV <= rate, so a rate of 30
						// shows about 30% of the time, 100 or more always shows, and 0 or less
						// never does.
						Random random = new Random(System.currentTimeMillis());
						int randV = random.nextInt(100) + 1;
						GameLogHelper.logDebug("rate is :" + rate + " randV is :" + randV);
						if(rate < randV)
							result = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns 0 both for a missing key and for a value getInt can't convert; getStringValue below
	 * returns null for the same cases.
	 */
	public int getIntegerValue(String key){
		if(gameConfigObject.has(key)){
			try {
				return gameConfigObject.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return 0;
	}
	
	public String getStringValue(String key){
		if(gameConfigObject.has(key)){
			try {
				return gameConfigObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return null;
	}
	
	/**
	 * Reads the info array, not the infos array that getShowAPPInfo uses, and returns one entry
	 * chosen uniformly, or null when the array is missing or empty or the chosen entry is empty.
	 */
	public String getShowOwnAd() {
		if(ourAdInfoObject != null && ourAdInfoObject.has("info")) {
			try {
				JSONArray array = ourAdInfoObject.getJSONArray("info");
				if(array != null && array.length() > 0) {
					Random random = new Random();
					int randInt = random.nextInt(array.length());
					String string = array.getString(randInt);
					if(string != null && string.length() > 0) {
						return string;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
