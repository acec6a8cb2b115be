package com.nortavik.bubbleshootermonkey.gptouchplus;

import android.opengl.GLSurfaceView;

import com.nortavik.bubbleshootermonkey.Natives;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL surface's callbacks and the view's touches to the engine. Runs on the GL thread,
 * except handleActionClear, which GpTouchActivity calls for the back key.
 */
public class GpTouchRenderer implements GLSurfaceView.Renderer {

	/** The renderer that the GL view created last. */
	public static GpTouchRenderer mRenderer = null;

	public GpTouchRenderer() {
		mRenderer = this;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The engine starts in onSurfaceChanged, once the size is known.
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Natives.nativeInit(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		Natives.nativeRender();
	}

	public void handleActionDown(int id, float x, float y) {
		Natives.nativeTouchesBegin(id, x, y);
	}

	public void handleActionUp(int id, float x, float y) {
		Natives.nativeTouchesEnd(id, x, y);
	}

	public void handleActionMove(int[] ids, float[] xs, float[] ys) {
		Natives.nativeTouchesMove(ids, xs, ys);
	}

	public void handleActionClear(int id, float x, float y) {
		Natives.nativeTouchesClear(id, x, y);
	}
}
