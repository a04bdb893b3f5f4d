// Stand-in for Google Play services' GoogleApiClient: not the real library and no sign-in
// service. Connecting signs in a local player at once; each call is logged under this class name.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	static final String TAG = "GoogleApiClient";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			client = new GoogleApiClient(callbacks);
		}

		public Builder addApi(Api api) {
			client.apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final ConnectionCallbacks callbacks;
	private final List<Api> apis = new ArrayList<Api>();
	private boolean connected;

	private GoogleApiClient(ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public void connect() {
		Log.i(TAG, "connect " + apis);
		connected = true;
		// This is called before connect returns, where the library reports the connection later.
		callbacks.onConnected(null);
	}

	public void disconnect() {
		Log.i(TAG, "disconnect");
		connected = false;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public boolean isConnected() {
		return connected;
	}
}
