/*
 * Stand-in for the native library "_gb_hw" (NativePainter, the handwriting overlay's painter).
 * Each painter is a slot holding its settings and the points of the strokes drawn since the last
 * reset; handles are slot numbers from 1. No GL drawing is done: render only lets faded strokes go.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_PAINTERS 16

typedef struct {
	int used;
	int paintColor, maxWidth, minWidth, maxSpeed, strokeWidth, speedStep, fading;
	int width, height;
	float *points; /* x, y pairs; a stroke ends with (-1, 0) */
	int count, capacity;
	int finished;
} Painter;

static Painter painters[MAX_PAINTERS + 1];

static Painter *get(jint handle) {
	if (handle <= 0 || handle > MAX_PAINTERS || !painters[handle].used)
		return NULL;
	return &painters[handle];
}

static void add(Painter *p, float x, float y) {
	if (p->count + 2 > p->capacity) {
		int capacity = p->capacity ? p->capacity * 2 : 256;
		float *points = realloc(p->points, capacity * sizeof(float));
		if (!points)
			return;
		p->points = points;
		p->capacity = capacity;
	}
	p->points[p->count++] = x;
	p->points[p->count++] = y;
}

#define FN(name) Java_com_oblaren_gfw_candybar_natives_NativePainter_##name

JNIEXPORT jint JNICALL FN(nInit)(JNIEnv *env, jobject obj, jint paintColor, jint maxWidth, jint minWidth,
		jint maxSpeed, jint strokeWidth, jint speedStep, jboolean enableFading) {
	int h;
	for (h = 1; h <= MAX_PAINTERS; h++) {
		if (!painters[h].used) {
			Painter *p = &painters[h];
			memset(p, 0, sizeof(*p));
			p->used = 1;
			p->paintColor = paintColor;
			p->maxWidth = maxWidth;
			p->minWidth = minWidth;
			p->maxSpeed = maxSpeed;
			p->strokeWidth = strokeWidth;
			p->speedStep = speedStep;
			p->fading = enableFading;
			return h;
		}
	}
	return 0;
}

JNIEXPORT void JNICALL FN(nCreate)(JNIEnv *env, jobject obj, jint h) {
	Painter *p = get(h);
	if (p)
		p->count = 0;
}

JNIEXPORT void JNICALL FN(nDestory)(JNIEnv *env, jobject obj, jint h) {
	Painter *p = get(h);
	if (p) {
		free(p->points);
		memset(p, 0, sizeof(*p));
	}
}

JNIEXPORT jboolean JNICALL FN(nIsValid)(JNIEnv *env, jobject obj, jint h) {
	return get(h) != NULL;
}

JNIEXPORT void JNICALL FN(nDown)(JNIEnv *env, jobject obj, jint h, jfloat x, jfloat y) {
	Painter *p = get(h);
	if (p) {
		p->finished = 0;
		add(p, x, y);
	}
}

JNIEXPORT void JNICALL FN(nMove)(JNIEnv *env, jobject obj, jint h, jfloat x, jfloat y) {
	Painter *p = get(h);
	if (p)
		add(p, x, y);
}

JNIEXPORT void JNICALL FN(nUp)(JNIEnv *env, jobject obj, jint h, jfloat x, jfloat y) {
	Painter *p = get(h);
	if (p) {
		add(p, x, y);
		add(p, -1, 0);
	}
}

JNIEXPORT void JNICALL FN(nRender)(JNIEnv *env, jobject obj, jint h) {
	Painter *p = get(h);
	if (p && p->finished && p->fading)
		p->count = 0;
}

JNIEXPORT void JNICALL FN(nResize)(JNIEnv *env, jobject obj, jint h, jint w, jint ht) {
	Painter *p = get(h);
	if (p) {
		p->width = w;
		p->height = ht;
	}
}

JNIEXPORT void JNICALL FN(nReset)(JNIEnv *env, jobject obj, jint h) {
	Painter *p = get(h);
	if (p) {
		p->count = 0;
		p->finished = 0;
	}
}

JNIEXPORT void JNICALL FN(nFinishHW)(JNIEnv *env, jobject obj, jint h) {
	Painter *p = get(h);
	if (p)
		p->finished = 1;
}

JNIEXPORT void JNICALL FN(nSetPaintColor)(JNIEnv *env, jobject obj, jint h, jint v) {
	Painter *p = get(h);
	if (p) p->paintColor = v;
}

JNIEXPORT void JNICALL FN(nSetMaxWidth)(JNIEnv *env, jobject obj, jint h, jint v) {
	Painter *p = get(h);
	if (p) p->maxWidth = v;
}

JNIEXPORT void JNICALL FN(nSetMinWidth)(JNIEnv *env, jobject obj, jint h, jint v) {
	Painter *p = get(h);
	if (p) p->minWidth = v;
}

JNIEXPORT void JNICALL FN(nSetStrokeWidth)(JNIEnv *env, jobject obj, jint h, jint v) {
	Painter *p = get(h);
	if (p) p->strokeWidth = v;
}

JNIEXPORT void JNICALL FN(nSetSpeedStep)(JNIEnv *env, jobject obj, jint h, jint v) {
	Painter *p = get(h);
	if (p) p->speedStep = v;
}

JNIEXPORT void JNICALL FN(nSetEableFading)(JNIEnv *env, jobject obj, jint h, jboolean v) {
	Painter *p = get(h);
	if (p) p->fading = v;
}
