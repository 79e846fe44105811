package com.sun.j3d.audio;

import java.io.InputStream;

/**
 * A container over MIDI data, from its first byte.
 */
public class AudioMidiInputStream extends AudioContainerInputStream {
    public AudioMidiInputStream(InputStream in) {
	super(in);
    }
}
