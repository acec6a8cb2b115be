/*
 * Posts the same local notification as HeartRecovery when a broadcast arrives, with the same tap
 * action, icon, texts and ID. It makes no setDefaults call, so no default sound is requested.
 */
package com.nortavik.bubbleshootermonkey;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

public class HeartRecovery2 extends BroadcastReceiver {

	private String Tag = "HeartRecovery2";
	public static final int LOCAL_NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {

		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String pkgName = context.getPackageName();
		context.getResources().getIdentifier("app_name", "string", pkgName);

		// Create Intent for click action
		Intent clickIntent = new Intent(context, Natives.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// As in HeartRecovery, FLAG_ACTIVITY_NEW_TASK lets the deferred launch of Natives start
		// from a receiver context, which has no activity task of its own.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);

		// Create NotificationCompat
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)

				.setColor(Color.TRANSPARENT).setSmallIcon(R.drawable.icon_1)
				.setContentTitle(context.getString(R.string.push_app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.push_big)))
				.setContentText(context.getString(R.string.push_small)).setAutoCancel(true);

		mBuilder.setContentIntent(contentIntent);

		// Because this receiver shares ID 1 with HeartRecovery, whichever one fires last replaces
		// the other's notification instead of stacking beside it.
		mNotificationManager.notify(LOCAL_NOTIFICATION_ID, mBuilder.build());

	}

}
