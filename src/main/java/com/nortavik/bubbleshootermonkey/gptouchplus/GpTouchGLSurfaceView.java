/*
 * Hosts the OpenGL ES 2.0 surface drawn by GpTouchRenderer and forwards touch input to it.
 * onTouchEvent copies pointer IDs and coordinates out of each MotionEvent on the UI thread. It
 * then queues a Runnable with queueEvent, so the renderer's down, up and move handlers run on the
 * GL thread. Every touch event is reported as consumed.
 */
package com.nortavik.bubbleshootermonkey.gptouchplus;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Method;

public class GpTouchGLSurfaceView extends GLSurfaceView {
	private static Method mFindPointerIndex;
	private static Method mGetX;
	private static Method mGetY;
	private static Method mGetPointerId;
	public static boolean mIsMultiTouchSupported = true;

	private SurfaceHolder mHolder;
	public int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
	public int mMovePointerId = MotionEvent.INVALID_POINTER_ID;
	public int mPointX;
	public int mPointY;
	GpTouchRenderer mRenderer;

	// ===========================================================
	// Constructors
	// ===========================================================

	public GpTouchGLSurfaceView(Context context) {
		super(context);

		// The client version has to be set before setRenderer, which starts the render thread with
		// a context of that version.
		this.setEGLContextClientVersion(2);
		mRenderer = new GpTouchRenderer();
		setRenderer(mRenderer);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		init();
	}

	private void init() {
		mHolder = getHolder();
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		final int action = pMotionEvent.getAction();
		final int pointerNumber = pMotionEvent.getPointerCount();
		final int[] ids = new int[pointerNumber];
		final float[] xs = new float[pointerNumber];
		final float[] ys = new float[pointerNumber];
		// Values are copied into arrays and final locals because the MotionEvent can be recycled
		// after this method returns, before the queued Runnables run.
		for (int i = 0; i < pointerNumber; i++) {
			ids[i] = pMotionEvent.getPointerId(i);
			xs[i] = pMotionEvent.getX(i);
			ys[i] = pMotionEvent.getY(i);
		}

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// ACTION_DOWN and ACTION_UP each concern the only pointer still down, so index 0
			// identifies it.
			final int idDown = pMotionEvent.getPointerId(0);
			final float xDown = xs[0];
			final float yDown = ys[0];
			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					mRenderer.handleActionDown(idDown, xDown, yDown);
				}
			});
			break;
		}

		case MotionEvent.ACTION_UP: {
			final int idUp = pMotionEvent.getPointerId(0);
			final float xUp = xs[0];
			final float yUp = ys[0];
			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					mRenderer.handleActionUp(idUp, xUp, yUp);
				}
			});
			break;
		}

		case MotionEvent.ACTION_CANCEL:
			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					
				}
			});
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			// For pointer actions the index sits in the bits above the action code: action 0x0105
			// shifted right by 8 gives index 1, and its low byte 5 is ACTION_POINTER_DOWN.
			final int indexPointerDown = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int idPointerDown = pMotionEvent.getPointerId(indexPointerDown);
			final float xPointerDown = pMotionEvent.getX(indexPointerDown);
			final float yPointerDown = pMotionEvent.getY(indexPointerDown);
			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					mRenderer.handleActionDown(idPointerDown, xPointerDown, yPointerDown);
				}
			});
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			final int indexPointUp = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int idPointerUp = pMotionEvent.getPointerId(indexPointUp);
			final float xPointerUp = pMotionEvent.getX(indexPointUp);
			final float yPointerUp = pMotionEvent.getY(indexPointUp);
			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					mRenderer.handleActionUp(idPointerUp, xPointerUp, yPointerUp);
				}
			});
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			
			this.queueEvent(new Runnable() {
				@Override
				public void run() {
					// A move passes the whole arrays because one ACTION_MOVE event can carry
					// movement for several pointers at once.
					mRenderer.handleActionMove(ids, xs, ys);
			}});
			
			break;
		}

		}

		return true;

	}

}
