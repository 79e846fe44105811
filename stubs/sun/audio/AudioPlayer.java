package sun.audio;

import java.io.InputStream;
import java.util.Vector;

/**
 * Stand-in for the JDK's old sun.audio.AudioPlayer, the speaker, gone since JDK 9. There is no
 * sound device here: it holds the streams it plays until they are stopped.
 */
public class AudioPlayer {
    public static final AudioPlayer player = new AudioPlayer();

    // The streams playing.
    public final Vector streams = new Vector();

    public synchronized void start(InputStream in) {
	streams.addElement(in);
    }

    public synchronized void stop(InputStream in) {
	streams.removeElement(in);
    }
}
