package com.pelvilin.gp.tmini4wd_en;

import com.torveria.TorveriaActivity;

/**
 * The game's activity, which the launcher opens. The game's native library is loaded before the
 * engine starts.
 */
public class AppActivity extends TorveriaActivity {
	static {
		// Loads libgame.so when the class loads, before any instance is created.
		System.loadLibrary("game");
	}
}
