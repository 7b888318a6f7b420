/* Stands in for the native "bspatch" library that com.dorvoza.util.data.Patch loads:
 * Patch.apply(old, new, patch) runs Debian's bspatch tool (package bsdiff) and returns its exit
 * status (0: the new file is written; otherwise none is). */
#include <jni.h>
#include <spawn.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL Java_com_dorvoza_util_data_Patch_apply(JNIEnv *env, jclass cls,
        jstring oldPath, jstring newPath, jstring patchPath) {
    const char *o = (*env)->GetStringUTFChars(env, oldPath, NULL);
    const char *n = (*env)->GetStringUTFChars(env, newPath, NULL);
    const char *p = (*env)->GetStringUTFChars(env, patchPath, NULL);
    char *argv[] = {"bspatch", (char *) o, (char *) n, (char *) p, NULL};
    pid_t pid;
    int status = -1;
    if (posix_spawnp(&pid, "bspatch", NULL, NULL, argv, environ) == 0 && waitpid(pid, &status, 0) == pid) {
        status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
    } else {
        status = -1;
    }
    (*env)->ReleaseStringUTFChars(env, oldPath, o);
    (*env)->ReleaseStringUTFChars(env, newPath, n);
    (*env)->ReleaseStringUTFChars(env, patchPath, p);
    return status;
}
