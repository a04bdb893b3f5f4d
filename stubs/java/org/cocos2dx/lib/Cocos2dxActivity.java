// Stand-in for cocos2d-x's Java side: not the engine. init() puts the engine's view into the
// activity's content, beneath what is there already; with no GL thread here, runOnGLThread runs
// its work on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class Cocos2dxActivity extends Activity {

	/**
	 * Abstract here, unlike cocos2d-x, which supplies a default view.
	 */
	public abstract Cocos2dxGLSurfaceView onCreateView();

	public void init() {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		content.addView(onCreateView(), 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
