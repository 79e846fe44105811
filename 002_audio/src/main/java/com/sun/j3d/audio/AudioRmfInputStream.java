package com.sun.j3d.audio;

import java.io.InputStream;

/**
 * A container over RMF music data, from its first byte.
 */
public class AudioRmfInputStream extends AudioContainerInputStream {
    public AudioRmfInputStream(InputStream in) {
	super(in);
    }
}
