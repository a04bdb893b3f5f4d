package com.zalmenex.games.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * One ad platform as ZalmeNexActivity drives it: created with its config (appId, appKey), told of
 * the activity's lifecycle and the player's login, and asked to show or hide a show type (0
 * offerwall, 1 video, 2 full screen, 3 banner, in GameAdConstant.AD_ALL_SHOW_TYPE_LIST order).
 */
public interface MyAdInterface {
	/**
	 * userData holds the platform's config, read through GameAdConstant's keys such as
	 * GAME_AD_APP_ID and GAME_AD_APP_KEY.
	 */
	public void onCreate(Bundle savedInstanceState, Activity instance,
			LinearLayout adLinearLayout, Map<String, Object> userData);

	public void onDestroy(Activity instance);

	public void onPause(Activity instance);

	public void onResume(Activity instance);

	public void onStop(Activity instance);

	public void onStart(Activity instance);

	/**
	 * type is one of the four show types above; a platform ignores any type it has no ad for.
	 */
	public void showAd(int type, Activity instance, LinearLayout adLinearLayout);

	public void hideAd(int type, Activity instance, LinearLayout adLinearLayout);

	public void onPlayerLoginSucc(Activity instance, String userId);
}
