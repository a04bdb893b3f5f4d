/*
 * Drives ZalmeNexActivity, the ads singleton, with a plain activity and a listener that records
 * each free-gold grant. Each test first feeds an ad config with keys for every platform plus the
 * show-type lists. It then checks which adapter each show type gets, that calls reach the chosen
 * adapters, and that each platform's reward turns into gold. Private fields are read by
 * reflection.
 */
package com.zalmenex.games;

import static com.pelvilin.gp.tmini4wd_en.AppStart.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.chartboost.sdk.Chartboost;
import com.inmobi.ads.InMobiInterstitial;
import com.nativex.monetization.MonetizationManager;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.tapjoy.Tapjoy;
import com.trialpay.android.base.TrialpayManager;
import com.zalmenex.games.adinfo.MyAdInterface;
import com.zalmenex.games.adinfo.NoAdActivity;
import com.zalmenex.games.adinfo.SupersonicActivity;
import com.zalmenex.games.adinfo.TrialpayActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	final List<Integer> gold = new ArrayList<Integer>();
	/**
	 * The singleton is shared between tests; start re-initialises it on a new activity each time.
	 */
	final ZalmeNexActivity ads = ZalmeNexActivity.getInstance();
	Activity activity;

	private void start(String showTypes) throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ads.init(activity, new ZalmeNexListener() {
			public void getFreeGoldSucc(int num) {
				gold.add(num);
			}

			public void submitAdInfo(int platform, String jsonInfo) {
			}
		}, new LinearLayout(activity));
		ads.setAdInfo(new JSONObject("{allPlatform:{tapjoy:{appId:'tj',appKey:'tjkey'},chartboost:{appId:'cb',appKey:'cbsig'},"
				+ "AdBuddiz:{appId:'ab',appKey:'abkey'},Inmobi:{appId:'im',appKey:'1234'},NativeX:{appId:'nx',appKey:'nxkey'},"
				+ "Supersonic:{appId:'ss',appKey:'sskey'},Trialpay:{appId:'tpvideo',appKey:'tpwall'}}," + showTypes + "}"));
		// Runs the setup work posted to the main looper, then clears any gold from setup so tests
		// see only their own grants.
		shadowOf(Looper.getMainLooper()).idle();
		gold.clear();
	}

	/**
	 * Lists the one platform for all four show types.
	 */
	private void startOnly(int platform) throws Exception {
		start("randType:15,offwall:[" + platform + "],vidio:[" + platform + "],fullScreen:[" + platform + "],banner:[" + platform + "]");
	}

	@SuppressWarnings("unchecked")
	private Map<Integer, MyAdInterface> instances() throws Exception {
		Field field = ZalmeNexActivity.class.getDeclaredField("adInstanceMap");
		field.setAccessible(true);
		return (Map<Integer, MyAdInterface>) field.get(ads);
	}

	/**
	 * Holds one platform per show type, indexed by show type: showAd(0) and hideAd(2) below reach
	 * the platforms at those places.
	 */
	private String platforms() throws Exception {
		Field field = ZalmeNexActivity.class.getDeclaredField("adShowTypePlatForm");
		field.setAccessible(true);
		return Arrays.toString((int[]) field.get(ads));
	}

	@Test
	public void eachShowTypeGetsItsPlatformAndEachPlatformOneInstance() throws Exception {
		// Only distinct platforms get an adapter, one each, keyed by platform number. A show type
		// with no list gets 0, and both 5 and 0 get a plain NoAdActivity.
		start("randType:4,offwall:[8],vidio:[7],fullScreen:[7],banner:[7]");
		assertEquals("[8, 8, 7, 8]", platforms());
		assertEquals("[7, 8]", instances().keySet().toString());
		assertTrue(instances().get(7) instanceof SupersonicActivity && instances().get(8) instanceof TrialpayActivity);
		start("randType:12,offwall:[5],vidio:[7]");
		assertEquals("[5, 5, 0, 0]", platforms());
		assertTrue(instances().get(5).getClass() == NoAdActivity.class && instances().get(0).getClass() == NoAdActivity.class);
	}

	@Test
	public void showHideLifecycleAndLoginReachTheChosenAdapters() throws Exception {
		start("randType:4,offwall:[8],fullScreen:[7]");
		final List<String> calls = new ArrayList<String>();
		for (final int platform : new int[] { 7, 8 }) {
			// Proxies replace both adapters and record each method name plus any Integer first
			// argument.
			instances().put(platform, (MyAdInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { MyAdInterface.class }, (proxy, method, args) -> {
						calls.add(platform + " " + method.getName() + (args[0] instanceof Integer ? " " + args[0] : ""));
						return null;
					}));
		}
		ads.showAd(0);
		ads.hideAd(2);
		ads.onStart(activity);
		ads.onResume(activity);
		ads.onPause(activity);
		ads.onStop(activity);
		ads.onDestroy(activity);
		ads.onPlayerLoginSucc(activity, "1234567890123456");
		// Show and hide reach only the show type's platform, while lifecycle calls and the login
		// reach every adapter in key order.
		assertEquals("[8 showAd 0, 7 hideAd 2, 7 onStart, 8 onStart, 7 onResume, 8 onResume, 7 onPause, 8 onPause, "
				+ "7 onStop, 8 onStop, 7 onDestroy, 8 onDestroy, 7 onPlayerLoginSucc, 8 onPlayerLoginSucc]", calls.toString());
	}

	@Test
	public void tapjoySpendsTheBalanceOneSpendAtATime() throws Exception {
		startOnly(1);
		Tapjoy.completeOffer(30);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[30]", gold.toString());
		// Two offers completed before the looper runs arrive as one grant of 40.
		Tapjoy.completeOffer(20);
		Tapjoy.completeOffer(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[30, 40]", gold.toString());
		// Show type 2 uses the fullscreen unit and show type 1 the video unit.
		ads.showAd(2);
		assertTrue(logs("Tapjoy").contains("showContent fullscreen_unit"));
		ads.showAd(1);
		assertTrue(logs("Tapjoy").contains("showContent video_unit"));
	}

	@Test
	public void supersonicVideoRewardsAndOfferwallCreditsBecomeGold() throws Exception {
		startOnly(7);
		// Both rewards become gold without any looper idle; only show type 1 shows the rewarded
		// video.
		SupersonicFactory.getInstance().rewardVideo("gold", 15);
		SupersonicFactory.getInstance().creditOfferwall(8);
		assertEquals("[15, 8]", gold.toString());
		ads.showAd(3);
		assertFalse(logs("Supersonic").contains("showRewardedVideo VideoPlacement"));
		ads.showAd(1);
		assertTrue(logs("Supersonic").contains("showRewardedVideo VideoPlacement"));
	}

	@Test
	public void trialpayWithdrawsEachBalanceUpdateAsGold() throws Exception {
		startOnly(8);
		// The wall opens with the appKey. The test checks the total and the first grant, not how
		// the rest is split.
		ads.showAd(0);
		assertTrue(logs("TrialpayManager").contains("open tpwall"));
		TrialpayManager.getInstance(activity).completeOffer("tpwall", 12);
		TrialpayManager.getInstance(activity).completeOffer("tpwall", 5);
		assertEquals(17, gold.stream().mapToInt(Integer::intValue).sum());
		assertEquals(12, (int) gold.get(0));
	}

	/**
	 * Starts the platform alone, shows the given show type, checks its log, and expects the reward
	 * as exactly one grant of 25; on failure the assertion message lists the tag's logs.
	 */
	private void showAndReward(int platform, int showType, String tag, String shown, Runnable reward) throws Exception {
		startOnly(platform);
		ads.showAd(showType);
		assertTrue(logs(tag).toString(), logs(tag).contains(shown));
		reward.run();
		assertEquals("[25]", gold.toString());
	}

	@Test
	public void chartboostShowsARewardedVideoAndRewards() throws Exception {
		showAndReward(2, 1, "Chartboost", "showRewardedVideo Default", () -> Chartboost.completeRewardedVideo("Default", 25));
	}

	@Test
	public void adBuddizShowsAFullScreenAdAndRewards() throws Exception {
		showAndReward(3, 2, "AdBuddiz", "showAd", () -> AdBuddiz.RewardedVideo.complete(25));
	}

	@Test
	public void inmobiShowsItsInterstitialAndRewards() throws Exception {
		showAndReward(4, 1, "InMobiInterstitial", "show 1234", () -> InMobiInterstitial.rewardLastShown("coins", 25));
	}

	@Test
	public void nativeXShowsItsOfferwallAndRewards() throws Exception {
		showAndReward(6, 0, "MonetizationManager", "showReadyAd Store Open", () -> MonetizationManager.rewardAvailable(25));
	}
}
