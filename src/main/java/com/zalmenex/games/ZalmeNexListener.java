/*
 * Callbacks the host game implements to receive free-gold rewards and ad info.
 */
package com.zalmenex.games;

public interface ZalmeNexListener {

	public void getFreeGoldSucc(int num);
	
	public void submitAdInfo(int platform, String jsonInfo);
	
}
