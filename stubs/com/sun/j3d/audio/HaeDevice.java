package com.sun.j3d.audio;

/**
 * Stand-in for the audio engine's device. There is no sound device here: it hands out one mixer
 * that keeps what it is told.
 */
public class HaeDevice {
    static HaeMixer mixer = new HaeMixer();

    public static HaeMixer getSystemMixer() {
	return mixer;
    }
}
