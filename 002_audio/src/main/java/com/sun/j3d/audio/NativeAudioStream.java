/*
 * Wraps a stream, parses an audio container from it at construction, and reports that container's
 * total byte count as the length.
 */
package com.sun.j3d.audio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeAudioStream extends FilterInputStream {
    AudioContainerInputStream acis;

    public NativeAudioStream (InputStream in) throws IOException {
	super(in);
	acis = AudioContainerInputStream.getStream(in);
    }

    public int getLength () {
	return acis.getTotalBytes();
    }
}
