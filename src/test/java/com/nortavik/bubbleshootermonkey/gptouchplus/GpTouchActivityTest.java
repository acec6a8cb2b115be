/*
 * Exercises the launcher activity's work through Natives as Robolectric builds it: start-up, touch
 * and key routing, Play Games sign-in, ads, analytics, the notice view, and small device helpers.
 * Engine calls are checked by polling the log for lines under the tag Engine that name the call
 * and its arguments. Analytics and Games calls are checked the same way, under GAv4 and Games.
 * Each test gets a new activity that has gone through setup, and it is torn down afterwards.
 */
package com.nortavik.bubbleshootermonkey.gptouchplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The jobs of the launcher activity, through Natives as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class GpTouchActivityTest {

	ActivityController<Natives> controller;
	Natives activity;

	@Before
	public void setUp() {
		// Dry run keeps Google Analytics from sending hits during tests while it still logs them.
		GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
		controller = Robolectric.buildActivity(Natives.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Ending the lifecycle lets each test start from a new activity.
		controller.pause().stop().destroy();
	}

	/** Waits up to 5 s for a log line of the tag that contains the text. */
	static void awaitLog(String tag, String text) throws InterruptedException {
		// Polls ShadowLog every 50 ms, up to 100 times. A line that appears after the call has
		// returned still counts.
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

	/** A touch event whose pointer at index i has the id i + 3. */
	static MotionEvent touch(int action, float... xy) {
		// Values come in x,y pairs. An odd trailing value is dropped by the integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// The offset keeps ids apart from indices. touch(ACTION_DOWN, 10, 20) gives id 3 at
			// (10, 20), so a log line with 3 shows that the id, not the index, reached the engine.
			properties[i].id = i + 3;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Zero times, meta state, button state, device, edge flags, source and flags, with a
		// precision of 1 on both axes.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	void signInAccount() {
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
	}

	@Test
	public void starts() throws Exception {
		assertSame(activity, GpTouchActivity.myActivity);
		// onCreate adds the GL view before the web view, so it is child 0 of their frame layout.
		assertTrue(((ViewGroup) Natives.webview.getParent()).getChildAt(0) instanceof GpTouchGLSurfaceView);
		assertEquals(View.GONE, Natives.webview.getVisibility());
		awaitLog("Engine", "nativeSetPaths " + activity.getApplicationInfo().sourceDir);
		awaitLog("GAv4", "cd=START");
	}

	@Test
	public void touchesReachTheEngineByPointerIndex() throws Exception {
		View view = ((ViewGroup) Natives.webview.getParent()).getChildAt(0);
		view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		awaitLog("Engine", "nativeTouchesBegin 3 10.0 20.0");
		// 0x100 puts pointer index 1 into the action's index bits (shift 8), so the new pointer is
		// id 4 at (30, 40).
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 0x100, 10, 20, 30, 40));
		awaitLog("Engine", "nativeTouchesBegin 4 30.0 40.0");
		view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		// A move sends every pointer in one call, in index order.
		awaitLog("Engine", "nativeTouchesMove 3:11.0,21.0 4:31.0,41.0");
		view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 0x100, 11, 21, 31, 41));
		awaitLog("Engine", "nativeTouchesEnd 4 31.0 41.0");
		view.onTouchEvent(touch(MotionEvent.ACTION_UP, 11, 21));
		awaitLog("Engine", "nativeTouchesEnd 3 11.0 21.0");
	}

	@Test
	public void keysClearVolumeAndDefault() throws Exception {
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// The back key reaches the engine as a clear with id 0 at (-8, 0).
		awaitLog("Engine", "nativeTouchesClear 0 -8.0 0.0");

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Volume 5 is set first so that one step up (6) and one step down (5) can be checked.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Keys that the activity does not handle return false, so the system can still act on
		// them.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void signInResolvesThroughTheAccountScreen() throws Exception {
		// Without an account the automatic attempt fails; the next press opens the resolution.
		activity.beginUserInitiatedSignIn();
		awaitLog("Engine", "nativeSetGplusLogOutSuccess");
		// The second press leaves an IntentSender request, which is the add-account resolution
		// from the GoogleApiClient stub.
		activity.beginUserInitiatedSignIn();
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertNotNull(request);
		// With an account present, RESULT_OK under the request's code leads GameHelper to connect
		// again, and the stub now calls onConnected.
		signInAccount();
		activity.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
		awaitLog("Engine", "nativeSetGplusLoginSuccess");
		assertTrue(activity.isSignedIn());
		assertTrue(activity.isClientConnected());

		activity.googleSignOut();
		assertFalse(activity.isSignedIn());
		// After sign-out the test expects no reconnect, in line with GameHelper.signOut clearing
		// mConnectOnStart.
		activity.callGPlusApi();
		assertFalse(activity.isClientConnected());
	}

	@Test
	public void leaderboardsAchievementsAndLogOut() throws Exception {
		signInAccount();
		activity.callGPlusApi();
		assertTrue(activity.getGamesClient().isConnected());

		activity.getLeadBoard();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Leaderboards and achievements both start their screens under request code 1000.
		assertEquals(1000, started.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", started.intent.getAction());
		activity.getAchievement();
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", started.intent.getAction());

		activity.setUnlockAchievement(1);
		// The text only requires that some unlock line was logged.
		awaitLog("Games", "unlock ");
		activity.setGameScore(1500);
		awaitLog("Games", "submitScore  1500");

		activity.onActivityResult(1000, Activity.RESULT_OK, null);
		assertTrue(activity.isClientConnected());
		// RESULT_OK under 1000 keeps the client connected. The response 10001 ends the connection,
		// and the engine is told of a log-out.
		activity.onActivityResult(1000, 10001, null);
		assertFalse(activity.isClientConnected());
		awaitLog("Engine", "nativeSetGplusLogOutSuccess");
	}

	@Test
	public void unityAdStates() {
		// The Unity Ads stub's init fetches one ad at once, so the state is already 1, fetched.
		assertEquals(1, GpTouchGameInit.mUnityAdState);
		assertTrue(activity.getUnityCanShow());
		GpTouchActivity.SetUnityAdView(false);
		assertEquals(3, GpTouchGameInit.mUnityAdState);
		// The stub's show runs onShow, onVideoStarted, onVideoCompleted (not skipped) and onHide
		// in that order. This leaves state 3, hidden, and close state 1, completed.
		assertEquals(1, GpTouchGameInit.mUnityAdCloseState);

		// The one fetched ad is spent, so the next show fails.
		assertFalse(activity.getUnityCanShow());
		GpTouchActivity.SetUnityAdView(false);
		assertEquals(2, GpTouchGameInit.mUnityAdState);
		// The failed show sets state 2 and resets the close state to 0.
		assertEquals(0, GpTouchGameInit.mUnityAdCloseState);

		activity.onVideoCompleted("", true);
		// A skipped completion sets close state 2.
		assertEquals(2, GpTouchGameInit.mUnityAdCloseState);
	}

	@Test
	public void analyticsEventByIndex() throws Exception {
		GpTouchActivity.SendEventGoogleAnalytics(4);
		// Event index 4 is expected to send the action 20000Gem.
		awaitLog("GAv4", "ea=20000Gem");
	}

	@Test
	public void noticeShowsAndHides() {
		activity.ShowNotice();
		assertEquals(View.VISIBLE, Natives.webview.getVisibility());
		assertEquals("http://m.gamestudio.example/banner.php?gamecode=3&os=aos&area=KR",
				shadowOf(Natives.webview).getLastLoadedUrl());
		activity.HideNotice();
		assertEquals(View.GONE, Natives.webview.getVisibility());
	}

	@Test
	public void phoneNumberTrimsOrFallsBackToDeviceId() {
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		shadowOf(telephony).setLine1Number("+821012345678");
		// The test expects +82 to become a leading 0, so +821012345678 gives 01012345678.
		assertEquals("01012345678", GpTouchActivity.getSendPhoneNumber(activity));
		shadowOf(telephony).setLine1Number("");
		// With no line number it expects 0 plus the device id's last ten digits: 356938035643809
		// gives 08035643809.
		assertEquals("08035643809", GpTouchActivity.getSendPhoneNumber(activity));
		shadowOf(telephony).setLine1Number("12345");
		// A five-digit line number gives the whole device id back.
		assertEquals("356938035643809", GpTouchActivity.getSendPhoneNumber(activity));
	}

	@Test
	public void installedAppMatchesPartOfAName() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.puzzlelite";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
		// A match needs only part of an installed package name: puzzle is found in
		// com.example.puzzlelite.
		assertTrue(activity.checkInstallApp("puzzle"));
		assertFalse(activity.checkInstallApp("com.example.absent"));
	}

	@Test
	public void quitDialogFinishesOnOk() {
		activity.showDialogExitForUPlus("Notice", "Bye");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bye", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The finish takes effect only once the main looper has run the pending work.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
