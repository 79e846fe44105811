package com.sun.j3d.audio;

/**
 * Stand-in for the audio engine's base class of sounds: it keeps the reverb flag and sample rate
 * it is told.
 */
public class HaeWaveNoise {
    boolean reverb = false;
    double sampleRate = 0;

    public void setReverb(boolean reverb) {
	this.reverb = reverb;
    }

    public void setSampleRate(double sampleRate) {
	this.sampleRate = sampleRate;
    }
}
