// Stand-in for Unity Ads 1.x (an ad service): init fetches one ad, and show plays it at once,
// start to end, through the listener.
package com.unity3d.ads.android;

import android.app.Activity;
import java.util.Map;

public class UnityAds {

	private static IUnityAdsListener listener;
	private static boolean adReady = false;

	public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		adReady = true;
		listener.onFetchCompleted();
	}

	public static void setListener(IUnityAdsListener adsListener) {
		listener = adsListener;
	}

	public static boolean canShow() {
		return adReady;
	}

	public static boolean canShowAds() {
		return adReady;
	}

	public static boolean show(Map<String, Object> options) {
		if (!adReady) {
			return false;
		}
		adReady = false;
		listener.onShow();
		listener.onVideoStarted();
		listener.onVideoCompleted(null, false);
		listener.onHide();
		return true;
	}
}
