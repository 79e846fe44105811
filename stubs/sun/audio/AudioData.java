package sun.audio;

/**
 * Stand-in for the JDK's old sun.audio.AudioData, gone since JDK 9: a sound's audio bytes.
 */
public class AudioData {
    byte[] buffer;

    public AudioData(byte[] buffer) {
	this.buffer = buffer;
    }
}
