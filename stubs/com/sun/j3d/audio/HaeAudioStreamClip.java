package com.sun.j3d.audio;

/**
 * Stand-in for the audio engine's sound played from memory: it keeps its clip data and the loop
 * it is told.
 */
public class HaeAudioStreamClip extends HaeAudioStream {
    public AudioClipData clipData;
    int loopStart = 0;
    int loopEnd = 0;
    int loops = 0;

    public HaeAudioStreamClip(AudioClipData clipData, String name) {
	super(clipData.getAudioContainer(), name);
	this.clipData = clipData;
    }

    public void setLoop(int startFrame, int endFrame, int loops) {
	loopStart = startFrame;
	loopEnd = endFrame;
	this.loops = loops;
    }

    public void flush() {
	// Nothing is queued for a device here.
    }

    public boolean isPlaying() {
	return playing;
    }
}
