package com.nortavik.bubbleshootermonkey.gptouchplus;

/**
 * Values that the Java side keeps for the engine, which reads these fields.
 */
public class GpTouchGameInit {

	/** Unity Ads state: 1 fetched, 2 fetch or show failed, 3 hidden, 4 show requested. */
	public static int mUnityAdState = 0;
	/** Unity Ads close state: 0 reset, 5 started, 1 completed, 2 skipped. */
	public static int mUnityAdCloseState = 0;
	/** Code of the last purchase, set by the engine. */
	public static int mPurchaseCodeNumber = 0;

	public static void SetUnityAdState(int state) {
		mUnityAdState = state;
	}

	public static void SetUnityAdCloseState(int state) {
		mUnityAdCloseState = state;
	}

	public static int GetPurchaseCodeNumber() {
		return mPurchaseCodeNumber;
	}
}
