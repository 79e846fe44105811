/*
 * Stand-in for the native joystick bridge "pcjoystick" that PCJoystick loads; there is no
 * joystick here. The device is a text file named by the environment variable PCJOYSTICK_FILE,
 * one joystick a line, eight numbers from 0 to 255: X Y Z R U V POV BUTTONS. The file is read
 * anew at each call. No variable, no file or no such line: no joystick.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

/* Fills state from line n and returns 1, or returns 0; with n of -1 returns the number of lines. */
static int readJoystick(int n, int state[8])
{
    const char *name = getenv("PCJOYSTICK_FILE");
    char line[256];
    int count = 0, found = 0;
    FILE *file;

    if (name == NULL || (file = fopen(name, "r")) == NULL)
        return 0;
    while (fgets(line, sizeof line, file) != NULL) {
        if (count == n)
            found = sscanf(line, "%d %d %d %d %d %d %d %d", &state[0], &state[1], &state[2],
                           &state[3], &state[4], &state[5], &state[6], &state[7]) == 8;
        count++;
    }
    fclose(file);
    return n < 0 ? count : found;
}

static jint available(jint n)
{
    int state[8];
    return n >= 0 && readJoystick(n, state);
}

JNIEXPORT jint JNICALL Java_PCJoystick_getNumberOfDevices(JNIEnv *env, jclass cls)
{
    return readJoystick(-1, NULL);
}

JNIEXPORT jint JNICALL Java_PCJoystick_isAvailable(JNIEnv *env, jclass cls, jint n)
{
    return available(n);
}

JNIEXPORT jint JNICALL Java_PCJoystick_hasPOV(JNIEnv *env, jclass cls, jint n)
{
    return available(n);
}

JNIEXPORT jint JNICALL Java_PCJoystick_hasZ(JNIEnv *env, jclass cls, jint n)
{
    return available(n);
}

JNIEXPORT jint JNICALL Java_PCJoystick_hasR(JNIEnv *env, jclass cls, jint n)
{
    return available(n);
}

JNIEXPORT jint JNICALL Java_PCJoystick_hasU(JNIEnv *env, jclass cls, jint n)
{
    return available(n);
}

JNIEXPORT jint JNICALL Java_PCJoystick_hasV(JNIEnv *env, jclass cls, jint n)
{
    return available(n);
}

JNIEXPORT jint JNICALL Java_PCJoystick_getNumberOfButtons(JNIEnv *env, jclass cls, jint n)
{
    return available(n) ? 8 : 0;
}

/* One byte a value, lowest byte first: X Y Z R U V POV BUTTONS. */
JNIEXPORT jlong JNICALL Java_PCJoystick_getStateBits(JNIEnv *env, jclass cls, jint n)
{
    int state[8], i;
    jlong bits = 0;

    if (n < 0 || !readJoystick(n, state))
        return 0;
    for (i = 0; i < 8; i++)
        bits |= (jlong)(state[i] & 0xFF) << (8 * i);
    return bits;
}
