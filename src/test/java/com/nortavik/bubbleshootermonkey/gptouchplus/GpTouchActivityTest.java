package com.nortavik.bubbleshootermonkey.gptouchplus;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.nortavik.bubbleshootermonkey.Natives;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The jobs of the launcher activity, through Natives as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class GpTouchActivityTest {

	ActivityController<Natives> controller;
	Natives activity;

	@Before
	public void setUp() {
		GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
		controller = Robolectric.buildActivity(Natives.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** Waits up to 5 s for a log line of the tag that contains the text. */
	static void awaitLog(String tag, String text) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				if (item.msg.contains(text)) {
					return;
				}
			}
			Thread.sleep(50);
		}
		fail("no " + tag + " log with " + text);
	}

	@Test
	public void starts() throws Exception {
		assertSame(activity, GpTouchActivity.myActivity);
		assertTrue(((ViewGroup) Natives.webview.getParent()).getChildAt(0) instanceof GpTouchGLSurfaceView);
		assertEquals(View.GONE, Natives.webview.getVisibility());
		awaitLog("Engine", "nativeSetPaths " + activity.getApplicationInfo().sourceDir);
		awaitLog("GAv4", "cd=START");
	}
}
