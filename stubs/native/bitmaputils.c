/*
 * Stand-in for the native library "bitmaputils" (IconNativeHelper): any() finds the bounds of the
 * bitmap's pixels whose alpha is at least the given threshold, stepping by the given strides, and
 * answers 1 when there are such pixels; getInner*() report those bounds (inclusive edges).
 */
#include <jni.h>

static jint innerLeft, innerTop, innerRight, innerBottom;

JNIEXPORT jint JNICALL Java_com_oblaren_launchersupport_utils_IconNativeHelper_any(
		JNIEnv *env, jclass clazz, jobject bitmap, jint minAlpha, jint stepX, jint stepY) {
	jclass cls = (*env)->GetObjectClass(env, bitmap);
	jmethodID getWidth = (*env)->GetMethodID(env, cls, "getWidth", "()I");
	jmethodID getHeight = (*env)->GetMethodID(env, cls, "getHeight", "()I");
	jmethodID getPixel = (*env)->GetMethodID(env, cls, "getPixel", "(II)I");
	jint w = (*env)->CallIntMethod(env, bitmap, getWidth);
	jint h = (*env)->CallIntMethod(env, bitmap, getHeight);
	jint left = w, top = h, right = -1, bottom = -1;
	jint x, y;
	if (stepX <= 0)
		stepX = 1;
	if (stepY <= 0)
		stepY = 1;
	for (y = 0; y < h; y += stepY) {
		for (x = 0; x < w; x += stepX) {
			unsigned int p = (unsigned int) (*env)->CallIntMethod(env, bitmap, getPixel, x, y);
			if ((*env)->ExceptionCheck(env))
				return 0;
			if ((jint) ((p >> 24) & 0xff) >= minAlpha) {
				if (x < left) left = x;
				if (x > right) right = x;
				if (y < top) top = y;
				if (y > bottom) bottom = y;
			}
		}
	}
	if (right < 0)
		return 0;
	innerLeft = left;
	innerTop = top;
	innerRight = right;
	innerBottom = bottom;
	return 1;
}

JNIEXPORT jint JNICALL Java_com_oblaren_launchersupport_utils_IconNativeHelper_getInnerLeft(JNIEnv *env, jclass clazz) {
	return innerLeft;
}

JNIEXPORT jint JNICALL Java_com_oblaren_launchersupport_utils_IconNativeHelper_getInnerTop(JNIEnv *env, jclass clazz) {
	return innerTop;
}

JNIEXPORT jint JNICALL Java_com_oblaren_launchersupport_utils_IconNativeHelper_getInnerRight(JNIEnv *env, jclass clazz) {
	return innerRight;
}

JNIEXPORT jint JNICALL Java_com_oblaren_launchersupport_utils_IconNativeHelper_getInnerBottom(JNIEnv *env, jclass clazz) {
	return innerBottom;
}
