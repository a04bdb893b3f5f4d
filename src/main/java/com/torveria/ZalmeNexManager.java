/*
 * Owns the game's third-party services for one activity at a time: init reads a JSON config and
 * switches on the log, ads, achievements, Flurry and in-app purchases by its flags, and the
 * lifecycle calls go on to whichever parts started. Native requests arrive through thirdpartOpt as
 * an operation id and a string; achievement requests answer at once, while purchase requests
 * answer later through the activity's GameUtilInterface callbacks. Purchases run in order:
 * IAP_INIT_ENV stores the signing key and binds the billing service, IAP_GET_PRICE queries prices,
 * held until the service connects, and IAP_BUY_GOLD launches the store's buy flow, whose result
 * returns through onActivityResult to be verified and consumed.
 */
package com.torveria;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.vending.billing.IInAppBillingService;
import com.flurry.android.FlurryAgent;
import com.torveria.handler.GameAchievementInstance;
import com.torveria.model.PlayerOptTypeEnum;
import com.zalmenex.games.ZalmeNexActivity;
import com.zalmenex.games.ZalmeNexListener;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The part both game activities hand everything to. init reads the config and starts each part
 * whose gameConfig flag is above 0: the log, the ads (ZalmeNexActivity), the achievements, Flurry
 * and the in-app purchases, which go through Google Play's in-app billing service, version 3.
 */
public class ZalmeNexManager implements ZalmeNexListener {
	static final String CONFIG_ASSET = "gameConfig.json";
	static final String BILLING_BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String BILLING_PACKAGE = "com.android.vending";
	static final int BILLING_API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Request code for the buy flow; onActivityResult claims results with this code and answers
	 * false for all others, so it must differ from other request codes the activity uses.
	 */
	static final int RC_BUY_GOLD = 10001;
	// in-app billing response codes
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	/**
	 * Created on the first getInstance call and kept for the process, so billing fields carry over
	 * when init runs again for a new activity.
	 */
	private static ZalmeNexManager manager = null;

	private Activity activity;
	private Bundle savedInstanceState;
	/**
	 * Each flag records that init started a part, so lifecycle and logging calls skip parts that
	 * were never set up.
	 */
	private boolean adStarted = false;
	private boolean flurryStarted = false;
	private boolean iapEnabled = false;
	private GameAchievementInstance achievementInstance;

	/**
	 * Base64 public key passed with IAP_INIT_ENV, which verifyPurchase uses to check each
	 * purchase's signature.
	 */
	private String iapKey;
	/**
	 * The context the billing service was bound on; unbindBilling must unbind on the same one.
	 */
	private Context billingContext;
	private ServiceConnection billingConnection;
	private IInAppBillingService billingService;
	/** A price query sent before the billing service connected, answered once it is. */
	private String pendingSkus;
	/**
	 * The sku of the latest buyGold call, reported back with the result whether the buy succeeds
	 * or fails.
	 */
	private String buyingSku;

	public static ZalmeNexManager getInstance() {
		if (manager == null) {
			manager = new ZalmeNexManager();
		}
		return manager;
	}

	public void onCreate(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
	}

	public void init(Activity activity, Bundle savedInstanceState) {
		this.activity = activity;
		this.savedInstanceState = savedInstanceState;
		// Every part flag is reset before the config is read, so a config that fails
		// checkIsRightJSON leaves all parts off, purchases included.
		adStarted = false;
		flurryStarted = false;
		iapEnabled = false;
		achievementInstance = null;

		// A game may override getDefaultConfig; both base activities hand it on to this manager's.
		JSONObject config = ((GameUtilInterface) activity).getDefaultConfig();
		if (!GameConfigInfo.checkIsRightJSON(config)) {
			return;
		}
		GameConfigInfo configInfo = new GameConfigInfo();
		configInfo.setRootObject(config);

		// Any flag value above 0 turns its part on: GAME_NEED_AD of 1 starts the ads, while 0 or a
		// negative value leaves them off.
		GameLogHelper.logEnable = configInfo.getIntegerValue(GameConstant.GAME_LOG_ENABLE) > 0;
		if (configInfo.getIntegerValue(GameConstant.GAME_NEED_AD) > 0) {
			// The ads get a strip of their own, added to the activity beside its existing content,
			// full width and as tall as its content.
			LinearLayout adLinearLayout = new LinearLayout(activity);
			activity.addContentView(adLinearLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ZalmeNexActivity ads = ZalmeNexActivity.getInstance();
			ads.onCreate(savedInstanceState, activity, adLinearLayout);
			ads.init(activity, this, adLinearLayout);
			ads.setAdInfo(configInfo.getAdInfoObject());
			adStarted = true;
		}
		if (configInfo.getIntegerValue(GameConstant.GAME_NEED_ARCH) > 0) {
			achievementInstance = new GameAchievementInstance();
			achievementInstance.init(activity);
		}
		if (configInfo.getIntegerValue(GameConstant.GAME_NEED_FLURRY) > 0) {
			FlurryAgent.init(activity, configInfo.getStringValue(GameConstant.FLURRY_ID_KEY));
			flurryStarted = true;
		}
		// Purchases only become allowed here; the billing service is not bound until native code
		// sends IAP_INIT_ENV.
		iapEnabled = configInfo.getIntegerValue(GameConstant.GAME_NEED_IAP) > 0;
	}

	/**
	 * Maps the native optId to an operation: achievement operations return whatever the
	 * achievement part answers, while purchase operations and unknown ids return an empty string,
	 * purchases reporting later through callbacks.
	 */
	public String thirdpartOpt(int optId, String optParam) {
		switch (PlayerOptTypeEnum.fromInt(optId)) {
		case ACH_SHOW_LEADERBOARD:
		case ACH_SHOW_ACHIEVEMENT:
		case ACH_LEADERBOARD_SUBMIT_SCORE:
		case ACH_LEADERBOARD_UNLOCK:
		case ACH_LEADERBOARD_INCREMENT:
			// With achievements off, these operations fall through to the empty answer.
			if (achievementInstance != null) {
				return achievementInstance.optType(optId, optParam);
			}
			break;
		// optParam here is the app's Base64 public key, kept in iapKey for checking purchases.
		case IAP_INIT_ENV:
			if (iapEnabled) {
				initBilling(optParam);
			}
			break;
		case IAP_GET_PRICE:
			if (iapEnabled) {
				queryPrices(optParam);
			}
			break;
		case IAP_BUY_GOLD:
			if (iapEnabled) {
				buyGold(optParam);
			}
			break;
		default:
			break;
		}
		return "";
	}

	public void onPause() {
		if (adStarted) {
			ZalmeNexActivity.getInstance().onPause(activity);
		}
	}

	public void onStop() {
		if (adStarted) {
			ZalmeNexActivity.getInstance().onStop(activity);
		}
		if (achievementInstance != null) {
			achievementInstance.onStop();
		}
	}

	public void onStart() {
		if (adStarted) {
			ZalmeNexActivity.getInstance().onStart(activity);
		}
		if (achievementInstance != null) {
			achievementInstance.onStart();
		}
	}

	public void onRestart() {
		// No part has a restart call; onStart follows.
	}

	public void onResume() {
		if (adStarted) {
			ZalmeNexActivity.getInstance().onResume(activity);
		}
	}

	public void onDestroy() {
		if (adStarted) {
			ZalmeNexActivity.getInstance().onDestroy(activity);
		}
		// Unbinding does nothing when billing was never bound.
		unbindBilling();
	}

	public void finish() {
		// No part has work to do before the activity finishes.
	}

	/** The manager has no dialog ids. */
	public Dialog onCreateDialog(int id) {
		return null;
	}

	/**
	 * Every result reaches the achievement part first, whatever its request code; only the buy
	 * flow's code is then handled here and reported as true.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (achievementInstance != null) {
			achievementInstance.onActivityResult(requestCode, resultCode, data);
		}
		if (requestCode != RC_BUY_GOLD) {
			return false;
		}
		finishPurchase(resultCode, data);
		return true;
	}

	public void flurryLog(String event, String key) {
		if (flurryStarted) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("key", key);
			FlurryAgent.logEvent(event, params);
		}
	}

	public void onPlayerLoginSucc(String uuid) {
		if (adStarted) {
			ZalmeNexActivity.getInstance().onPlayerLoginSucc(activity, uuid);
		}
	}

	/** The default config shipped as an asset, or null when it cannot be read. */
	public JSONObject getDefaultConfig() {
		// Reads the whole asset as UTF-8 text; a missing file or malformed JSON is logged and
		// answered with null.
		try {
			byte[] data = GameUtil.getBytesFromFile(activity.getAssets().open(CONFIG_ASSET));
			return new JSONObject(new String(data, "UTF-8"));
		} catch (Exception e) {
			GameLogHelper.logError("default config: " + e);
			return null;
		}
	}

	@Override
	public void getFreeGoldSucc(int num) {
		((GameUtilInterface) activity).getFreeGoldSucc(num);
	}

	@Override
	public void submitAdInfo(int platform, String jsonInfo) {
		// Each platform logs its own event name, e.g. platform 3 logs "submitAdInfo_3" with the
		// JSON as its key parameter, and only once Flurry has started.
		flurryLog("submitAdInfo_" + platform, jsonInfo);
	}

	private void initBilling(String key) {
		iapKey = key;
		// A repeat IAP_INIT_ENV drops the earlier binding first, so a second call does not leave
		// the first connection bound.
		unbindBilling();
		billingContext = activity.getApplicationContext();
		billingConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				billingService = IInAppBillingService.Stub.asInterface(service);
				// A price query that arrived before the connection is sent now; pendingSkus is
				// cleared first so queryPrices does not queue it again.
				if (billingService != null && pendingSkus != null) {
					String skus = pendingSkus;
					pendingSkus = null;
					queryPrices(skus);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				billingService = null;
			}
		};
		// The bind intent names the store's package, so it reaches only that package's billing
		// service.
		Intent intent = new Intent(BILLING_BIND_ACTION);
		intent.setPackage(BILLING_PACKAGE);
		billingContext.bindService(intent, billingConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindBilling() {
		if (billingConnection != null) {
			billingContext.unbindService(billingConnection);
			billingConnection = null;
			billingService = null;
		}
	}

	/** skus is "a;b;"; the answer is "a:price;b:price;" for the skus that the store knows. */
	private void queryPrices(String skus) {
		// Before the service connects only the latest query is kept, an earlier pending one being
		// overwritten, and onServiceConnected sends it.
		if (billingService == null) {
			pendingSkus = skus;
			return;
		}
		ArrayList<String> skuList = new ArrayList<String>();
		// Empty pieces are dropped, so "a;b;" and "a;;b" both query a and b.
		for (String sku : skus.split(";")) {
			if (!sku.isEmpty()) {
				skuList.add(sku);
			}
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skuList);
		try {
			Bundle details = billingService.getSkuDetails(BILLING_API_VERSION, activity.getPackageName(),
					ITEM_TYPE_INAPP, query);
			// A non-OK response is only logged, and the activity gets no price answer.
			if (details.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK) {
				GameLogHelper.logError("getSkuDetails response " + details.getInt("RESPONSE_CODE"));
				return;
			}
			StringBuffer sb = new StringBuffer();
			// Each detail is a JSON object; the answer keeps the store's order, e.g.
			// "a:$0.99;b:$1.99;", and skus the store does not know are absent.
			for (String detail : details.getStringArrayList("DETAILS_LIST")) {
				JSONObject obj = new JSONObject(detail);
				sb.append(obj.getString("productId")).append(":").append(obj.getString("price")).append(";");
			}
			((GameUtilInterface) activity).getProductPriceSucc(sb.toString());
		} catch (Exception e) {
			GameLogHelper.logError("getSkuDetails: " + e);
		}
	}

	private void buyGold(String sku) {
		// The sku is stored before anything can fail, so every buyFailed report names it; with no
		// connected service the buy fails at once with code 3.
		buyingSku = sku;
		if (billingService == null) {
			buyFailed(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
			return;
		}
		try {
			Bundle buyIntent = billingService.getBuyIntent(BILLING_API_VERSION, activity.getPackageName(),
					sku, ITEM_TYPE_INAPP, "");
			int response = buyIntent.getInt("RESPONSE_CODE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				buyFailed(response);
				return;
			}
			PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
			// The store's result comes back to the activity under RC_BUY_GOLD, and finishPurchase
			// handles it once the activity hands its onActivityResult here.
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), RC_BUY_GOLD,
					new Intent(), 0, 0, 0);
		} catch (Exception e) {
			GameLogHelper.logError("getBuyIntent: " + e);
			buyFailed(BILLING_RESPONSE_RESULT_ERROR);
		}
	}

	private void finishPurchase(int resultCode, Intent data) {
		// Missing data counts as error 6, while data with no RESPONSE_CODE extra counts as OK.
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR
				: data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		// A cancelled activity that reported no error becomes a user cancel: RESULT_CANCELED with
		// no code ends as 1, while RESULT_CANCELED with code 6 stays 6.
		if (resultCode != Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			response = BILLING_RESPONSE_RESULT_USER_CANCELED;
		}
		if (response != BILLING_RESPONSE_RESULT_OK) {
			buyFailed(response);
			return;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		try {
			if (!verifyPurchase(purchaseData, signature)) {
				GameLogHelper.logError("purchase signature does not verify");
				buyFailed(BILLING_RESPONSE_RESULT_ERROR);
				return;
			}
			String token = new JSONObject(purchaseData).getString("purchaseToken");
			// The purchase is consumed before the success callback, so the same sku can be bought
			// again; an exception from here on reports error 6 instead of success.
			billingService.consumePurchase(BILLING_API_VERSION, activity.getPackageName(), token);
			((GameUtilInterface) activity).buyGoldCallBack(BILLING_RESPONSE_RESULT_OK, buyingSku, purchaseData, signature);
		} catch (Exception e) {
			GameLogHelper.logError("purchase: " + e);
			buyFailed(BILLING_RESPONSE_RESULT_ERROR);
		}
	}

	/** Play signs purchase data with SHA1withRSA; iapKey is the app's Base64 X.509 public key. */
	private boolean verifyPurchase(String purchaseData, String signature) throws Exception {
		// The key is decoded from Base64 into X.509 bytes; any exception here, such as a key that
		// does not decode, reaches finishPurchase's catch and is reported as error 6.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(iapKey, Base64.DEFAULT)));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(key);
		verifier.update(purchaseData.getBytes("UTF-8"));
		return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
	}

	/**
	 * Reports a failed buy with its response code and the stored sku, leaving the purchase data
	 * and signature empty.
	 */
	private void buyFailed(int response) {
		((GameUtilInterface) activity).buyGoldCallBack(response, buyingSku, "", "");
	}
}
