/*
 * Stand-in for the game's native library (libgame.so): not the game and no engine. It implements
 * the natives that TorveriaJniHelper declares; each logs its name and what it received through
 * android.util.Log with TorveriaActivity's TAG.
 */
#include <jni.h>
#include <stdio.h>

static void log_line(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "cocos2d-x debug info");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string into buf, "(null)" for null. */
static const char *utf(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) {
        snprintf(buf, size, "(null)");
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, size, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
    }
    return buf;
}

JNIEXPORT void JNICALL Java_com_torveria_TorveriaJniHelper_nativeGetProductPriceSucc(
        JNIEnv *env, jclass cls, jstring priceInfo) {
    char a[1024], line[1100];
    snprintf(line, sizeof line, "nativeGetProductPriceSucc %s", utf(env, priceInfo, a, sizeof a));
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_com_torveria_TorveriaJniHelper_nativeCallBuyGold(
        JNIEnv *env, jclass cls, jint result, jstring pId, jstring purchaseData, jstring dataSignature) {
    char a[256], b[2048], c[1024], line[3400];
    snprintf(line, sizeof line, "nativeCallBuyGold %d %s %s %s", (int) result, utf(env, pId, a, sizeof a),
             utf(env, purchaseData, b, sizeof b), utf(env, dataSignature, c, sizeof c));
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_com_torveria_TorveriaJniHelper_nativeGetFreeGoldSucc(
        JNIEnv *env, jclass cls, jint num, jstring playerInfo) {
    char a[256], line[320];
    snprintf(line, sizeof line, "nativeGetFreeGoldSucc %d %s", (int) num, utf(env, playerInfo, a, sizeof a));
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_com_torveria_TorveriaJniHelper_naviteNotifyEvent(
        JNIEnv *env, jclass cls, jstring eventName) {
    char a[256], line[320];
    snprintf(line, sizeof line, "naviteNotifyEvent %s", utf(env, eventName, a, sizeof a));
    log_line(env, line);
}

JNIEXPORT void JNICALL Java_com_torveria_TorveriaJniHelper_naviteNotifyEventWithObject(
        JNIEnv *env, jclass cls, jstring eventName, jint obj) {
    char a[256], line[320];
    snprintf(line, sizeof line, "naviteNotifyEventWithObject %s %d", utf(env, eventName, a, sizeof a), (int) obj);
    log_line(env, line);
}
