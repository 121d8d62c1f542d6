/*
 * Stand-in for the native library "blur": the average colour of a bitmap, its pixels read through
 * Bitmap.getPixel. ColorNativeHelper.getAvgColor samples a grid x grid lattice.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_oblaren_launchersupport_utils_ColorNativeHelper_getAvgColor(
		JNIEnv *env, jclass clazz, jobject bitmap, jint grid) {
	jclass cls = (*env)->GetObjectClass(env, bitmap);
	jmethodID getWidth = (*env)->GetMethodID(env, cls, "getWidth", "()I");
	jmethodID getHeight = (*env)->GetMethodID(env, cls, "getHeight", "()I");
	jmethodID getPixel = (*env)->GetMethodID(env, cls, "getPixel", "(II)I");
	jint w = (*env)->CallIntMethod(env, bitmap, getWidth);
	jint h = (*env)->CallIntMethod(env, bitmap, getHeight);
	long a = 0, r = 0, g = 0, b = 0, n = 0;
	int i, j;
	if (w <= 0 || h <= 0)
		return 0;
	if (grid <= 0)
		grid = 1;
	for (j = 0; j < grid; j++) {
		for (i = 0; i < grid; i++) {
			jint x = (jint) (((long) w * (2 * i + 1)) / (2 * grid));
			jint y = (jint) (((long) h * (2 * j + 1)) / (2 * grid));
			unsigned int p = (unsigned int) (*env)->CallIntMethod(env, bitmap, getPixel, x, y);
			if ((*env)->ExceptionCheck(env))
				return 0;
			a += (p >> 24) & 0xff;
			r += (p >> 16) & 0xff;
			g += (p >> 8) & 0xff;
			b += p & 0xff;
			n++;
		}
	}
	return (jint) (((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n));
}
