// Stand-in for the Tapjoy SDK: not the real library, only what the adapter calls. A content
// request answers success and content ready; shown content opens and closes. Answers come later
// on the main thread, as a network's would.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {
	private final String name;
	private final TJPlacementListener listener;
	private boolean ready;

	public TJPlacement(Context context, String name, TJPlacementListener listener) {
		this.name = name;
		this.listener = listener;
	}

	public String getName() {
		return name;
	}

	public void requestContent() {
		Log.i(Tapjoy.TAG, "requestContent " + name);
		Tapjoy.post(new Runnable() {
			public void run() {
				ready = true;
				listener.onRequestSuccess(TJPlacement.this);
				listener.onContentReady(TJPlacement.this);
			}
		});
	}

	public boolean isContentAvailable() {
		return ready;
	}

	public boolean isContentReady() {
		return ready;
	}

	public void showContent() {
		Log.i(Tapjoy.TAG, "showContent " + name);
		if (!ready) {
			return;
		}
		ready = false;
		Tapjoy.post(new Runnable() {
			public void run() {
				listener.onContentShow(TJPlacement.this);
				listener.onContentDismiss(TJPlacement.this);
			}
		});
	}
}
