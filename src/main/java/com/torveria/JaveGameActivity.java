/*
 * Base activity that hands each lifecycle step, dialog creation, activity result and finish to the
 * ZalmeNexManager singleton, and sets up in-app purchase at start. onCreate initialises GameUtil
 * first, then the manager. It then passes the subclass's IAP key and a joined SKU list so prices
 * can be queried. Subclasses supply the key and SKUs. Most interface callbacks here are empty or
 * return defaults, while getDefaultConfig defers to the manager.
 */
package com.torveria;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torveria.model.PlayerOptTypeEnum;

import java.util.List;

import org.json.JSONObject;

public abstract class JaveGameActivity extends Activity implements
		GameUtilInterface {

	/**
	 * Called once in onCreate and iterated directly, so it must return a non-null list.
	 */
	public abstract List<String> getSkuList();

	public abstract String getIAPKEY();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GameUtil is set up before the prefs name is set and before ZalmeNexManager starts, so
		// those calls can rely on it.
		GameUtil.init(this, savedInstanceState);
		GameUtil.setPREFS_NAME("Cocos2dxPrefsFile");
		ZalmeNexManager.getInstance().onCreate(savedInstanceState);
		ZalmeNexManager.getInstance().init(this, savedInstanceState);
		ZalmeNexManager.getInstance()
				.thirdpartOpt(PlayerOptTypeEnum.IAP_INIT_ENV.value(),
						getIAPKEY());

		List<String> list = getSkuList();

		// SKU ids joined with ';' for the price query
		StringBuffer sb = new StringBuffer();
		for (String skuid : list) {
			sb.append(skuid);
			// For ["a","b"] the loop builds "a;b;", keeping the trailing separator; an empty list
			// yields an empty string.
			sb.append(";");
		}

		ZalmeNexManager.getInstance().thirdpartOpt(
				PlayerOptTypeEnum.IAP_GET_PRICE.value(), sb.toString());
	}

	@Override
	protected void onPause() {
		super.onPause();

		GameLogHelper.logDebug("adInstance onPause");
		ZalmeNexManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZalmeNexManager.getInstance().onStop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = ZalmeNexManager.getInstance().onCreateDialog(id);
		// The manager gets the first chance to build the dialog; only a null result falls back to
		// the platform default.
		if (dialog == null) {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A true return means the manager consumed the result, so the superclass handler is
		// skipped.
		if (!ZalmeNexManager.getInstance().onActivityResult(requestCode,
				resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZalmeNexManager.getInstance().onDestroy();
	}

	@Override
	public void finish() {
		// The manager's finish runs before the superclass finish.
		ZalmeNexManager.getInstance().finish();
		super.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZalmeNexManager.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		ZalmeNexManager.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		View v = findViewById(android.R.id.content).getRootView();
		// The low-profile flag is reapplied on every resume, but only on API levels from Honeycomb
		// up, which have it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		GameLogHelper.logDebug("adInstance onResume");
		ZalmeNexManager.getInstance().onResume();
	}

	@Override
	public void nativeDialoCallBack(int type, String event) {

	}

	/**
	 * 只用来打点 log事件
	 * */
	public void torveriaLogEvent(String event, String key) {
		ZalmeNexManager.getInstance().flurryLog(event, key);
	}
	
	@Override
	public String server_client_id() {
		// Returns an empty id unless a subclass overrides it.
		return "";
	}

	@Override
	public void notifyEvent(String event) {

	}
	
	/**
	 * Falls back to a random player id when uuid is null or empty.
	 * */
	public void onPlayerLoginSucc(String uuid){
		
		String dev_uuid = uuid;
		
		if(uuid == null || uuid.isEmpty())
			dev_uuid = GameUtil.randomPlayerInfo();
		
		ZalmeNexManager.getInstance().onPlayerLoginSucc(dev_uuid);
	}
	
	@Override
	public JSONObject getDefaultConfig() {
		return ZalmeNexManager.getInstance().getDefaultConfig();
	}
}
