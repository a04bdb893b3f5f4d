// Stand-in for the AdBuddiz SDK: not the real library, only what the adapter calls.
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizRewardedVideoDelegate {
	void didComplete(int reward);
}
