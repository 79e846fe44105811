package com.sun.j3d.audio;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A whole sound held in memory, read through its container.
 */
public class AudioClipData {
    AudioContainerInputStream container;
    byte[] data;
    // The frame from which the clip is read next.
    int frame = 0;

    public AudioClipData(InputStream is, boolean inMemory) throws IOException {
	container = AudioContainerInputStream.getStream(is);
	int total = container.getTotalBytes();
	data = (total > 0) ? container.readNBytes(total) : container.readAllBytes();
    }

    public AudioClipData(URL url, boolean inMemory) throws IOException {
	this(url.openStream(), inMemory);
    }

    public AudioContainerInputStream getAudioContainer() {
	return container;
    }

    public void seek(int frame) {
	this.frame = frame;
    }
}
