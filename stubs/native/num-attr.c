/*
 * Stand-in for libnum-attr.so, the number-attribution library behind
 * com.oblaren.gfc.VoiceFun.utils.NumAttrQuery.queryNumber(number, dataFile).
 * The data file (asset tel.dat, copied to the app's files directory) holds lines
 * "<prefix><TAB><place>": mobile prefixes of up to 7 digits and area codes starting with 0.
 * The answer is the place of the longest prefix the number starts with; for a mobile number
 * a digit for its operator follows (0 China Mobile, 1 China Unicom, 2 China Telecom), computed
 * from the number's first three digits. NULL when no prefix matches or the file is unreadable.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static int operator_of(const char *number)
{
	static const char *mobile[] = { "134", "135", "136", "137", "138", "139", "147", "150", "151",
		"152", "157", "158", "159", "178", "182", "183", "184", "187", "188", NULL };
	static const char *unicom[] = { "130", "131", "132", "145", "155", "156", "166", "175", "176",
		"185", "186", NULL };
	static const char *telecom[] = { "133", "149", "153", "173", "177", "180", "181", "189", "199", NULL };
	const char **lists[] = { mobile, unicom, telecom };
	int op, i;
	for (op = 0; op < 3; op++) {
		for (i = 0; lists[op][i] != NULL; i++) {
			if (strncmp(number, lists[op][i], 3) == 0) {
				return op;
			}
		}
	}
	return -1;
}

JNIEXPORT jstring JNICALL
Java_com_oblaren_gfc_VoiceFun_utils_NumAttrQuery_queryNumber(JNIEnv *env, jclass clazz, jstring jnumber, jstring jpath)
{
	const char *number = (*env)->GetStringUTFChars(env, jnumber, NULL);
	const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
	char line[256], place[256];
	size_t best = 0;
	jstring answer = NULL;
	FILE *file = fopen(path, "r");

	place[0] = '\0';
	if (file != NULL) {
		while (fgets(line, sizeof line, file) != NULL) {
			char *tab = strchr(line, '\t');
			size_t len;
			if (tab == NULL) {
				continue;
			}
			len = (size_t) (tab - line);
			if (len > best && strncmp(number, line, len) == 0) {
				best = len;
				strcpy(place, tab + 1);
				place[strcspn(place, "\r\n")] = '\0';
			}
		}
		fclose(file);
	}
	if (best > 0) {
		if (number[0] == '1') {
			int op = operator_of(number);
			if (op >= 0) {
				size_t n = strlen(place);
				if (n + 1 < sizeof place) {
					place[n] = (char) ('0' + op);
					place[n + 1] = '\0';
				}
			}
		}
		answer = (*env)->NewStringUTF(env, place);
	}
	(*env)->ReleaseStringUTFChars(env, jnumber, number);
	(*env)->ReleaseStringUTFChars(env, jpath, path);
	return answer;
}
