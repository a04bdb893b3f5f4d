// Stand-in for the Google Play Store's billing service: not Google's code and no payment. It
// knows the products of stubs/catalogue.properties and no others. Every purchase ends unpaid (user
// cancelled) unless a test's own payWith call gives it a private key; then it pays and signs the
// purchase data with that key (SHA1withRSA). The buy intent's result waits in getResultCode and
// getResult for the caller that stands in for the store's purchase screen. Every call is logged
// under this class name.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

public class BillingStore extends IInAppBillingService.Stub {
	static final String TAG = "BillingStore";
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PACKAGE = "com.android.vending";

	private final Context context;
	private final Properties catalogue = new Properties();
	private final Set<String> owned = new HashSet<String>();
	private PrivateKey payKey;
	private int resultCode;
	private Intent result;
	private int orders;

	public BillingStore(Context context, String cataloguePath) throws IOException {
		this.context = context;
		InputStream in = new FileInputStream(cataloguePath);
		try {
			catalogue.load(in);
		} finally {
			in.close();
		}
	}

	/** A test's own call: from now on purchases are paid and signed with this key. */
	public void payWith(PrivateKey key) {
		payKey = key;
	}

	public int getResultCode() {
		return resultCode;
	}

	public Intent getResult() {
		return result;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		// apiVersion and packageName are never checked here, unlike the Play billing service,
		// which refuses unsupported API versions.
		Log.i(TAG, "getSkuDetails " + skusBundle.getStringArrayList("ITEM_ID_LIST"));
		ArrayList<String> details = new ArrayList<String>();
		try {
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (catalogue.containsKey(sku)) {
					// Each detail holds only productId, type and price, unlike the Play billing
					// service, which also gives title and description.
					details.add(new JSONObject().put("productId", sku).put("type", type)
							.put("price", catalogue.getProperty(sku)).toString());
				}
			}
		} catch (Exception e) {
			return response(6);
		}
		Bundle answer = response(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.i(TAG, "getBuyIntent " + sku);
		if (!catalogue.containsKey(sku)) {
			return response(4);
		}
		result = new Intent();
		if (payKey == null) {
			resultCode = Activity.RESULT_CANCELED;
			result.putExtra("RESPONSE_CODE", 1);
		} else {
			try {
				orders++;
				String token = packageName + "." + sku + "." + orders;
				String purchaseData = new JSONObject().put("orderId", "stand-in." + orders)
						.put("packageName", packageName).put("productId", sku)
						.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
						.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(payKey);
				signer.update(purchaseData.getBytes("UTF-8"));
				owned.add(token);
				resultCode = Activity.RESULT_OK;
				result.putExtra("RESPONSE_CODE", 0);
				result.putExtra("INAPP_PURCHASE_DATA", purchaseData);
				result.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
			} catch (Exception e) {
				return response(6);
			}
		}
		Bundle answer = response(0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, orders,
				new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE), PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		Log.i(TAG, "consumePurchase " + purchaseToken);
		return owned.remove(purchaseToken) ? 0 : 8;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
