/*
 * Stand-in for the native half of the Mono for Android runtime: binds a peer's n_... natives with
 * RegisterNatives (a wrong signature fails, as on a device) to one trampoline per argument shape, which
 * boxes the arguments and hands them to mono.android.Runtime.dispatch.
 */
#include <jni.h>
#include <string.h>

static jclass runtime, object;
static jmethodID dispatch, booleanValue;

static jobject call(JNIEnv *env, jobject peer, int count, jobject a, jobject b, jobject c) {
    jobject given[3] = {a, b, c};
    jobjectArray args = (*env)->NewObjectArray(env, count, object, NULL);
    for (int i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, args, i, given[i]);
    }
    return (*env)->CallStaticObjectMethod(env, runtime, dispatch, peer, args);
}

static jobject L_L(JNIEnv *env, jobject peer, jobject a) {
    return call(env, peer, 1, a, NULL, NULL);
}

static jobject LLL_L(JNIEnv *env, jobject peer, jobject a, jobject b, jobject c) {
    return call(env, peer, 3, a, b, c);
}

static jboolean LL_Z(JNIEnv *env, jobject peer, jobject a, jobject b) {
    jobject result = call(env, peer, 2, a, b, NULL);
    return result != NULL && (*env)->CallBooleanMethod(env, result, booleanValue);
}

static void LL_V(JNIEnv *env, jobject peer, jobject a, jobject b) {
    call(env, peer, 2, a, b, NULL);
}

static void L_V(JNIEnv *env, jobject peer, jobject a) {
    call(env, peer, 1, a, NULL, NULL);
}

static const struct {
    const char *shape;
    void *function;
} trampolines[] = {{"(L)L", L_L}, {"(LLL)L", LLL_L}, {"(LL)Z", LL_Z}, {"(LL)V", LL_V}, {"(L)V", L_V}};

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass cls, jclass peerClass,
                                                      jstring name, jstring signature) {
    if (runtime == NULL) {
        runtime = (*env)->NewGlobalRef(env, cls);
        object = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
        dispatch = (*env)->GetStaticMethodID(env, cls, "dispatch",
                                             "(Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
        booleanValue = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Boolean"), "booleanValue", "()Z");
    }
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *s = (*env)->GetStringUTFChars(env, signature, NULL);
    /* The shape writes each parameter and the return type as L (object or array) or its primitive letter. */
    char shape[32];
    int length = 0;
    for (const char *p = s; *p && length < (int) sizeof shape - 1; p++) {
        int array = 0;
        while (*p == '[') {
            array = 1;
            p++;
        }
        shape[length++] = array ? 'L' : *p;
        if (*p == 'L' && (p = strchr(p, ';')) == NULL) {
            break;
        }
    }
    shape[length] = 0;
    JNINativeMethod method = {(char *) n, (char *) s, NULL};
    for (size_t i = 0; i < sizeof trampolines / sizeof trampolines[0]; i++) {
        if (strcmp(shape, trampolines[i].shape) == 0) {
            method.fnPtr = trampolines[i].function;
        }
    }
    if (method.fnPtr == NULL) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsupportedOperationException"), s);
    } else {
        (*env)->RegisterNatives(env, peerClass, &method, 1);
    }
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, signature, s);
}
