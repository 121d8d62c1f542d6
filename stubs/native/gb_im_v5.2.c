/*
 * Stand-in for the proprietary keyboard engine library gb_im_v5.2
 * (com.oblaren.gbime.engine.GBEngineApi), with the native methods the helpers call under the
 * JNI names the Java declares. The dictionary bytes handed to a() are read as plain UTF-8
 * lines "phrase syllable syllable ...": association words (acc, da) are the rest of each phrase
 * that starts with the given word, and pinyin codes (acd) are the syllables written for a
 * character in those phrases.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ENTRIES 4096
#define MAX_CHARS 16
#define MAX_SYLLABLE 8
#define MAX_KEY 64

typedef struct {
    jchar phrase[MAX_CHARS];
    int length;
    char syllables[MAX_CHARS][MAX_SYLLABLE];
} Entry;

static Entry entries[MAX_ENTRIES];
static int entry_count = 0;
static jchar assoc_key[MAX_KEY];
static int assoc_key_length = 0;

/* Decodes one UTF-8 sequence at s, returning the code unit and advancing *i. */
static jchar decode(const unsigned char *s, int n, int *i) {
    unsigned c = s[*i];
    if (c < 0x80) { (*i)++; return (jchar) c; }
    if ((c & 0xE0) == 0xC0 && *i + 1 < n) { c = ((c & 0x1F) << 6) | (s[*i + 1] & 0x3F); *i += 2; return (jchar) c; }
    if (*i + 2 < n) { c = ((c & 0x0F) << 12) | ((s[*i + 1] & 0x3F) << 6) | (s[*i + 2] & 0x3F); *i += 3; return (jchar) c; }
    (*i)++;
    return '?';
}

static void load(const unsigned char *s, int n) {
    int i = 0;
    while (i < n && entry_count < MAX_ENTRIES) {
        Entry *e = &entries[entry_count];
        int k = 0;
        memset(e, 0, sizeof(Entry));
        while (i < n && s[i] != ' ' && s[i] != '\n' && e->length < MAX_CHARS) e->phrase[e->length++] = decode(s, n, &i);
        while (i < n && s[i] != '\n') {
            int j = 0;
            while (i < n && s[i] == ' ') i++;
            while (i < n && s[i] != ' ' && s[i] != '\n') {
                if (k < MAX_CHARS && j < MAX_SYLLABLE - 1) e->syllables[k][j++] = (char) s[i];
                i++;
            }
            if (j > 0) k++;
        }
        i++;
        if (e->length > 0) entry_count++;
    }
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_GBEngineApi_a(JNIEnv *env, jclass c,
        jint engine, jint type, jbyteArray data) {
    jsize n;
    jbyte *bytes;
    if (data == NULL || (n = (*env)->GetArrayLength(env, data)) == 0) return 1;
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    load((const unsigned char *) bytes, n);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_GBEngineApi_b(JNIEnv *env, jclass c) {
    return entry_count > 0 ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_GBEngineApi_aa(JNIEnv *env, jclass c, jint engine, jint value) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_GBEngineApi_ab(JNIEnv *env, jclass c, jint type) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_GBEngineApi_bcab(JNIEnv *env, jclass c, jint type) {
    return 0;
}

/* Resets the association state. */
JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_GBEngineApi_c(JNIEnv *env, jclass c) {
    return 0;
}

/* Sets the word to associate from; append adds it to the previous one. */
JNIEXPORT jint JNICALL Java_com_oblaren_gbime_engine_GBEngineApi_acc(JNIEnv *env, jclass c,
        jstring word, jboolean append) {
    const jchar *chars;
    jsize n, i;
    if (word == NULL) return 1;
    if (!append) assoc_key_length = 0;
    n = (*env)->GetStringLength(env, word);
    chars = (*env)->GetStringChars(env, word, NULL);
    for (i = 0; i < n; i++) {
        if (assoc_key_length == MAX_KEY) {
            memmove(assoc_key, assoc_key + 1, (MAX_KEY - 1) * sizeof(jchar));
            assoc_key_length--;
        }
        assoc_key[assoc_key_length++] = chars[i];
    }
    (*env)->ReleaseStringChars(env, word, chars);
    return 0;
}

/* Returns up to count phrase endings that follow the longest tail of the word found. */
JNIEXPORT jobjectArray JNICALL Java_com_oblaren_gbime_engine_GBEngineApi_da(JNIEnv *env, jclass c,
        jint flag, jint count) {
    int found[MAX_ENTRIES];
    int n = 0, tail, i, start = 0;
    jobjectArray result;
    for (tail = assoc_key_length < MAX_CHARS ? assoc_key_length : MAX_CHARS - 1; tail > 0 && n == 0; tail--) {
        start = assoc_key_length - tail;
        for (i = 0; i < entry_count && n < count; i++) {
            if (entries[i].length > tail
                    && memcmp(entries[i].phrase, assoc_key + start, tail * sizeof(jchar)) == 0) {
                found[n++] = i;
            }
        }
        if (n > 0) break;
    }
    result = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (i = 0; i < n; i++) {
        Entry *e = &entries[found[i]];
        jstring s = (*env)->NewString(env, e->phrase + tail, e->length - tail);
        (*env)->SetObjectArrayElement(env, result, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return result;
}

/* Returns the index-th distinct syllable written for the character code, or null. */
JNIEXPORT jstring JNICALL Java_com_oblaren_gbime_engine_GBEngineApi_acd(JNIEnv *env, jclass c,
        jint mode, jint code, jint index) {
    const char *seen[MAX_ENTRIES];
    int seen_count = 0, i, k, j;
    for (i = 0; i < entry_count; i++) {
        for (k = 0; k < entries[i].length; k++) {
            const char *syllable = entries[i].syllables[k];
            int known = 0;
            if (entries[i].phrase[k] != (jchar) code || syllable[0] == 0) continue;
            for (j = 0; j < seen_count; j++) if (strcmp(seen[j], syllable) == 0) known = 1;
            if (known) continue;
            if (seen_count == index) return (*env)->NewStringUTF(env, syllable);
            seen[seen_count++] = syllable;
        }
    }
    return NULL;
}
