// Stand-in for Google Play games' Player: not the real library.
package com.google.android.gms.games;

public interface Player {
	String getDisplayName();
}
