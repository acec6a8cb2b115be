/*
 * Stand-in for the native game engine (C++, not here): each entry point of Natives logs what it
 * received through android.util.Log, tag "Engine", and does nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define ENTRY(name) JNICALL Java_com_nortavik_bubbleshootermonkey_Natives_##name

static void log_message(JNIEnv *env, const char *format, ...)
{
	char message[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(message, sizeof message, format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Engine"),
			(*env)->NewStringUTF(env, message));
}

JNIEXPORT void ENTRY(nativeSetPaths)(JNIEnv *env, jclass cls, jstring apkPath)
{
	if (apkPath == NULL) {
		log_message(env, "nativeSetPaths null");
		return;
	}
	const char *path = (*env)->GetStringUTFChars(env, apkPath, NULL);
	log_message(env, "nativeSetPaths %s", path);
	(*env)->ReleaseStringUTFChars(env, apkPath, path);
}

JNIEXPORT void ENTRY(nativeSetGplusLoginSuccess)(JNIEnv *env, jclass cls)
{
	log_message(env, "nativeSetGplusLoginSuccess");
}

JNIEXPORT void ENTRY(nativeSetGplusLogOutSuccess)(JNIEnv *env, jclass cls)
{
	log_message(env, "nativeSetGplusLogOutSuccess");
}

JNIEXPORT void ENTRY(nativeInit)(JNIEnv *env, jclass cls, jint width, jint height)
{
	log_message(env, "nativeInit %d %d", width, height);
}

JNIEXPORT void ENTRY(nativeRender)(JNIEnv *env, jclass cls)
{
	log_message(env, "nativeRender");
}

JNIEXPORT void ENTRY(nativeTouchesBegin)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y)
{
	log_message(env, "nativeTouchesBegin %d %.1f %.1f", id, x, y);
}

JNIEXPORT void ENTRY(nativeTouchesEnd)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y)
{
	log_message(env, "nativeTouchesEnd %d %.1f %.1f", id, x, y);
}

JNIEXPORT void ENTRY(nativeTouchesClear)(JNIEnv *env, jclass cls, jint id, jfloat x, jfloat y)
{
	log_message(env, "nativeTouchesClear %d %.1f %.1f", id, x, y);
}

JNIEXPORT void ENTRY(nativeTouchesMove)(JNIEnv *env, jclass cls, jintArray ids, jfloatArray xs, jfloatArray ys)
{
	char message[900] = "nativeTouchesMove";
	jsize count = (*env)->GetArrayLength(env, ids);
	jint *id = (*env)->GetIntArrayElements(env, ids, NULL);
	jfloat *x = (*env)->GetFloatArrayElements(env, xs, NULL);
	jfloat *y = (*env)->GetFloatArrayElements(env, ys, NULL);
	int length = strlen(message);
	for (jsize i = 0; i < count && length < 850; i++) {
		length += snprintf(message + length, sizeof message - length, " %d:%.1f,%.1f", id[i], x[i], y[i]);
	}
	(*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, xs, x, JNI_ABORT);
	(*env)->ReleaseFloatArrayElements(env, ys, y, JNI_ABORT);
	log_message(env, "%s", message);
}
