/*
 * Turns a broadcast's "message" extra into a notification titled with the app's label, which opens
 * the app's launch activity when tapped and then dismisses itself.
 */
package com.torveria;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "<package>.notify" broadcast that GameUtil.pushLocalNotify schedules, and shows its
 * message as a notification that opens the launcher activity.
 */
public class NotifyReceiver extends BroadcastReceiver {

	/**
	 * The one-argument Notification.Builder constructor is deprecated, which this annotation
	 * quiets.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, whose launch intent is updated in place.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the message's hash, so posting the same text again replaces the earlier
		// notification while different texts stack; a null message uses id 0.
		nm.notify(message == null ? 0 : message.hashCode(), notification);
	}
}
