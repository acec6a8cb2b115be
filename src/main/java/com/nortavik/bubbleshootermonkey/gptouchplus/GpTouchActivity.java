/*
 * Runs the game's Android activity and connects it to Google Play Games sign-in, Google Analytics,
 * Unity Ads and the native code in Natives. onCreate has to run first: it stores the screen size
 * and places this instance in static fields that static helpers such as InitGPlus and
 * SetUnityAdView dereference. It then creates the analytics tracker, the GameHelper and the ad
 * SDKs. Sign-in and ad callbacks become calls into Natives or numeric state codes passed to
 * GpTouchGameInit. Key events go to volume control or to the renderer instead of the default
 * activity handling.
 */
package com.nortavik.bubbleshootermonkey.gptouchplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.android.billing.bill.IabHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.nortavik.bubbleshootermonkey.Natives;
import com.nortavik.bubbleshootermonkey.googleplay.GameHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GpTouchActivity extends Activity implements GameHelper.GameHelperListener, IUnityAdsListener {

	/**
	 * These are bit flags that combine with OR, so CLIENT_ALL is 1|2|4 = 7; by default only
	 * CLIENT_GAMES is requested, through mRequestedClients.
	 */
	public static final int CLIENT_GAMES = 0x01;
	public static final int CLIENT_PLUS = 0x02;
	public static final int CLIENT_APPSTATE = 0x04;
	public static final int CLIENT_ALL = CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE;

	/**
	 * InitGPlus reads this value when it builds the GameHelper, so a change only takes effect if
	 * made before onCreate runs.
	 */
	static public int mRequestedClients = CLIENT_GAMES;
	static public String s_name = "";
	public static String mPakageName = null;
	public static String mVersionName = null;

	/**
	 * Assigned in onCreate; static callers such as SetUnityAdView and callGPlusApi dereference it,
	 * so they require onCreate to have run.
	 */
	public static GpTouchActivity myActivity = null;
	public static Bundle mSaveInstanceState = null;
	public static int screenWidth, screenHeight;

	public static Context mContext = null;

	/**
	 * Kept static so static callers reach the same helper. InitGPlus creates it, and onStop,
	 * onActivityResult and the sign-in methods depend on it existing.
	 */
	protected static GameHelper mGmsHelper;
	public IabHelper mHelper;

	public static Tracker mGaTracker;

	private boolean mIsBackKeyPressed = false;
	private long mCurTime = 0;

	public boolean bBuyItem = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSaveInstanceState = savedInstanceState;

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		myActivity = this;
		mContext = getApplicationContext();

		/// Google Analytics 추가
		{
			// The tracker has to exist before setScreenName and send below.
			// setLocalDispatchPeriod(2) batches hits and dispatches them every 2 seconds.
			mGaTracker = GoogleAnalytics.getInstance(myActivity).newTracker("YOUR_GA_TRACKING_ID");
			GoogleAnalytics.getInstance(myActivity).setLocalDispatchPeriod(2);
		}

		mGaTracker.setScreenName("START");
		mGaTracker.send(new HitBuilders.AppViewBuilder().build());

		// Runs after myActivity is assigned because the GameHelper is built from that field. It
		// only sets the helper up; connecting is left to callGPlusApi or beginUserInitiatedSignIn.
		InitGPlus();

		// init AdMob
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		// Unity Ad Initialize
		UnityAds.init(myActivity, "YOUR_UNITY_ADS_GAME_ID", myActivity);
		UnityAds.setListener(myActivity);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(myActivity).reportActivityStart(myActivity);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the stop side of the GameHelper lifecycle is tied to this activity; the matching
		// start comes from callGPlusApi.
		mGmsHelper.onStop();
		GoogleAnalytics.getInstance(myActivity).reportActivityStop(myActivity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 1000 is the code used to open the leaderboard and achievement screens. With
		// result 10001 the API client is disconnected and a logout is reported to native code
		// without reaching GameHelper. Every other result is forwarded so GameHelper can complete
		// its sign-in handling.
		if (requestCode == 1000 && resultCode == 10001) {
			mGmsHelper.getApiClient().disconnect();
			Natives.nativeSetGplusLogOutSuccess();
			return;
		}

		mGmsHelper.onActivityResult(requestCode, resultCode, intent);
	}

	// GooglePlusCallBack method
	@Override
	public void onSignInFailed() {
		Natives.nativeSetGplusLogOutSuccess();
	}

	@Override
	public void onSignInSucceeded() {
		Natives.nativeSetGplusLoginSuccess();
	}

	// Unity Ad CallBackMethod interface
	@Override
	public void onHide() {
		// Ad state codes set in this file: 1 fetch completed, 2 fetch failed or show refused, 3 ad
		// hidden, 4 show requested.
		GpTouchGameInit.SetUnityAdState(3);
	}

	@Override
	public void onShow() {
	}

	@Override
	public void onVideoStarted() {
		// Close-state codes: 0 is set before showing, 5 when the video starts, then 1 completed or
		// 2 skipped in onVideoCompleted.
		GpTouchGameInit.SetUnityAdCloseState(5);
	}

	// 유니티 광고시청 완료 콜백
	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		if (skipped == true) {
			Log.d("UnityAD skipped", "Video was skipped!");
			GpTouchGameInit.SetUnityAdCloseState(2);
		} else
			GpTouchGameInit.SetUnityAdCloseState(1);
	}

	@Override
	public void onFetchCompleted() {
		Log.d("UnityAD FetchCompleted", "UnityAdsTestStartActivity->onFetchCompleted()");
		GpTouchGameInit.SetUnityAdState(1);
	}

	@Override
	public void onFetchFailed() {
		Log.d("UnityAD onFetchFailed", "UnityAdsTestStartActivity->onFetchFailed()");
		GpTouchGameInit.SetUnityAdState(2);
	}

	/**
	 * Resets both states to 4 and 0 on the calling thread, then posts UnityAds.show to the UI
	 * thread. If show returns false, the ad state becomes 2, the same code as a failed fetch.
	 */
	public static void SetUnityAdView(boolean recall) {
		Log.d("UnityAD SetUnityAdView", "UnityAdsTestStartActivity->SetUnityAdView()");

		GpTouchGameInit.SetUnityAdState(4);
		GpTouchGameInit.SetUnityAdCloseState(0);

		myActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Map<String, Object> optionsMap = new HashMap<String, Object>();
				optionsMap.put("noOfferScreen", true);
				optionsMap.put("openAnimated", false);
				optionsMap.put("sid", "YOUR_UNITY_ADS_SID");
				optionsMap.put("muteVideoSounds", false);
				optionsMap.put("useDeviceOrientationForVideo", true);
				if (!UnityAds.show(optionsMap)) {
					GpTouchGameInit.SetUnityAdState(2);
				}
			}
		});
	}

	public boolean getUnityCanShow() {
		// Returns true only when UnityAds accepts a show and also has ads available.
		return (UnityAds.canShow() && UnityAds.canShowAds());
	}

	/*********************************************************************
	 * GOOGLE PLUS
	 *********************************************************************/
	public static void InitGPlus() {
		/// Google Play Service 추가
		mGmsHelper = new GameHelper(myActivity, mRequestedClients);
		mGmsHelper.enableDebugLog(false);

		mGmsHelper.setup(myActivity);
	}

	public static void callGPlusApi() {
		mGmsHelper.onStart(myActivity);
	}

	/*********************************************************************
	 * PUSH
	 *********************************************************************/
	public static void GCM_reRegister() {
	}

	public static void GCM_unRegister() {
	}

	/*********************************************************************
	 * KeyEvent
	 *********************************************************************/

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key is handled here rather than in super.onKeyUp, so Activity's default back
		// handling does not run. It is forwarded to the renderer as a clear action at x -8, y 0
		// and reported as consumed.
		boolean bRtn = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			float fX = -8.0f;
			float fY = 0;
			GpTouchRenderer.mRenderer.handleActionClear(0, fX, fY);
			break;
		default:
			bRtn = super.onKeyUp(keyCode, event);
			break;
		}
		return bRtn;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRtn = true;

		// The volume keys adjust the music stream directly, show the system volume UI and return
		// true. Every other key, back included, falls through to super.onKeyDown.
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			break;
		default:
			bRtn = super.onKeyDown(keyCode, event);
			break;
		}

		return bRtn;
	}

	private void backKeyPressed() {
		// A first press records the time in milliseconds and arms a 2000 ms reset. A second press
		// within 2000 ms of the first finishes the activity. Once the timer clears the flag, the
		// next press counts as a first press again.
		if (mIsBackKeyPressed == false) {
			mIsBackKeyPressed = true;
			mCurTime = Calendar.getInstance().getTimeInMillis();
			backKeyStartTimer();
		} else {
			if (Calendar.getInstance().getTimeInMillis() <= mCurTime + 2000) {
				finish();
			}
		}
	}

	private void backKeyStartTimer() {
		mTimerHandler.sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * Created on the thread that constructs the activity, so message 1 is handled on the main
	 * thread, where it clears the back-press flag.
	 */
	private Handler mTimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mIsBackKeyPressed = false;
				break;
			}
		}
	};

	private void showExitDialog() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("Notice")
				.setMessage("Do you want quit?").setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								myActivity.destroyApp();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
		dialog.show();
	}

	private void showDialog(String title, String msg) {
		Dialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
		dialog.show();
	}

	/**
	 * U+ 전용 다이얼로그
	 */
	public void showDialogExitForUPlus(String title, String msg) {
		// setCancelable(false) blocks dismissal by the back key or an outside touch, so tapping
		// OK, which finishes the activity, is the only way to close it.
		Dialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				}).create();
		dialog.show();
	}

	public void destroyApp() {
		finish();
	}

	public static void initGoogleAnalytics() {
		try {
			// Creates a tracker only when none exists, so once onCreate has set mGaTracker this
			// second tracking ID goes unused. Any exception is swallowed and leaves mGaTracker
			// unchanged.
			if (mGaTracker == null) {
				mGaTracker = GoogleAnalytics.getInstance(GpTouchActivity.myActivity)
						.newTracker("YOUR_GA_TRACKING_ID_2");
				GoogleAnalytics.getInstance(GpTouchActivity.myActivity)
						.setLocalDispatchPeriod(2);
			}
		} catch (Exception e) {
		}

	}

	public static void SendEventGoogleAnalytics(int eventnumber) {
		
		// iCategoryId and iActionId are parallel arrays indexed by eventnumber; for example, 4
		// sends category "과금" with action "20000Gem". Any value outside 0..7 throws
		// ArrayIndexOutOfBoundsException.
		String[] iCategoryId = { "스테이지클리어", "유니티광고", "과금", "ADMOB_전면광고", "과금", "구매", "구매", "구매" };
		String[] iActionId = { "스테이지클리어", "유니티광고", "과금", "ADMOB_전면광고", "20000Gem", "하트구매", "스핀구매",
				"열쇠구매" };

		initGoogleAnalytics();
		mGaTracker.send(new HitBuilders.EventBuilder().setCategory(iCategoryId[eventnumber])
				.setAction(iActionId[eventnumber]).build());

	}

	protected void setPackageName(String packageName) {
		// Records the package name and its version name, then passes the installed APK's sourceDir
		// to native code. An unknown package ends in a RuntimeException instead of continuing
		// without a path.
		final PackageManager packMgmr = this.getApplication().getPackageManager();
		mPakageName = packageName;

		ApplicationInfo appInfo = null;
		try {
			appInfo = packMgmr.getApplicationInfo(packageName, 0);
			PackageInfo pkinfo = packMgmr.getPackageInfo(packageName, 0);
			mVersionName = pkinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			throw new RuntimeException("Unable to locate assets, aborting...");
		}

		String apkFilePath = appInfo.sourceDir;
		Log.w("apk path", apkFilePath);
		Natives.nativeSetPaths(apkFilePath);
	}

	public static String getSendPhoneNumber(Context context) {

		TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefers the line number, rewritten as "0" plus its last 10 characters, so a 12-character
		// number becomes 11 characters. An empty number is replaced by the device ID, which is
		// then trimmed the same way. A null number leaves "", and substring on "" or on anything
		// shorter than 10 characters throws; the catch then returns the device ID.
		String phoneNumber = "";
		try {
			if (tMgr.getLine1Number() != null) {

				phoneNumber = tMgr.getLine1Number();

				if (phoneNumber.length() <= 0) {
					phoneNumber = getDeviceId(context);
				}
			}

			phoneNumber = phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length());
			phoneNumber = "0" + phoneNumber;
		} catch (Exception ex) {
			phoneNumber = getDeviceId(context);
		}
		Log.d("Phone Number ", phoneNumber);
		return phoneNumber;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tMgr.getDeviceId();
	}

	public void HideNotice() {
		Natives.webview.setVisibility(View.GONE);
	}

	public void ShowNotice() {
		// Both notice methods act on the shared Natives.webview. ShowNotice reloads the banner
		// page every time it makes the view visible.
		Natives.webview.setVisibility(View.VISIBLE);
		String strURL = "http://m.gamestudio.example/banner.php?gamecode=3&os=aos&area=KR";
		Natives.webview.loadUrl(strURL);
	}

	public boolean checkInstallApp(String packageName) {
		PackageManager pm = this.getPackageManager();
		List<ApplicationInfo> appList = pm.getInstalledApplications(0);
		int nSize = appList.size();
		boolean boolRet = false;

		for (int i = 0; i < nSize; i++) {
			// Matching uses indexOf, so "com.a" also matches "com.ab.game"; the scan stops at the
			// first hit.
			if (appList.get(i).packageName.indexOf(packageName) != -1) {
				boolRet = true;
				break;
			}
		}

		return boolRet;
	}

	/*********************************************************************
	 * GOOGLE PLUS 2.0
	 *********************************************************************/

	public GoogleApiClient getGamesClient() {
		return mGmsHelper.getApiClient();
	}

	public boolean isSignedIn() {
		return mGmsHelper.isSignedIn();
	}

	public void beginUserInitiatedSignIn() {
		// When the client is not connected and the helper connects on start, onStart makes the
		// connection attempt. Otherwise, including when already connected, GameHelper's
		// user-initiated sign-in runs.
		if (!mGmsHelper.getApiClient().isConnected()) {
			if (mGmsHelper.mConnectOnStart) {
				mGmsHelper.onStart(this);
			} else {
				mGmsHelper.beginUserInitiatedSignIn();
				// 로그인
			}
		} else {
			mGmsHelper.beginUserInitiatedSignIn();
		}
	}

	public void googleSignOut() {
		mGmsHelper.signOut();
	}

	public void getLeadBoard() {
		// Both game screens use request code 1000, which onActivityResult checks together with
		// result 10001.
		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGmsHelper.getApiClient()), 1000);
	}

	public void getAchievement() {
		startActivityForResult(Games.Achievements.getAchievementsIntent(mGmsHelper.getApiClient()), 1000);
	}

	public boolean isClientConnected() {
		return getGamesClient().isConnected();
	}

	public void setGameScore(int score) {
		Games.Leaderboards.submitScore(mGmsHelper.getApiClient(), "", score);
	}

	public void setUnlockAchievement(int num) {
		Games.Achievements.unlock(mGmsHelper.getApiClient(), "");
	}

	public void setADBrixPurchase() {
		GpTouchGameInit.GetPurchaseCodeNumber();
	}
}
