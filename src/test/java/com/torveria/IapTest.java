package com.torveria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.BillingStore;
import com.pelvilin.gp.tmini4wd_en.AppStart;
import com.torveria.model.PlayerOptTypeEnum;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IapTest {

	@Test
	public void aJavaGameStartsAndGetsThePricesOfTheSkusThatTheStoreKnows() throws Exception {
		AppStart.registerStore();
		TestGame game = Robolectric.buildActivity(TestGame.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// gold_999 is missing: the store sends details only for skus in its catalogue, in the
		// order the game asked for them.
		assertEquals("[price gold_100:$0.99;gold_550:$4.99;]", game.calls.toString());
	}

	@Test
	public void aPurchaseEndsInItsResultAndOnlyAVerifiedOneIsPaid() throws Exception {
		// The public half, Base64-encoded, becomes the game's IAP key at startup; the store signs
		// with the private half once payWith is called.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		TestGame.iapKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		BillingStore store = AppStart.registerStore();
		TestGame game = Robolectric.buildActivity(TestGame.class).setup().get();
		TestGame.iapKey = "";
		shadowOf(Looper.getMainLooper()).idle();
		// Drops the startup price callback so each buy finds its own result first.
		game.calls.clear();

		// Without a key the store answers cancelled (1), and an sku outside the catalogue fails
		// with 4 before any purchase screen. The second field carries the sku.
		assertEquals("buy 1 gold_100  ", buy(game, store, "gold_100", null));
		assertEquals("buy 4 gold_1  ", buy(game, store, "gold_1", null));

		store.payWith(keys.getPrivate());
		String paid = buy(game, store, "gold_550", null);
		Intent result = store.getResult();
		String data = result.getStringExtra("INAPP_PURCHASE_DATA");
		// A paid purchase hands its data and signature to the game, and its purchase token is then
		// consumed.
		assertEquals("buy 0 gold_550 " + data + " " + result.getStringExtra("INAPP_DATA_SIGNATURE"), paid);
		assertEquals("gold_550", new JSONObject(data).getString("productId"));
		assertTrue(com.pelvilin.gp.tmini4wd_en.AppStart.logs("BillingStore")
				.contains("consumePurchase " + new JSONObject(data).getString("purchaseToken")));

		// A signature that does not verify gives 6 and no data.
		assertEquals("buy 6 gold_550  ", buy(game, store, "gold_550", "AAAA"));
	}

	/** Buys sku; the store's answer comes back as its purchase screen would return it. */
	private String buy(TestGame game, BillingStore store, String sku, String signature) {
		ZalmeNexManager.getInstance().thirdpartOpt(PlayerOptTypeEnum.IAP_BUY_GOLD.value(), sku);
		ShadowActivity.IntentSenderRequest request = shadowOf(game).getLastIntentSenderRequest();
		// The purchase screen is answered only when one was requested and no callback has arrived
		// yet, because an sku the store rejects calls back at once.
		if (request != null && game.calls.isEmpty()) {
			Intent result = store.getResult();
			if (signature != null) {
				result.putExtra("INAPP_DATA_SIGNATURE", signature);
			}
			shadowOf(game).callOnActivityResult(request.requestCode, store.getResultCode(), result);
		}
		return game.calls.remove(0);
	}
}
