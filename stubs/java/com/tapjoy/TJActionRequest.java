// Stand-in for the Tapjoy SDK: not the real library, only what the adapter calls.
package com.tapjoy;

public interface TJActionRequest {
}
