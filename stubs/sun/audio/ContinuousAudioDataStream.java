package sun.audio;

/**
 * Stand-in for the JDK's old sun.audio.ContinuousAudioDataStream, gone since JDK 9: reads an
 * AudioData and starts again from its beginning at its end.
 */
public class ContinuousAudioDataStream extends AudioDataStream {

    public ContinuousAudioDataStream(AudioData data) {
	super(data);
    }

    public synchronized int read() {
	if (pos == count)
	    pos = 0;
	return super.read();
    }

    public synchronized int read(byte[] b, int off, int len) {
	if (pos == count)
	    pos = 0;
	return super.read(b, off, len);
    }
}
