package com.sun.j3d.audio;

/**
 * Stand-in for the audio engine's mixer. There is no sound device here: it keeps what it is told.
 */
public class HaeMixer {
    // The voices it can play at once.
    static final int VOICES = 32;

    boolean engaged = false;
    int reverbType = 0;

    public void reengageAudio() {
	engaged = true;
    }

    public void disengageAudio() {
	engaged = false;
    }

    public int getSoundVoiceCount() {
	return VOICES;
    }

    public void setReverbType(int reverbType) {
	this.reverbType = reverbType;
    }
}
