/*
 * Launcher activity of the game: its class initialiser loads the native engine library, and
 * onCreate stacks a hidden web view over a GL view. The static native methods are the engine's
 * entry points, and GpTouchRenderer calls them for surface size changes, frames and touches.
 */
package com.nortavik.bubbleshootermonkey;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.nortavik.bubbleshootermonkey.gptouchplus.GpTouchActivity;
import com.nortavik.bubbleshootermonkey.gptouchplus.GpTouchGLSurfaceView;

/**
 * Launcher activity and the entry points of the native game engine. The notice web view lies over
 * the GL view and stays hidden until ShowNotice.
 */
public class Natives extends GpTouchActivity {

	static {
		// Runs once, when the class is first used and before any native method here can be called;
		// without it those calls throw UnsatisfiedLinkError.
		System.loadLibrary("engine");
	}

	/**
	 * Static so that code outside this activity can show or hide it; each onCreate replaces it
	 * with a new view.
	 */
	public static WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPackageName(getPackageName());

		FrameLayout layout = new FrameLayout(this);
		// Added first, so it sits under the web view that is added next.
		layout.addView(new GpTouchGLSurfaceView(this));
		webview = new WebView(this);
		webview.setVisibility(View.GONE);
		layout.addView(webview);
		setContentView(layout);
	}

	public static native void nativeSetPaths(String apkPath);

	public static native void nativeSetGplusLoginSuccess();

	public static native void nativeSetGplusLogOutSuccess();

	/**
	 * GpTouchRenderer calls this from onSurfaceChanged, so it can run again whenever the surface
	 * size changes.
	 */
	public static native void nativeInit(int width, int height);

	public static native void nativeRender();

	public static native void nativeTouchesBegin(int id, float x, float y);

	public static native void nativeTouchesEnd(int id, float x, float y);

	/**
	 * Parallel arrays: ids[i], xs[i] and ys[i] describe the same pointer.
	 */
	public static native void nativeTouchesMove(int[] ids, float[] xs, float[] ys);

	public static native void nativeTouchesClear(int id, float x, float y);
}
