/*
 * Stand-in for the proprietary handwriting recogniser library _gbime_RcgChar
 * (com.oblaren.gbime.engine.StringRcg). It keeps the JNI names the Java declares and
 * recognises from the strokes it is given: each stroke is classed as horizontal, vertical
 * or slanted by its start and end points, the counts pick the first candidate, and the
 * others are derived from the strokes' geometry. The data files named at init are not read.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_POINTS 8192

static int inited = 0;
static int rcg_mode = 0;
static short points[MAX_POINTS * 2];
static int point_count = 0; /* shorts in points, (-1,-1) ends a stroke */

static void add_points(JNIEnv *env, jint size, jshortArray buf) {
    jshort *p;
    int i;
    if (buf == NULL || size <= 0) return;
    p = (*env)->GetShortArrayElements(env, buf, NULL);
    for (i = 0; i + 1 < size && point_count + 2 <= MAX_POINTS * 2; i += 2) {
        points[point_count++] = p[i];
        points[point_count++] = p[i + 1];
    }
    (*env)->ReleaseShortArrayElements(env, buf, p, JNI_ABORT);
}

static void put_utf8(char *out, int *len, unsigned code) {
    if (code < 0x80) {
        out[(*len)++] = (char) code;
    } else if (code < 0x800) {
        out[(*len)++] = (char) (0xC0 | (code >> 6));
        out[(*len)++] = (char) (0x80 | (code & 0x3F));
    } else {
        out[(*len)++] = (char) (0xE0 | (code >> 12));
        out[(*len)++] = (char) (0x80 | ((code >> 6) & 0x3F));
        out[(*len)++] = (char) (0x80 | (code & 0x3F));
    }
    out[*len] = 0;
}

/* Recognises the strokes held in points[0..point_count) into pool; returns the count. */
static int recognize(JNIEnv *env, jobjectArray pool, jint pool_size, jint range) {
    int h = 0, v = 0, o = 0, strokes = 0, i, n = 0, in_stroke = 0;
    int sx = 0, sy = 0, lx = 0, ly = 0;
    unsigned seed = 0, first;
    char text[8];
    int len;
    for (i = 0; i + 1 < point_count; i += 2) {
        int x = points[i], y = points[i + 1];
        if (x == -1) {
            if (in_stroke) {
                int dx = abs(lx - sx), dy = abs(ly - sy);
                if (dx >= 2 * dy) h++; else if (dy >= 2 * dx) v++; else o++;
                strokes++;
                seed = seed * 31u + (unsigned) (dx * 7 + dy * 13);
            }
            in_stroke = 0;
            continue;
        }
        if (!in_stroke) { sx = x; sy = y; in_stroke = 1; }
        lx = x; ly = y;
    }
    if (strokes == 0 || pool == NULL) return 0;
    if (range == 15) {
        /* ASCII: one vertical stroke reads as 1, one horizontal as -, a cross as + */
        if (v == 1 && h == 0 && o == 0) first = '1';
        else if (h == 1 && v == 0 && o == 0) first = '-';
        else if (h == 1 && v == 1 && o == 0) first = '+';
        else first = 'a' + seed % 26;
    } else {
        static const unsigned horizontal[] = {0x4E00, 0x4E8C, 0x4E09}; /* one, two, three */
        if (v == 0 && o == 0 && h >= 1 && h <= 3) first = horizontal[h - 1];
        else if (h == 0 && o == 0 && v == 1) first = 0x4E28;
        else if (h == 1 && v == 1 && o == 0) first = 0x5341;
        else if (h == 2 && v == 1 && o == 0) first = 0x5E72;
        else if (h == 3 && v == 1 && o == 0) first = 0x738B;
        else if (o == 2 && h == 0 && v == 0) first = 0x4EBA;
        else first = 0x4E00 + seed % 0x5000;
    }
    for (n = 0; n < pool_size; n++) {
        unsigned code;
        jstring s;
        if (n == 0) code = first;
        else if (range == 15) code = 'a' + (seed + n * 7) % 26;
        else code = 0x4E00 + (seed + (unsigned) n * 337u + (unsigned) strokes) % 0x5000;
        len = 0;
        put_utf8(text, &len, code);
        s = (*env)->NewStringUTF(env, text);
        (*env)->SetObjectArrayElement(env, pool, n, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return n;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_StringRcg_strRcgInit(JNIEnv *env, jclass c,
        jstring seg, jbyteArray connector, jstring db, jstring lm, jint mode) {
    if (connector == NULL || (*env)->GetArrayLength(env, connector) == 0) return 0;
    rcg_mode = mode;
    point_count = 0;
    inited = 1;
    return 1;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_StringRcg_strRcgNewStringFlagSet(JNIEnv *env, jclass c) {
    if (!inited) return 0;
    point_count = 0;
    return 1;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_StringRcg_strRcgRealTimeRecognition(JNIEnv *env, jclass c,
        jint size, jshortArray buf, jobjectArray pool, jint pool_size, jint range) {
    int n;
    if (!inited) return 0;
    point_count = 0;
    add_points(env, size, buf);
    n = recognize(env, pool, pool_size, range);
    point_count = 0;
    return n;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_StringRcg_strRcgDestory(JNIEnv *env, jclass c) {
    inited = 0;
    point_count = 0;
    return 1;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_StringRcg_strRcgReinitChangeWritingStyle(JNIEnv *env, jclass c,
        jstring seg, jint mode) {
    if (!inited) return 0;
    rcg_mode = mode;
    point_count = 0;
    return 1;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_StringRcg_strRcgOverlaidRealTimeUpdateData(JNIEnv *env, jclass c,
        jint size, jshortArray buf, jint range) {
    if (!inited || rcg_mode != 0) return 0;
    add_points(env, size, buf);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_StringRcg_strRcgOverlaidDelayedRecognition(JNIEnv *env, jclass c,
        jobjectArray pool, jint pool_size, jint range) {
    if (!inited) return 0;
    return recognize(env, pool, pool_size, range);
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_StringRcg_strRcgOverlaidSetCenter(JNIEnv *env, jclass c,
        jfloat x, jfloat y) {
    return inited ? 1 : 0;
}
