package com.sun.j3d.audio;

/**
 * Stand-in for the audio engine's pausable sound: it keeps whether it is paused.
 */
public class HaeWaveStream extends HaeWaveNoise {
    boolean paused = false;

    public void pause() {
	paused = true;
    }

    public void resume() {
	paused = false;
    }
}
