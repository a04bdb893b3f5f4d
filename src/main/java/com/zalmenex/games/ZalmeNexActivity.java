/*
 * Chooses an ad platform for each of four show types from a JSON config and routes ad calls to
 * per-platform objects. After init, setAdInfo parses the config, picks a numeric platform code per
 * show type, and creates and caches one MyAdInterface per distinct code. showAd and hideAd look up
 * that cache by show-type index, and lifecycle and login calls go to every cached object. Ad
 * objects report back through the static methods, which forward to the listener.
 */
package com.zalmenex.games;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.zalmenex.games.adinfo.AdBuddizActivity;
import com.zalmenex.games.adinfo.ChartboostActivity;
import com.zalmenex.games.adinfo.InmobiActivity;
import com.zalmenex.games.adinfo.MyAdInterface;
import com.zalmenex.games.adinfo.NativeXActivity;
import com.zalmenex.games.adinfo.NoAdActivity;
import com.zalmenex.games.adinfo.SupersonicActivity;
import com.zalmenex.games.adinfo.TapJoyAdActivity;
import com.zalmenex.games.adinfo.TrialpayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZalmeNexActivity{

	final static String TAG = "zalmenex debug info";
	
	private JSONObject adJsonObj ;
	private Map<String, Object> adMapInfo ;
	private Map<String,List<Integer>> supportShowTypeMap;
	/**
	 * Keyed by platform code, so show types that share a code also share one object.
	 */
	private Map<Integer, MyAdInterface> adInstanceMap;
	
	private String userUUID = "";
	
	/**
	 * Chosen platform code for each show-type index, in AD_ALL_SHOW_TYPE_LIST order.
	 */
	private int[] adShowTypePlatForm = {1,1,1,1}; //各展示类型对应的平台
	static LinearLayout adLinearLayout;
	private static Bundle sInstanceState;
	private static boolean  enableDebugLog = true;
	private static Activity instance = null;
	private static ZalmeNexListener listener = null;
	private static ZalmeNexActivity gamePark = null;

	
	protected static void logDebug(String tag, String msg) 
	{ 
		if(enableDebugLog) {
			Log.d(tag, msg); 
		}
	}

	public static ZalmeNexActivity getInstance() 
	{
		if(gamePark == null)
		{
			gamePark = new ZalmeNexActivity();
		}
		return gamePark;
	}
	
	/**
	 * Only the bundle is kept, for each ad object's onCreate.
	 */
	public void onCreate( Bundle savedInstanceState,Activity instance ,LinearLayout adLinearLayout) 
	{  
		sInstanceState = savedInstanceState;
	}
	
	/**
	 * Must precede setAdInfo and the ad calls, since it creates adInstanceMap; a repeat call
	 * starts an empty cache.
	 */
	public void init( Activity ac, ZalmeNexListener lis, LinearLayout layout)
	{
		if(instance != null) {
			logDebug(TAG, "activity is no null");
		}
		instance = ac;
		adLinearLayout = layout;
		listener = lis;
		adInstanceMap = new HashMap<Integer, MyAdInterface>();
		userUUID = "";
		adJsonObj = null;
	}
	
	public void setAdInfo(JSONObject obj) {
		adJsonObj = obj;
		//创建各平台配置
		createAdMapInfo();
	}
	
	/**
	 * Any exception, such as a missing allPlatform or randType entry, is printed and stops
	 * parsing; show types not yet reached keep their earlier codes.
	 */
	private void createAdMapInfo() {
		adMapInfo = new HashMap<String, Object>();
		supportShowTypeMap = new HashMap<String, List<Integer>>();
		try {
			JSONObject obj = adJsonObj.getJSONObject(GameAdConstant.GAME_ADTYPE_ALLPLATFORM);
			// Keeps, for each listed platform that is present, only its appId and appKey.
			for(String key : GameAdConstant.AD_ALL_PLATFORM_LIST) {
				if(obj.has(key)) {
					JSONObject adObj = obj.getJSONObject(key);
					Map<String, String> map = new HashMap<String, String>();
					for (String attr : GameAdConstant.AD_ALL_ATTRIBUTE_LIST) {
						if(adObj.has(attr)) {
							map.put(attr, adObj.getString(attr));
						}
					}
					adMapInfo.put(key, map);
				}
			}
			
			// Bit i of randType, for i from 1 to 3, lets show type i draw its own platform;
			// offwall always draws.
			int randType = adJsonObj.getInt(GameAdConstant.GAME_SHOW_TYPE_RAND_TYPE);
			for(String key : GameAdConstant.AD_ALL_SHOW_TYPE_LIST) {
				
				List<Integer> list = new ArrayList<Integer>();
				supportShowTypeMap.put(key, list);
				if(adJsonObj.has(key)) {
					JSONArray array = adJsonObj.getJSONArray(key);
					for(int k = 0 ; k < array.length(); k++) {
						int adPlatForm = array.getInt(k);
						list.add(adPlatForm);
					}
				}
			}
			
			Random r = new Random();
			r.setSeed(System.currentTimeMillis());
			
			int index = 0;
			for(String key : GameAdConstant.AD_ALL_SHOW_TYPE_LIST) {
				int hitPlatForm = 0;
				List<Integer> list = null;
				// Offwall comes first so that later show types with their bit clear can copy its
				// code.
				if(index == 0) {
					list = supportShowTypeMap.get(key);
				} else {
					// Example: randType 2 is binary 010, so vidio draws from its list while
					// fullScreen and banner reuse the offwall code.
					int rType = randType & (1 << index);
					if(rType > 0) {
						list = supportShowTypeMap.get(key);
					} else {
						//未开启随机，沿用offwall的平台
						hitPlatForm = adShowTypePlatForm[0];
					}
				}
				
				// An empty or missing list leaves the code at 0, which becomes a NoAdActivity.
				if(list != null &&  list.size() >0) {
					int hitIndex = r.nextInt(list.size());
					hitPlatForm = list.get(hitIndex);
				}
				
				setShowPlatForm(index, hitPlatForm);
				index++;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setShowPlatForm(int adShowType, int platForm) {
		if(adShowTypePlatForm[adShowType] != platForm) {
			adShowTypePlatForm[adShowType] = platForm;
		}
		
		// An object is built only the first time a code is seen.
		MyAdInterface adInstance = adInstanceMap.get(platForm);
		if(adInstance == null) {
			adInstance = getAdInstanceByType(platForm);
			logDebug(TAG, "create AdInstance" + platForm);
			if(adInstance == null) {
				logDebug(TAG, "error instance is null setShowPlatForm" + platForm);
			} else {
				adInstanceMap.put(platForm, adInstance);
			}
		} 
	}
	
	public int getCurPlatForm() {
		return adShowTypePlatForm[0];
	}
	
	public void showAd(int type) {
		// type is 0 to 3: offwall, vidio, fullScreen, banner.
		MyAdInterface adInstance = adInstanceMap.get(adShowTypePlatForm[type]);
		if(adInstance != null) {
			adInstance.showAd(type, instance, adLinearLayout);
		} else {
			logDebug(TAG, "error show Ad type " + type);
		}
	}
	
	public void hideAd(int type) {
		MyAdInterface adInstance = adInstanceMap.get(adShowTypePlatForm[type]);
		if(adInstance != null) {
			adInstance.hideAd(type, instance, adLinearLayout);
		} else {
			logDebug(TAG, "error hideAd type " + type);
		}
	}
	
	public void onPlayerLoginSucc(Activity instance ,String uuid) {
		// Kept so that ad objects created later also get the login.
		userUUID = uuid;
		for(MyAdInterface adInstance : adInstanceMap.values()) {
			adInstance.onPlayerLoginSucc(instance ,uuid);
		}
	}
	
	public void onDestroy(Activity instance) {
		for(MyAdInterface adInstance : adInstanceMap.values()) {
			adInstance.onDestroy(instance);
		}
	}
	
	public void onPause(Activity instance) {
		for(MyAdInterface adInstance : adInstanceMap.values()) {
			adInstance.onPause(instance);
		}
	}
	
	public void onResume(Activity instance) {
		for(MyAdInterface adInstance : adInstanceMap.values()) {
			adInstance.onResume(instance);
		}
	}
	
	public void onStop(Activity instance) {
		for(MyAdInterface adInstance : adInstanceMap.values()) {
			adInstance.onStop(instance);
		}
	}
	
	public void onStart(Activity instance) {
		for(MyAdInterface adInstance : adInstanceMap.values()) {
			adInstance.onStart(instance);
		}
	}
	
	/**
	 * Called back by ad objects; needs init to have set the listener.
	 */
	public static void getFreeGoldSucc(int num) {
		listener.getFreeGoldSucc(num);
	}
	
	public static void submitAdInfo(int type, String info) {
		listener.submitAdInfo(type,info);
	}

	private MyAdInterface getAdInstanceByType(int type) {
		MyAdInterface adInstance = null;
		// Code 5, code 0 and any unlisted code get NoAdActivity.
		switch (type) {
		case 1:
			adInstance = new TapJoyAdActivity();
			break;
		case 2:
			adInstance = new ChartboostActivity();
			break;
		case 3:
			adInstance = new AdBuddizActivity();
			break;
		case 4:
			adInstance = new InmobiActivity();
			break;
		case 6:
			adInstance = new NativeXActivity();
			break;
		case 7:
			adInstance = new SupersonicActivity();
			break;
		case 8:
			adInstance = new TrialpayActivity();
			break;
		default:
			adInstance = new NoAdActivity();
			break;
		}
		
		if(adInstance != null) {
			Map<String, Object> platAdInfo = null;
			// Codes index AD_ALL_PLATFORM_LIST from 1, so code 3 reads the third entry's config;
			// code 0 gets none.
			if(adMapInfo != null && type >=1) platAdInfo = (Map<String, Object>) adMapInfo.get(GameAdConstant.AD_ALL_PLATFORM_LIST[type-1]);
			// Brings the new object up to the running state, and logs it in if a uuid is known.
			adInstance.onCreate(sInstanceState, instance, adLinearLayout,platAdInfo);
			adInstance.onStart(instance);
			adInstance.onResume(instance);
			if(userUUID != null && !userUUID.isEmpty()) {
				adInstance.onPlayerLoginSucc(instance ,userUUID);
			} 
		}
		
		return adInstance;
	}
	

}
