package com.torveria;

/**
 * Key and value strings shared across the ZalmeNex preferences.
 */
public class OGSGameFlags {

	public static final String COMMIT_USER_INFO_FLAG = "ogscommitFlag";

	public static final String COMMIT_AD_INFO_FLAG = "ogsAdsCommitFlag";

	public static final String COMMIT_SharedPreference = "ZalmeNex";

	/**
	 * Server reply text that counts as success.
	 */
	public static final String COMMIT_SERVER_RESPONST = "succ";

}
