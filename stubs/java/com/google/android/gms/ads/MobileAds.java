// Stand-in for AdMob's MobileAds (an ad service): initialising logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
		Log.i("MobileAds", "initialize " + applicationCode);
	}
}
