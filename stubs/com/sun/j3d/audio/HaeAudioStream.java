package com.sun.j3d.audio;

import java.io.IOException;

/**
 * Stand-in for the audio engine's streaming sound. There is no sound device here: it keeps the
 * container it plays and what it is told.
 */
public class HaeAudioStream extends HaeWaveStream {
    AudioContainerInputStream container;
    String name;
    double volume = 1;
    double pan = 0;
    boolean playing = false;
    boolean closed = false;

    public HaeAudioStream(AudioContainerInputStream container, String name) {
	this.container = container;
	this.name = name;
    }

    public void start(double volume, double pan, boolean reverb) {
	this.volume = volume;
	this.pan = pan;
	this.reverb = reverb;
	playing = true;
	paused = false;
    }

    public void stop(boolean fade) {
	playing = false;
    }

    public void close() {
	closed = true;
	try {
	    container.close();
	} catch (IOException e) {
	}
    }

    public void setVolume(double volume) {
	this.volume = volume;
    }
}
