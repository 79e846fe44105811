package sun.audio;

import java.io.ByteArrayInputStream;

/**
 * Stand-in for the JDK's old sun.audio.AudioDataStream, gone since JDK 9: reads an AudioData.
 */
public class AudioDataStream extends ByteArrayInputStream {

    public AudioDataStream(AudioData data) {
	super(data.buffer);
    }
}
