package com.torveria;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by GameUtil.restartCurGame with the "<package>.restart" action, after which the game's
 * process ends: it starts the launcher activity again and stops itself.
 */
public class RestartService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// Starting an activity from a service needs a new task.
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launch);
		stopSelf();
		// The service is not restarted if the process is killed; the one launch is enough.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
