// Stand-in for the Chartboost SDK: not the real library, only what the adapter calls.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
	public void didCompleteRewardedVideo(String location, int reward) {
	}
}
