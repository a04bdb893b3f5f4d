package com.zalmenex.games.adinfo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.zalmenex.games.ZalmeNexActivity;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.TJViewListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;

import java.util.Hashtable;
import java.util.Map;

/**
 * Tapjoy adapter. It is itself the currency-balance listener and the listener for the "video_unit"
 * direct play placement. Activity and keys are static, so the most recent onCreate wins across
 * instances.
 */
public class TapJoyAdActivity implements MyAdInterface,
		TJGetCurrencyBalanceListener, TJPlacementListener {

	private static Activity instance;
	private static String tapJoyAppid = "";
	private static String tapjoyAppSecretKey = "";
	private TJPlacement directPlayPlacement;
	private TJPlacement fullscreenPlacement;
	private TJPlacement offerwallPlacement;
    int totalPoint = 0;

	private boolean isConnectionSucc = false;
	private boolean isInSpendTapPoint = false;
	private boolean earnedCurrency = false;

	public void onCreate(Bundle savedInstanceState, Activity instance,
			LinearLayout adLinearLayout, Map<String, Object> userData) {
		// userData must carry "appId" and "appKey"; only the "appKey" value is used as the SDK key
		// for connect.
		tapJoyAppid = (String) userData.get("appId");
		tapjoyAppSecretKey = (String) userData.get("appKey");

		TapJoyAdActivity.instance = instance;
		// Reset so showAd stays inert until the connect callback reports success.
		isConnectionSucc = false;
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
		/** you must call the connect method with the context, your SDK Key, and an optional dictionary of flags or null */

		Tapjoy.connect(instance.getApplicationContext(), tapjoyAppSecretKey,
				connectFlags, new TJConnectListener() {

					@Override
					public void onConnectSuccess() {
						connectSuccess();
					}

					@Override
					public void onConnectFailure() {
						onConnectFail();
					}

				});

	}

	public void connectSuccess() {

		// Placements and listeners are only created after connect succeeds; before that
		// directPlayPlacement and fullscreenPlacement are null, which is why showAd checks
		// isConnectionSucc first.
		isConnectionSucc = true;
		// direct play placement with the name "video_unit"
		directPlayPlacement = new TJPlacement(instance, "video_unit", this);
		directPlayPlacement.requestContent();

		// get virtual currency from a Tapjoy offer
		Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {

			@Override
			public void onEarnedCurrency(String currencyName, int amount) {

				// Marks that the next balance response follows an earned-currency event, which
				// only suppresses the balance log line in onGetCurrencyBalanceResponse.
				earnedCurrency = true;
				Tapjoy.getCurrencyBalance(TapJoyAdActivity.this);

			}
		});

		// define the tapjoy view listener
		Tapjoy.setTapjoyViewListener(new TJViewListener() {

			// called when the Tapjoy view is about to open
			public void onViewWillOpen(int viewType) {
				TapjoyLog.i("MyAdInterface info",
						getViewName(viewType) + " is about to open");
			}

			// called when the Tapjoy view is about to close
			public void onViewWillClose(int viewType) {
				TapjoyLog.i("MyAdInterface info",
						getViewName(viewType) + " is about to close");
			}

			// called when the Tapjoy view has opened
			public void onViewDidOpen(int viewType) {
				TapjoyLog.i("MyAdInterface info",
						getViewName(viewType) + " did open");
			}

			// called when the Tapjoy view has closed
			public void onViewDidClose(int viewType) {
				TapjoyLog.i("MyAdInterface info",
						getViewName(viewType) + " did close");
				// Balance is re-queried after views close, videos complete and placements dismiss;
				// any positive balance is then spent and converted into gold.
				Tapjoy.getCurrencyBalance(TapJoyAdActivity.this);
			}

		});

		// video ads call backs. optional
		Tapjoy.setVideoListener(new TJVideoListener() {

			// called when video started
			public void onVideoStart() {
				TapjoyLog.i("MyAdInterface info", "video has started");
			}

			public void onVideoError(int statusCode) {
				TapjoyLog.i("MyAdInterface info", "there was an error with the video: " + statusCode);

			}

			/**
			 * if you have rewarded videos on your placement, they should be
			 * awarded to the user when they have completed watching the videos
			 * in onVideoComplete()
			 */
			@Override
			public void onVideoComplete() {
				TapjoyLog.i("MyAdInterface info", "video has completed");
				Tapjoy.getCurrencyBalance(TapJoyAdActivity.this);
			}

		});

		// create the fullscreen placement
		requestPlacement();

		// At any point after the Tapjoy SDK is connected, get the user's tap
		// point balance
		Tapjoy.getCurrencyBalance(TapJoyAdActivity.this);
	}

	public void onConnectFail() {
		Log.e("MyAdInterface info", "Tapjoy connect call failed.");
	}

	public void onDestroy(Activity instance) {
	}

	public void onPause(Activity instance) {
	}

	public void onResume(Activity instance) {
	}

	public void onStop(Activity instance) {

		Tapjoy.onActivityStop(instance);
	}

	public void onStart(Activity instance) {

		Tapjoy.onActivityStart(instance);

	}

	// Called when creating a placement.
	private void requestPlacement() {
		String placementName = "fullscreen_unit";

		// Create a TJPlacement object with a name and TJPlacementListener. The
		// second parameter is the name of the placement you want to use.
		fullscreenPlacement = new TJPlacement(instance, placementName,
				new TJPlacementListener() {

					// Called as the result of a content request.
					public void onRequestSuccess(TJPlacement placement) {
						// The content request was successful.
						updateTextInUI("onRequestSuccess for placement "
								+ placement.getName());

						if (!placement.isContentAvailable()) {
							updateTextInUI("No content available for placement "
									+ placement.getName());
						}

					}

					// Called as the result of a content request.
					public void onRequestFailure(TJPlacement placement,
							TJError error) {
						// The request failed.
						updateTextInUI("onRequestFailure for placement "
								+ placement.getName() + " -- error: "
								+ error.message);
					}

					// Called when the content has been downloaded successfully
					// and the placement is ready to be shown.
					public void onContentReady(TJPlacement placement) {
						updateTextInUI("onContentReady for placement "
								+ placement.getName());
					}

					// Called when the content is actually being displayed to
					// the user.
					public void onContentShow(TJPlacement placement) {
						TapjoyLog.i("MyAdInterface info", "onContentShow for placement "
								+ placement.getName());
					}

					// Called when the user closes the content.
					public void onContentDismiss(TJPlacement placement) {
						TapjoyLog.i("MyAdInterface info", "onContentDismiss for placement "
								+ placement.getName());
						Tapjoy.getCurrencyBalance(TapJoyAdActivity.this);
						// request the content again so the placement is ready
						// for the next show
						fullscreenPlacement.requestContent();
					}

					// Called as the result of the completion of an action.
					public void onRewardRequest(TJPlacement placement,
							TJActionRequest request, String itemId, int quantity) {
						// The placement has requested to give out a reward.
					}

					@Override
					public void onPurchaseRequest(TJPlacement placement,
							TJActionRequest request, String productId) {
						// do nothing

					}
				});

		// To preload content for this placement, the requestContent method
		// should be called on the TJPlacement object.
		updateTextInUI("Requesting placement content");
		fullscreenPlacement.requestContent();
	}

	// Shows the direct play content.
	private void showDirectPlayContent() {
		// Make sure content is available to show.
		if (directPlayPlacement.isContentAvailable()) {

			// Check if the preloaded content is ready to show.
			if (directPlayPlacement.isContentReady()) {

				directPlayPlacement.showContent();

			} else {

				// not ready yet: fall back to the fullscreen placement
				TapjoyLog.i("MyAdInterface info", "Direct play video not ready to show");
				// Both fallback paths use the fullscreen placement, so direct play requests still
				// show something when its video isn't ready.
				fullscreenPlacement.showContent();
			}

			// no direct play content: fall back to the fullscreen placement
		} else {
			TapjoyLog.i("MyAdInterface info", "No direct play video to show");
			fullscreenPlacement.showContent();
		}
	}

	// Shows the Offerwall.
	private void callShowOffers() {
		// A new offerwall placement is built on each call and shown from onContentReady, so each
		// showAd(0) triggers a fresh request.
		offerwallPlacement = new TJPlacement(instance, "offerwall_unit",
				new TJPlacementListener() {
					@Override
					public void onRequestFailure(TJPlacement placement,
							TJError error) {
						updateTextInUI("Offerwall error: " + error.message);
					}

					@Override
					public void onRequestSuccess(TJPlacement placement) {
						updateTextInUI("onRequestSuccess for placement "
								+ placement.getName());
						if (!placement.isContentAvailable()) {
							updateTextInUI("No Offerwall content available");

						}
					}

					@Override
					public void onContentDismiss(TJPlacement placement) {
						TapjoyLog.i("MyAdInterface info", "onContentDismiss for placement "
								+ placement.getName());

					}

					@Override
					public void onContentReady(TJPlacement placement) {

						TapjoyLog.i("MyAdInterface info", "onContentReady for placement "
								+ placement.getName());
						// The Offerwall content is loaded; show it right away.
						updateTextInUI("Offerwall request success");
						placement.showContent();

					}

					@Override
					public void onContentShow(TJPlacement placement) {
						TapjoyLog.i("MyAdInterface info", "onContentShow for placement "
								+ placement.getName());
					}

					@Override
					public void onPurchaseRequest(TJPlacement placement,
							TJActionRequest request, String productId) {

					}

					public void onRewardRequest(TJPlacement placement,
							TJActionRequest request, String itemId, int quantity) {
						// The placement has requested to give out a reward.

					}
				});

		// To preload content for this placement, the requestContent method
		// should be called on the TJPlacement object.
		offerwallPlacement.requestContent();
	}

	// 0 = offerwall, 1 = direct play video, 2 = fullscreen placement
	public void showAd(int whichAd, Activity instance, LinearLayout adLinearLayout) {
		// Before a successful connect every ad type is ignored and only logged.
		if (!isConnectionSucc) {
			Log.i("MyAdInterface info", "tp succeeded");
		} else {
			TapjoyLog.d("MyAdInterface info", "== showAd " + whichAd);
			if (whichAd == 0) {
				callShowOffers();
			} else if (whichAd == 2){
				fullscreenPlacement.showContent();
	    	} else if (whichAd == 1) {
	    		showDirectPlayContent();
			}

		}
	}

	public void hideAd(int whichAd, Activity instance, LinearLayout adLinearLayout) {

	}
	// TJGetCurrencyBalanceListener methods
	@Override
	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
		Log.i("MyAdInterface info", "currencyName: " + currencyName);
		Log.i("MyAdInterface info", "balance: " + balance);

		if (earnedCurrency) {
			earnedCurrency = false;
		} else {
			updateTextInUI(currencyName + ": " + balance);
		}
		// The whole balance is spent each time it is positive, turning Tapjoy points into in-game
		// gold.
		if (balance > 0) {
			callSpendCurrency(balance);
		}
	}

	@Override
	public void onGetCurrencyBalanceResponseFailure(String error) {
		updateTextInUI("getCurrencyBalance error: " + error);
	}

	// TJPlacementListener methods
	@Override
	public void onRequestSuccess(TJPlacement placement) {
		Log.i("MyAdInterface info", "Tapjoy on request success, contentAvailable: "
				+ placement.isContentAvailable());
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		Log.i("MyAdInterface info", "Tapjoy send event 'video_unit' failed with error: "
				+ error.message);
	}

	@Override
	public void onContentReady(TJPlacement placement) { // do nothing
	}

	@Override
	public void onContentShow(TJPlacement placement) {
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		Log.i("MyAdInterface info", "Tapjoy direct play content did disappear");
		Tapjoy.getCurrencyBalance(this);

		// The direct play placement is recreated and preloaded after each dismissal so it is ready
		// for the next show.
		directPlayPlacement = new TJPlacement(instance, "video_unit", this);
		directPlayPlacement.requestContent();
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request,
			String itemId, int quantity) {

	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request,
			String productId) {
	}

	/**
	 * Guard flag allows only one spend in flight; overlapping balance responses would otherwise
	 * spend and reward the same points twice. Both response paths clear it.
	 */
	private void callSpendCurrency(final int num) {
		if (isInSpendTapPoint) {
			Log.i("MyAdInterface info", "is in isInSpendTapPoint");
			return;
		}
		isInSpendTapPoint = true;
		Tapjoy.spendCurrency(num, new TJSpendCurrencyListener() {

			@Override
			public void onSpendCurrencyResponse(String name, int balance) {

				updateTextInUI(name + ": " + balance);
				// reward only the points that were actually spent
	        	int rewardPoint = num - balance;
	        	if(rewardPoint>0){
						ZalmeNexActivity.getFreeGoldSucc(rewardPoint);
					}
				isInSpendTapPoint = false;

			}

			@Override
			public void onSpendCurrencyResponseFailure(String error) {
				updateTextInUI("spendCurrency error: " + error);
				isInSpendTapPoint = false;
			}
		});
	}

	// helper methods
	public String getViewName(int viewType) {
		String viewName;

		switch (viewType) {
		case 0:
			viewName = "event";
			break;
		case 1:
			viewName = "offer wall ad";
			break;
		case 2:
			viewName = "other ad";
			break;
		default:
			viewName = "undefined type: " + viewType;
		}

		return viewName;
	}

	/**
	 * Despite the name, this only writes to the log.
	 */
	private void updateTextInUI(final String text) {
		Log.i("MyAdInterface info", text);
	}

	@Override
	public void onPlayerLoginSucc(Activity instance, String userId) {
		
	}
}
