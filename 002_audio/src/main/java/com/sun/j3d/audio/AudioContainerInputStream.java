package com.sun.j3d.audio;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A sound's stream from its first audio byte on, with the format that its header gives.
 */
public class AudioContainerInputStream extends MediaInputStream {

    // The most bytes read to find the header.
    static final int HEADER_LIMIT = 8192;

    javax.sound.sampled.AudioFormat sampledFormat;
    long dataPos = 0;
    int totalBytes = 0;
    InputStream unfiltered;

    public AudioContainerInputStream(InputStream in) {
	super(in);
	unfiltered = in;
    }

    /**
     * Reads the header of a WAV, AU or AIFF sound and returns a container at its first audio
     * byte; MIDI and RMF data get their own containers. Other data throws an IOException.
     */
    public static AudioContainerInputStream getStream(InputStream in) throws IOException {
	if (!in.markSupported())
	    in = new BufferedInputStream(in);
	in.mark(HEADER_LIMIT);
	byte[] head = in.readNBytes(HEADER_LIMIT);
	in.reset();
	String magic = new String(head, 0, Math.min(4, head.length), "ISO-8859-1");
	if (magic.equals("MThd"))
	    return new AudioMidiInputStream(in);
	if (magic.equals("IREZ"))
	    return new AudioRmfInputStream(in);

	ByteArrayInputStream header = new ByteArrayInputStream(head);
	AudioInputStream ais;
	try {
	    ais = AudioSystem.getAudioInputStream(header);
	} catch (UnsupportedAudioFileException e) {
	    throw new IOException("Not a WAV, AU or AIFF sound");
	}
	AudioContainerInputStream container = new AudioContainerInputStream(in);
	container.dataPos = head.length - header.available();
	in.skipNBytes(container.dataPos);
	javax.sound.sampled.AudioFormat format = ais.getFormat();
	container.sampledFormat = format;
	container.totalBytes = (int) (ais.getFrameLength() * format.getFrameSize());
	container.setFormat(new AudioFormat(format.getEncoding().toString(),
		(int) format.getSampleRate(), (format.getSampleSizeInBits() + 7) / 8,
		format.getChannels()));
	return container;
    }

    public Format[] getFormat() {
	return formats;
    }

    protected void setFormat(Format format) {
	formats = new Format[] { format };
	formatCount = 1;
    }

    public long getDataPos() {
	return dataPos;
    }

    public int getTotalBytes() {
	return totalBytes;
    }

    public int getTotalFrames() {
	int frameSize = (sampledFormat == null) ? 0 : sampledFormat.getFrameSize();
	return (frameSize > 0) ? totalBytes / frameSize : 0;
    }

    /**
     * While on, PCM samples read through this container are low-pass filtered at the cutoff.
     */
    public void setFiltering(boolean on, float cutoffKhz) {
	in = unfiltered;
	if (on && sampledFormat != null &&
	    (sampledFormat.getEncoding() == javax.sound.sampled.AudioFormat.Encoding.PCM_SIGNED ||
	     sampledFormat.getEncoding() == javax.sound.sampled.AudioFormat.Encoding.PCM_UNSIGNED))
	    in = new LowPassInputStream(unfiltered, sampledFormat, cutoffKhz);
    }

    /**
     * Filters whole frames with a one-pole low-pass filter a channel; a part frame at the end of
     * the data is passed on as read.
     */
    static class LowPassInputStream extends FilterInputStream {
	javax.sound.sampled.AudioFormat format;
	int frameSize;
	int sampleSize;
	boolean signed;
	double alpha;
	double[] level;
	byte[] frame;
	int framePos = 0;
	int frameEnd = 0;

	LowPassInputStream(InputStream in, javax.sound.sampled.AudioFormat format,
			   float cutoffKhz) {
	    super(in);
	    this.format = format;
	    frameSize = format.getFrameSize();
	    sampleSize = frameSize / format.getChannels();
	    signed = format.getEncoding() == javax.sound.sampled.AudioFormat.Encoding.PCM_SIGNED;
	    alpha = 1 - Math.exp(-2 * Math.PI * cutoffKhz * 1000 / format.getSampleRate());
	    level = new double[format.getChannels()];
	    frame = new byte[frameSize];
	}

	public int read() throws IOException {
	    byte[] b = new byte[1];
	    return (read(b, 0, 1) == 1) ? (b[0] & 0xFF) : -1;
	}

	public int read(byte[] b, int off, int len) throws IOException {
	    if (len == 0)
		return 0;
	    // Less than a frame is served from one filtered frame.
	    if (framePos == frameEnd && len < frameSize) {
		framePos = 0;
		frameEnd = Math.max(fill(frame, 0, frameSize), 0);
	    }
	    if (framePos < frameEnd) {
		int n = Math.min(len, frameEnd - framePos);
		System.arraycopy(frame, framePos, b, off, n);
		framePos += n;
		return n;
	    }
	    if (len < frameSize)
		return -1;
	    return fill(b, off, len - len % frameSize);
	}

	int fill(byte[] b, int off, int len) throws IOException {
	    int n = in.readNBytes(b, off, len);
	    if (n == 0)
		return -1;
	    for (int i = off; i + frameSize <= off + n; i += frameSize)
		for (int c = 0; c < level.length; c++)
		    filter(b, i + c * sampleSize, c);
	    return n;
	}

	void filter(byte[] b, int at, int channel) {
	    boolean big = format.isBigEndian();
	    int bits = 8 * sampleSize;
	    long v = 0;
	    for (int k = 0; k < sampleSize; k++)
		v = (v << 8) | (b[at + (big ? k : sampleSize - 1 - k)] & 0xFF);
	    if (signed)
		v = (v << (64 - bits)) >> (64 - bits);
	    else
		v -= 1L << (bits - 1);
	    level[channel] += alpha * (v - level[channel]);
	    long w = Math.round(level[channel]);
	    if (!signed)
		w += 1L << (bits - 1);
	    for (int k = 0; k < sampleSize; k++)
		b[at + (big ? sampleSize - 1 - k : k)] = (byte) (w >> (8 * k));
	}
    }
}
