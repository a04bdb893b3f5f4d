// Stand-in for the Supersonic mediation SDK: not the real library, only what the adapter calls.
package com.supersonic.adapters.supersonicads;

public class SupersonicConfig {
	private static final SupersonicConfig config = new SupersonicConfig();

	public static SupersonicConfig getConfigObj() {
		return config;
	}

	public void setClientSideCallbacks(boolean clientSideCallbacks) {
		android.util.Log.i("SupersonicConfig", "setClientSideCallbacks " + clientSideCallbacks);
	}
}
