/*
 * Stand-in for the native library CryptMain that com.galnotix.footballclicker.jni.LibMain loads.
 * The real library hands out hidden keys; this one knows none: every native returns an empty
 * value (an empty string or an empty array) and decodes nothing.
 */
#include <jni.h>

#define EMPTY_STRING(name) \
  JNIEXPORT jstring JNICALL Java_com_galnotix_footballclicker_jni_LibMain_##name(JNIEnv *env, jclass cls) \
  { return (*env)->NewStringUTF(env, ""); }
#define EMPTY_INTS(name) \
  JNIEXPORT jintArray JNICALL Java_com_galnotix_footballclicker_jni_LibMain_##name(JNIEnv *env, jclass cls) \
  { return (*env)->NewIntArray(env, 0); }
#define EMPTY_BYTES(name) \
  JNIEXPORT jbyteArray JNICALL Java_com_galnotix_footballclicker_jni_LibMain_##name(JNIEnv *env, jclass cls) \
  { return (*env)->NewByteArray(env, 0); }

EMPTY_STRING(getAESEncryption)
EMPTY_STRING(getAESEncryption2)
EMPTY_STRING(getKey2)
EMPTY_INTS(getAESKey)
EMPTY_BYTES(getIv0)
EMPTY_INTS(getKey10)
EMPTY_INTS(getKey11)
EMPTY_BYTES(getStoragePasswordArray)
