/*
 * Stand-in for the native display bridge "pcscreenmode" that PCScreenMode loads; there is no
 * display to switch here. The modes are a text file named by the environment variable
 * PCSCREENMODE_FILE, one "depth width height" a line; the first line is the mode the display is
 * in at the start. A switch prints the new mode as WIDTHxHEIGHTxDEPTH.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static int (*modes)[3];
static int count, next, depth;

static void printMode(int d, int w, int h)
{
    printf("%dx%dx%d\n", w, h, d);
    fflush(stdout);
}

JNIEXPORT jint JNICALL Java_PCScreenMode_setupModes(JNIEnv *env, jclass cls)
{
    const char *name = getenv("PCSCREENMODE_FILE");
    FILE *file;
    int d, w, h;

    free(modes);
    modes = NULL;
    count = 0;
    if (name == NULL || (file = fopen(name, "r")) == NULL)
        return 0;
    while (fscanf(file, "%d %d %d", &d, &w, &h) == 3) {
        modes = realloc(modes, (count + 1) * sizeof *modes);
        modes[count][0] = d;
        modes[count][1] = w;
        modes[count][2] = h;
        count++;
    }
    fclose(file);
    return count;
}

JNIEXPORT jint JNICALL Java_PCScreenMode_initModeDepth(JNIEnv *env, jclass cls, jint d)
{
    depth = d;
    next = 0;
    return 0;
}

/* The next mode of the chosen depth as (depth<<24)+(width<<12)+height, or 0 after the last. */
JNIEXPORT jint JNICALL Java_PCScreenMode_getNextMode(JNIEnv *env, jclass cls)
{
    while (next < count) {
        int *m = modes[next++];
        if (m[0] == depth)
            return (m[0] << 24) + (m[1] << 12) + m[2];
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_PCScreenMode_setMode(JNIEnv *env, jclass cls, jint mode)
{
    printMode(mode >> 24, (mode >> 12) & 0xFFF, mode & 0xFFF);
    return 0;
}

JNIEXPORT jint JNICALL Java_PCScreenMode_resetMode(JNIEnv *env, jclass cls)
{
    if (count > 0)
        printMode(modes[0][0], modes[0][1], modes[0][2]);
    return 0;
}

JNIEXPORT jint JNICALL Java_PCScreenMode_cleanupModes(JNIEnv *env, jclass cls)
{
    free(modes);
    modes = NULL;
    count = 0;
    return 0;
}
