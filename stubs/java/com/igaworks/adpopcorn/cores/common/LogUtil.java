// Stand-in for AdPOPcorn's LogUtil (an ad service): writes to android.util.Log at the given level.
package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;

public class LogUtil {

	public static void log(Context context, String tag, String message, int level) {
		Log.println(level, tag, message);
	}
}
