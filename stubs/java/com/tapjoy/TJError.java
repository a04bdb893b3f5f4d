// Stand-in for the Tapjoy SDK: not the real library, only what the adapter calls.
package com.tapjoy;

public class TJError {
	public final String message;

	public TJError(String message) {
		this.message = message;
	}
}
