/*
 * Checks GameConfigInfo on hand-written configs: validation, the typed getters and their defaults,
 * the random pick of an own-ad entry and the ad rate table.
 */
package com.torveria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameConfigInfoTest {

	/**
	 * org.json accepts the unquoted keys and single quotes used in these strings.
	 */
	static GameConfigInfo info(String json) throws Exception {
		GameConfigInfo info = new GameConfigInfo();
		info.setRootObject(new JSONObject(json));
		return info;
	}

	/**
	 * The reward is always 7, and the image and download fields carry the sku, so a result shows
	 * which entry was picked.
	 */
	static String entry(String sku, int rate) {
		return "{sku:'" + sku + "',showRate:" + rate + ",downloadGetMoney:7,imageUrl:'img/" + sku + "',downloadURL:'get/" + sku + "'}";
	}

	@Test
	public void theOwnAdPickSkipsZeroRatesTakenAndInstalledSkus() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// GameUtil needs an activity so its installed-app check can reach the package manager.
		GameUtil.init(activity, null);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.installed";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		GameConfigInfo info = info("{gameConfig:{},gameAdInfo:{},ourAd:{infos:[" + entry("zero", 0) + ","
				+ entry("taken", 5) + "," + entry("com.installed", 5) + "," + entry("hit", 1) + "]}}");
		// The pick is random, so it is repeated. Zero rates, skus named in the argument (TAKEN
		// shuts out taken) and installed packages are not picked. The result reads
		// sku;reward;image;url and is empty when no entry qualifies.
		for (int i = 0; i < 20; i++) {
			assertEquals("hit;7;img/hit;get/hit", info.getShowAPPInfo("other;TAKEN;"));
		}
		assertEquals("", info("{gameConfig:{},gameAdInfo:{},ourAd:{infos:[" + entry("a", 0) + ","
				+ entry("b", 0) + "]}}").getShowAPPInfo(""));
	}

	@Test
	public void theConfigIsCheckedAndReadWithItsDefaults() throws Exception {
		assertFalse(GameConfigInfo.checkIsRightJSON(null));
		assertFalse(GameConfigInfo.checkIsRightJSON(new JSONObject("{gameConfig:{}}")));
		assertTrue(GameConfigInfo.checkIsRightJSON(new JSONObject("{gameConfig:{},gameAdInfo:{}}")));

		GameConfigInfo info = info("{gameConfig:{adEnable:1,flurryId:'F1',version:'new'},gameAdInfo:{},"
				+ "ourAd:{info:['market://details?id=a']}}");
		// A missing key or the non-numeric version reads as 0; a number read as a string gives its
		// text, and a missing string gives null.
		assertEquals(1, info.getIntegerValue("adEnable"));
		assertEquals(0, info.getIntegerValue("iapEnable"));
		assertEquals(0, info.getIntegerValue("version"));
		assertEquals("F1", info.getStringValue("flurryId"));
		assertEquals("1", info.getStringValue("adEnable"));
		assertNull(info.getStringValue("gameAppId"));
		// The own ad is the first info entry; an empty entry or no list gives null.
		assertEquals("market://details?id=a", info.getShowOwnAd());
		assertNull(info("{gameConfig:{},gameAdInfo:{},ourAd:{info:['']}}").getShowOwnAd());
		assertNull(info("{gameConfig:{},gameAdInfo:{},ourAd:{}}").getShowOwnAd());
	}

	@Test
	public void canShowAdFollowsTheRateTable() throws Exception {
		// In test mode, or with no rate table, the ad shows.
		assertTrue(info("{gameConfig:{},gameAdInfo:{inTest:1,showRate:[[0]]}}").canShowAd(0, 0));
		assertTrue(info("{gameConfig:{},gameAdInfo:{}}").canShowAd(0, 0));
		// The results fit the second argument choosing the row, with 9 landing on the last row,
		// and the first argument choosing the entry in it. 100 shows, 0 does not, and -1 shows.
		GameConfigInfo info = info("{gameConfig:{},gameAdInfo:{inTest:0,showRate:[[100,0],[0,100]]}}");
		assertTrue(info.canShowAd(0, 0));
		assertFalse(info.canShowAd(1, 0));
		assertFalse(info.canShowAd(0, 9));
		assertTrue(info.canShowAd(1, 9));
		assertTrue(info.canShowAd(0, -1));
	}
}
