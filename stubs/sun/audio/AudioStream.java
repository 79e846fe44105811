package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stand-in for the JDK's old sun.audio.AudioStream, gone since JDK 9: javax.sound.sampled reads
 * the sound's header, and the stream goes on from its first audio byte.
 */
public class AudioStream extends FilterInputStream {

    public AudioStream(InputStream in) throws IOException {
	super(null);
	try {
	    this.in = AudioSystem.getAudioInputStream(
		in.markSupported() ? in : new BufferedInputStream(in));
	} catch (UnsupportedAudioFileException e) {
	    throw new IOException("Not a sound that javax.sound.sampled reads");
	}
    }

    // All the audio bytes that are left.
    public AudioData getData() throws IOException {
	return new AudioData(in.readAllBytes());
    }
}
