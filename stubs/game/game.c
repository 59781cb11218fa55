/*
 * Stand-in for the native game engine (libgame). Not the game: it implements each native method
 * the project's Java declares and prints one line saying what it was asked.
 */
#include <jni.h>
#include <stdio.h>

static void say(const char *what) {
    printf("game: %s\n", what);
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_jalnoren_bbmodule_system_jni_CallNative_gamePause(JNIEnv *env, jclass clazz) {
    say("pause");
}

JNIEXPORT void JNICALL Java_com_jalnoren_bbmodule_system_jni_CallNative_gameResume(JNIEnv *env, jclass clazz) {
    say("resume");
}

JNIEXPORT void JNICALL Java_com_jalnoren_bbmodule_system_jni_CallNative_setGlobalFromOtherApp(JNIEnv *env, jclass clazz) {
    say("setGlobalFromOtherApp");
}

JNIEXPORT void JNICALL Java_com_jalnoren_bbmodule_system_jni_LuaCaller_callLuaFunctionWithString(JNIEnv *env, jclass clazz,
        jint luaFunctionId, jstring value) {
    const char *text = value == NULL ? NULL : (*env)->GetStringUTFChars(env, value, NULL);
    printf("game: callLuaFunctionWithString %d %s\n", (int) luaFunctionId, text == NULL ? "(null)" : text);
    fflush(stdout);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, text);
    }
}
