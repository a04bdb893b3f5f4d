/*
 * Holds the string keys read from the ad JSON config, plus three lists that ZalmeNexActivity walks
 * in order.
 */
package com.zalmenex.games;

public interface GameAdConstant {
	public final static String GAME_ADTYPE_ALLPLATFORM = "allPlatform";
	public final static String GAME_SHOW_TYPE_RAND_TYPE = "randType";
	public final static String GAME_AD_SHOW_VIDIO = "vidio";
	public final static String GAME_AD_SHOW_OFFWALL = "offwall";
	public final static String GAME_AD_SHOW_FULLSCREEN = "fullScreen";
	public final static String GAME_AD_SHOW_BANNER = "banner";
	public final static String GAME_AD_APP_ID = "appId";
	public final static String GAME_AD_APP_KEY = "appKey";
	public final static String GAME_ADTYPE_TAPJOY = "tapjoy";
	public final static String GAME_ADTYPE_TRIALPAY = "Trialpay";
	public final static String GAME_ADTYPE_ADBUDDIZ = "AdBuddiz";
	public final static String GAME_ADTYPE_CHARTBOOST = "chartboost";
	public final static String GAME_ADTYPE_MOBFOX = "MobFox";
	public final static String GAME_ADTYPE_INMOBI= "Inmobi";
	public final static String GAME_ADTYPE_NATIVEX= "NativeX";
	public final static String GAME_ADTYPE_SUPERSONIC= "Supersonic";
	
	/**
	 * Order matters: platform code n reads its appId and appKey from entry n-1, so reordering
	 * changes which config each code gets.
	 */
	public final static String[] AD_ALL_PLATFORM_LIST = { GAME_ADTYPE_TAPJOY,
		GAME_ADTYPE_CHARTBOOST, 
		GAME_ADTYPE_ADBUDDIZ,
		GAME_ADTYPE_INMOBI, 
		GAME_ADTYPE_MOBFOX, 
		GAME_ADTYPE_NATIVEX,
		GAME_ADTYPE_SUPERSONIC,
		GAME_ADTYPE_TRIALPAY 
	};
	
	/**
	 * Only these attributes are copied from each platform's config object; any other keys are
	 * ignored.
	 */
	public final static String[] AD_ALL_ATTRIBUTE_LIST = { 
		GAME_AD_APP_ID,
		GAME_AD_APP_KEY
	};
	/**
	 * Position here is both the show-type index used by showAd and hideAd and the bit position in
	 * randType; offwall must stay first.
	 */
	public final static String[] AD_ALL_SHOW_TYPE_LIST = {GAME_AD_SHOW_OFFWALL,GAME_AD_SHOW_VIDIO,GAME_AD_SHOW_FULLSCREEN,GAME_AD_SHOW_BANNER};
	
}
