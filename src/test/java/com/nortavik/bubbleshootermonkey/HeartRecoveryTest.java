/*
 * Runs the two heart-recovery receivers one after the other and reads the posted notifications
 * from the shadow NotificationManager.
 */
package com.nortavik.bubbleshootermonkey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartRecoveryTest {

	@Test
	public void remindersShareIdOneWithAndWithoutSound() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = app.getSystemService(NotificationManager.class);

		new HeartRecovery().onReceive(app, new Intent());
		Notification notification = shadowOf(manager).getNotification(1);
		// The first receiver's reminder has sound, shows the push_small text, and its tap intent
		// opens Natives.
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults & Notification.DEFAULT_SOUND);
		assertEquals(app.getString(R.string.push_small), shadowOf(notification).getContentText());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Natives.class.getName(), opened.getComponent().getClassName());

		new HeartRecovery2().onReceive(app, new Intent());
		// A single notification remains, so the second receiver replaces id 1 rather than adding
		// one, and its version has no sound.
		assertEquals(1, shadowOf(manager).size());
		assertEquals(0, shadowOf(manager).getNotification(1).defaults & Notification.DEFAULT_SOUND);
	}
}
