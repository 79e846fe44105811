/*
 * Tests the sampled-audio containers and the clip player against tiny sound files that Sounds
 * writes: ten 8-bit mono bytes at 8000 Hz, stored as AU, WAVE or AIFF. Each read goes through
 * sound, which opens a fresh FileInputStream over a newly written file, so no check depends on
 * where another stopped reading. The checks reach fields such as the clip's stream and the
 * player's stream list directly.
 */
package com.sun.j3d.audio;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.AudioFileFormat;
import org.junit.Test;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.ContinuousAudioDataStream;

public class AudioStreamsTest {
    /**
     * Signed big-endian 8-bit mono at 8000 Hz is one byte per frame, so DATA's ten bytes are ten
     * frames; that is why lengths and frame counts compare against DATA.length and the sample size
     * is 1.
     */
    static final javax.sound.sampled.AudioFormat MONO8 =
	new javax.sound.sampled.AudioFormat(8000, 8, 1, true, true);
    static final byte[] DATA = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

    static InputStream sound(AudioFileFormat.Type type) throws IOException {
	return new FileInputStream(Sounds.write(type, MONO8, DATA));
    }

    @Test
    public void sunAudioClipPlaysLoopsAndStops() throws Exception {
	for (AudioFileFormat.Type type : new AudioFileFormat.Type[] {
		AudioFileFormat.Type.AU, AudioFileFormat.Type.WAVE }) {
	    // Each pass builds a new clip, so the AU and WAVE passes share no stream.
	    SunAudioClip clip = new SunAudioClip(sound(type));
	    clip.play();
	    // The stream is kept before loop, because loop puts a ContinuousAudioDataStream in
	    // clip.stream and the old one must be shown gone from the player.
	    AudioDataStream played = clip.stream;
	    assertTrue(AudioPlayer.player.streams.contains(played));
	    assertEquals(DATA.length, played.readAllBytes().length);

	    clip.loop();
	    assertFalse(AudioPlayer.player.streams.contains(played));
	    assertTrue(clip.stream instanceof ContinuousAudioDataStream);
	    // Asking for two bytes past the data shows the looped stream wraps: byte DATA.length of
	    // twice comes from the start again, so it equals twice[0].
	    byte[] twice = new byte[DATA.length + 2];
	    assertEquals(DATA.length, clip.stream.read(twice, 0, DATA.length));
	    assertEquals(2, clip.stream.read(twice, DATA.length, 2));
	    assertEquals(twice[0], twice[DATA.length]);
	    clip.stop();
	    assertFalse(AudioPlayer.player.streams.contains(clip.stream));
	}
    }

    @Test
    public void containersReadTheirHeaders() throws Exception {
	for (AudioFileFormat.Type type : new AudioFileFormat.Type[] {
		AudioFileFormat.Type.WAVE, AudioFileFormat.Type.AU, AudioFileFormat.Type.AIFF }) {
	    // NativeAudioStream and the container must read the same data length from each header.
	    assertEquals(DATA.length, new NativeAudioStream(sound(type)).getLength());
	    AudioContainerInputStream container = AudioContainerInputStream.getStream(sound(type));
	    AudioFormat format = (AudioFormat) container.getFormat()[0];
	    assertEquals(8000, format.getSampleRate());
	    // The sample size counts bytes per channel, so 8-bit data gives 1, not 8.
	    assertEquals(1, format.getSampleSize());
	    assertEquals(1, format.getChannels());
	    assertEquals(DATA.length, container.getTotalFrames());
	    byte[] data = container.readAllBytes();
	    assertEquals(DATA.length, data.length);
	    // Only the difference between the tenth and the first byte, 9, is compared, so a format
	    // that stores every byte shifted by one constant still passes; the type name labels a
	    // failure.
	    assertEquals(type.toString(), DATA[9] - DATA[0], data[9] - data[0]);
	}
	// A stream that starts with the four bytes IREZ is taken as RMF, while 100 zero bytes match no
	// header and must raise IOException.
	assertTrue(AudioContainerInputStream.getStream(new ByteArrayInputStream(
	    "IREZ".getBytes())) instanceof AudioRmfInputStream);
	assertThrows(IOException.class, () -> AudioContainerInputStream.getStream(
	    new ByteArrayInputStream(new byte[100])));
    }

    @Test
    public void mediaInputStreamReadsInPiecesAndPacksInts() throws Exception {
	final List<Integer> reads = new ArrayList<>();
	byte[] wav = new FileInputStream(Sounds.write(AudioFileFormat.Type.WAVE, Sounds.CD,
						      new byte[5000])).readAllBytes();
	// The anonymous subclass records each length the container asks of the underlying stream.
	AudioContainerInputStream container = AudioContainerInputStream.getStream(
	    new ByteArrayInputStream(wav) {
		public synchronized int read(byte[] b, int off, int len) {
		    reads.add(len);
		    return super.read(b, off, len);
		}
	    });
	// The reads made while parsing the header are dropped, so only data reads are counted.
	reads.clear();
	byte[] data = new byte[6000];
	assertEquals(5000, container.readFully(data, 0, 6000));
	// Data is read in pieces of at most 2048 bytes: 2048 + 2048 + 1904 take all 5000, and the
	// fourth read asks for the 1000 still wanted and meets end of stream.
	assertEquals(List.of(2048, 2048, 1904, 1000), reads);
	// Once the data is drained, readFully returns -1 rather than 0.
	assertEquals(-1, container.readFully(data, 0, 10));

	container = AudioContainerInputStream.getStream(sound(AudioFileFormat.Type.AU));
	int[] ints = new int[3];
	// read with an int array packs the bytes big-endian, four to an int; ten bytes fill two ints
	// and leave 0x090A, the last two bytes, in the third.
	assertEquals(10, container.read(ints, 10));
	assertArrayEquals(new int[] { 0x01020304, 0x05060708, 0x090A }, ints);
    }
}
