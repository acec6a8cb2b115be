/*
 * Posts a local notification each time a broadcast reaches this receiver. It builds a tap action
 * that opens the Natives activity and fills the title, short text and expanded text from string
 * resources. It turns on the default sound and auto-cancel, then shows the notification under a
 * fixed ID.
 */
package com.nortavik.bubbleshootermonkey;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

public class HeartRecovery extends BroadcastReceiver {

	private String Tag = "HeartRecovery";
	public static final int LOCAL_NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {
	
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String pkgName = context.getPackageName();
		context.getResources().getIdentifier("app_name", "string",pkgName);

		// Create Intent for click action
		Intent clickIntent = new Intent(context,Natives.class).setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK);
		// The click Intent needs FLAG_ACTIVITY_NEW_TASK because a receiver context has no activity
		// task to launch Natives into. The PendingIntent holds that launch until the user taps the
		// notification, and auto-cancel then removes it.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				clickIntent, 0);

		// Create NotificationCompat
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)

		.setColor(Color.TRANSPARENT)
		.setSmallIcon(R.drawable.icon_1)
		.setContentTitle(context.getString(R.string.push_app_name))
		.setStyle(new NotificationCompat.BigTextStyle().bigText(context
						.getString(R.string.push_big)))
		.setContentText(context.getString(R.string.push_small)).setDefaults(
				Notification.DEFAULT_SOUND).setAutoCancel(true);

		mBuilder.setContentIntent(contentIntent);

		// Notifying with the constant ID 1 replaces any notification already shown under that ID,
		// including one from HeartRecovery2, instead of adding a second entry.
		mNotificationManager.notify(LOCAL_NOTIFICATION_ID, mBuilder.build());

	}

}
