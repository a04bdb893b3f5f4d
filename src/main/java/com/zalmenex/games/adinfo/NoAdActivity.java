/*
 * Implements MyAdInterface with an empty body for every method, so a caller can hold this object
 * in place of a real ad network and have every lifecycle, show, hide and login call do nothing.
 */
package com.zalmenex.games.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.Map;

public class NoAdActivity implements MyAdInterface {
	public void onCreate(Bundle savedInstanceState, Activity instance,
			LinearLayout adLinearLayout, Map<String, Object> userData) {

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

	public void showAd(int type, Activity instance, LinearLayout adLinearLayout) {

	}

	public void hideAd(int type, Activity instance, LinearLayout adLinearLayout) {

	}

	public void onPlayerLoginSucc(Activity instance,String userId) {

	}

}
