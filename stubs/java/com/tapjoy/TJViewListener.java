// Stand-in for the Tapjoy SDK: not the real library, only what the adapter calls.
package com.tapjoy;

public interface TJViewListener {
	void onViewWillOpen(int viewType);

	void onViewWillClose(int viewType);

	void onViewDidOpen(int viewType);

	void onViewDidClose(int viewType);
}
