// Stand-in for the Supersonic mediation SDK: not the real library, only what the adapter calls.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

public interface InterstitialListener {
	void onInterstitialInitSuccess();

	void onInterstitialInitFail(SupersonicError error);

	void onInterstitialAvailability(boolean available);

	void onInterstitialShowSuccess();

	void onInterstitialShowFail(SupersonicError error);

	void onInterstitialAdClicked();

	void onInterstitialAdClosed();
}
