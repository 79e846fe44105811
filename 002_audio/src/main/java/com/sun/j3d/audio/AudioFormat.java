package com.sun.j3d.audio;

/**
 * The format of sampled audio. The sample size counts the bytes of one sample of one channel.
 */
public class AudioFormat extends Format {
    int sampleRate;
    int sampleSize;
    int channels;

    public AudioFormat(String encoding, int sampleRate, int sampleSize, int channels) {
	super(encoding);
	this.sampleRate = sampleRate;
	this.sampleSize = sampleSize;
	this.channels = channels;
    }

    public int getSampleRate() {
	return sampleRate;
    }

    public int getSampleSize() {
	return sampleSize;
    }

    public int getChannels() {
	return channels;
    }
}
