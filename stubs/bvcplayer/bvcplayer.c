/*
 * Stand-in for the native BVCPlayer library (and, as empty libraries, the FFmpeg ones it was
 * linked with), which cannot be had here. A player engine is a renderer: this file does not
 * decode or draw anything. It implements com.garvavia.cbvcplayer.MainActivity's native methods
 * plainly so that the activity's own code runs: an instance id, the playlist it is given, a play
 * state that goes from connecting to buffering to playing after BVStart, elapsed and total times
 * over a nominal item length, a percentage, pause and resume, seek and stop.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_PLAYERS 8
#define MAX_ITEMS 16
#define ITEM_SECONDS 600.0   /* nominal length of every playlist item */
#define BUFFER_SECONDS 0.5   /* time from BVStart until "playing" */

typedef struct {
	int used;
	int count;
	int fileIds[MAX_ITEMS];
	int streamTypes[MAX_ITEMS];
	char *addrs[MAX_ITEMS];
	int started;
	int paused;
	double startedAt;  /* clock time of BVStart */
	double position;   /* seconds played before the last pause or seek */
	double resumedAt;  /* clock time playing last resumed, or -1 while paused */
} Player;

static Player players[MAX_PLAYERS];

static double now(void) {
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec + ts.tv_nsec / 1e9;
}

static Player *get(jint id) {
	return id >= 0 && id < MAX_PLAYERS && players[id].used ? &players[id] : NULL;
}

/* Seconds played in the whole playlist. */
static double played(Player *p) {
	double t = p->position;
	if (p->started && !p->paused && p->resumedAt >= 0) {
		double since = now() - p->resumedAt;
		if (since > 0) t += since;
	}
	double total = ITEM_SECONDS * (p->count > 0 ? p->count : 1);
	return t > total ? total : t;
}

static int current(Player *p) {
	int i = (int) (played(p) / ITEM_SECONDS);
	return i >= p->count ? p->count - 1 : i;
}

static double inItem(Player *p) {
	return played(p) - current(p) * ITEM_SECONDS;
}

static jstring clockText(JNIEnv *env, double seconds) {
	char buf[16];
	int s = (int) seconds;
	snprintf(buf, sizeof buf, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	return (*env)->NewStringUTF(env, buf);
}

#define FN(name) Java_com_garvavia_cbvcplayer_MainActivity_##name

JNIEXPORT jint JNICALL FN(BVCreatePlayer)(JNIEnv *env, jclass cls) {
	for (int i = 0; i < MAX_PLAYERS; i++) {
		if (!players[i].used) {
			memset(&players[i], 0, sizeof(Player));
			players[i].used = 1;
			players[i].resumedAt = -1;
			return i;
		}
	}
	return -1;
}

JNIEXPORT jint JNICALL FN(BVSetAppPath)(JNIEnv *env, jclass cls, jint id, jstring path) {
	return get(id) ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(BVAddAddr)(JNIEnv *env, jclass cls, jint id, jstring addr, jint fileId, jint streamType, jint channel) {
	Player *p = get(id);
	if (!p || p->count == MAX_ITEMS || addr == NULL) return -1;
	const char *s = (*env)->GetStringUTFChars(env, addr, NULL);
	p->addrs[p->count] = strdup(s);
	(*env)->ReleaseStringUTFChars(env, addr, s);
	p->fileIds[p->count] = fileId;
	p->streamTypes[p->count] = streamType;
	p->count++;
	return 0;
}

JNIEXPORT jint JNICALL FN(BVSetPlayerSize)(JNIEnv *env, jclass cls, jint id, jint state, jint w, jint h) {
	return get(id) ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(BVStart)(JNIEnv *env, jclass cls, jint id, jobject activity) {
	Player *p = get(id);
	if (!p || p->count == 0) return -1;
	p->started = 1;
	p->paused = 0;
	p->position = 0;
	p->startedAt = now();
	p->resumedAt = p->startedAt + BUFFER_SECONDS;
	return 0;
}

JNIEXPORT jint JNICALL FN(BVStop)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	if (!p) return -1;
	p->position = played(p);
	p->started = 0;
	p->resumedAt = -1;
	return 0;
}

JNIEXPORT jint JNICALL FN(BVSeekTo)(JNIEnv *env, jclass cls, jint id, jdouble pos) {
	Player *p = get(id);
	if (!p || p->count == 0) return -1;
	if (pos < 0) pos = 0;
	if (pos > 1) pos = 1;
	p->position = current(p) * ITEM_SECONDS + pos * ITEM_SECONDS;
	if (!p->paused && p->started) p->resumedAt = now();
	return 0;
}

JNIEXPORT jint JNICALL FN(BVPauseOrResume)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	if (!p || !p->started) return -1;
	if (p->paused) {
		p->paused = 0;
		p->resumedAt = now();
	} else {
		p->position = played(p);
		p->paused = 1;
		p->resumedAt = -1;
	}
	return p->paused;
}

JNIEXPORT jdouble JNICALL FN(BVGetDuration)(JNIEnv *env, jclass cls, jint id) {
	return get(id) ? ITEM_SECONDS : -1;
}

/* 0 connecting, 1 buffering, 2 playing */
JNIEXPORT jint JNICALL FN(BVGetPlayState)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	if (!p || !p->started) return 0;
	return now() - p->startedAt < BUFFER_SECONDS ? 1 : 2;
}

JNIEXPORT jstring JNICALL FN(BVGetLeftPlayTime)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	if (!p || !p->started) return (*env)->NewStringUTF(env, "-1");
	return clockText(env, inItem(p));
}

JNIEXPORT jstring JNICALL FN(BVGetRightPlayTime)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	if (!p || !p->started) return (*env)->NewStringUTF(env, "-1");
	return clockText(env, ITEM_SECONDS);
}

JNIEXPORT jint JNICALL FN(BVGetVideoSrcWidth)(JNIEnv *env, jclass cls, jint id) { return 0; }

JNIEXPORT jint JNICALL FN(BVGetVideoSrcHeight)(JNIEnv *env, jclass cls, jint id) { return 0; }

JNIEXPORT jdouble JNICALL FN(BVGetBufferPercent)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	if (!p || !p->started) return 0;
	double f = (now() - p->startedAt) / BUFFER_SECONDS;
	return f > 1 ? 1 : f;
}

JNIEXPORT jdouble JNICALL FN(BVGetCurTime)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	return p ? inItem(p) : -1;
}

JNIEXPORT jint JNICALL FN(BVGetPlayingAVType)(JNIEnv *env, jclass cls, jint id) { return 0; }

JNIEXPORT jint JNICALL FN(BVGetPlayingStreamType)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	return p && p->count ? p->streamTypes[current(p)] : -1;
}

JNIEXPORT jint JNICALL FN(BVAddVoumePercent)(JNIEnv *env, jclass cls, jint id, jint percent) {
	return get(id) ? 0 : -1;
}

/* No audio is decoded, so every recent level is 0. */
JNIEXPORT jint JNICALL FN(BVGetRecentVol100)(JNIEnv *env, jclass cls, jint id, jintArray volume) {
	jsize n = (*env)->GetArrayLength(env, volume);
	jint *v = (*env)->GetIntArrayElements(env, volume, NULL);
	for (jsize i = 0; i < n; i++) v[i] = 0;
	(*env)->ReleaseIntArrayElements(env, volume, v, 0);
	return 0;
}

JNIEXPORT jint JNICALL FN(BVGetPlayingFileID)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	return p && p->count ? p->fileIds[current(p)] : -1;
}

JNIEXPORT jstring JNICALL FN(BVGetPercentTime)(JNIEnv *env, jclass cls, jint id, jdouble pos) {
	if (pos < 0) pos = 0;
	if (pos > 1) pos = 1;
	return clockText(env, pos * ITEM_SECONDS);
}

JNIEXPORT jint JNICALL FN(BVGetPlayPercent)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	return p && p->started ? (jint) (100 * inItem(p) / ITEM_SECONDS) : 0;
}

JNIEXPORT jint JNICALL FN(BVDestroyPlayer)(JNIEnv *env, jclass cls, jint id) {
	Player *p = get(id);
	if (!p) return -1;
	for (int i = 0; i < p->count; i++) free(p->addrs[i]);
	memset(p, 0, sizeof(Player));
	return 0;
}
