/*
 * Tests J3DHaeStream, which streams sounds from their containers instead of reading them into
 * memory. Its registries soundUrls, soundStreams, soundContainers and soundSamples all use the
 * index that initAudioContainer returns. A sound is registered, then loaded, before it can be
 * started; stopping closes the played stream and puts a new stream and container at the same
 * index, so the sound can start again. initialize and close engage and disengage the system mixer,
 * and the channel total is that mixer's voice count.
 */
package com.sun.j3d.audio;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import javax.sound.sampled.AudioFileFormat;
import org.junit.Test;

public class J3DHaeStreamTest {

    static HaeAudioStream sound(int index) {
	return (HaeAudioStream) J3DHaeStream.soundSamples.elementAt(index);
    }

    @Test
    public void deviceOpensWithTheMixersVoicesAndCloses() {
	assertTrue(J3DHaeStream.initialize());
	assertTrue(J3DHaeStream.mixer.engaged);
	// The channel total is the mixer's voice count, not a fixed number.
	assertEquals(HaeDevice.getSystemMixer().getSoundVoiceCount(), J3DHaeStream.getTotalChannels());
	assertTrue(J3DHaeStream.getTotalChannels() > 0);
	assertTrue(J3DHaeStream.close());
	assertFalse(J3DHaeStream.mixer.engaged);
    }

    @Test
    public void registeringGivesIndicesAndDataTypes() throws Exception {
	URL wav = Sounds.wav(100);
	// A URL with buffering off is kept for streaming, and an open stream with buffering on is kept
	// as buffered data; the MIDI file here is typed BUFFERED_MIDI_DATA.
	int streaming = J3DHaeStream.initAudioContainer(wav, false);
	int buffered = J3DHaeStream.initAudioContainer(wav.openStream(), true);
	int midi = J3DHaeStream.initAudioContainer(Sounds.midi(), true);
	assertEquals(JavaSoundParams.STREAMING_AUDIO_DATA, J3DHaeStream.getDataType(streaming));
	assertEquals(JavaSoundParams.BUFFERED_AUDIO_DATA, J3DHaeStream.getDataType(buffered));
	assertEquals(JavaSoundParams.BUFFERED_MIDI_DATA, J3DHaeStream.getDataType(midi));
	assertEquals(wav, J3DHaeStream.soundUrls.elementAt(streaming));
	assertNotNull(J3DHaeStream.soundStreams.elementAt(buffered));
	// Indices outside the registry, negative or past the end, report UNSUPPORTED_DATA_TYPE instead
	// of throwing.
	assertEquals(JavaSoundParams.UNSUPPORTED_DATA_TYPE, J3DHaeStream.getDataType(-1));
	assertEquals(JavaSoundParams.UNSUPPORTED_DATA_TYPE, J3DHaeStream.getDataType(midi + 1));
	// Data that is not sound and a null URL are refused with -1 and get no index.
	assertEquals(-1, J3DHaeStream.initAudioContainer(
	    new ByteArrayInputStream("no sound at all".getBytes()), false));
	assertEquals(-1, J3DHaeStream.initAudioContainer((URL) null, false));
    }

    @Test
    public void streamingSoundsPlayThroughTheMixer() throws Exception {
	J3DHaeStream.initialize();
	URL wav = Sounds.wav(44100);
	int s = J3DHaeStream.initAudioContainer(wav, false);
	assertEquals(0, J3DHaeStream.loadSample(wav, s));
	// Loading from an open stream must give the same duration and rate as loading from the URL.
	int t = J3DHaeStream.initAudioContainer(wav.openStream(), false);
	assertEquals(0, J3DHaeStream.loadSample(wav.openStream(), t));
	// 44100 frames at 44100 Hz last 1000 ms.
	assertEquals(1000, J3DHaeStream.getSampleDuration(s));
	assertEquals(1000, J3DHaeStream.getSampleDuration(t));
	assertEquals(44100, J3DHaeStream.getSampleRate(t));

	// Reverb set before the start is kept through startSample; type 2 reaches the mixer as 3.
	J3DHaeStream.setReverb(s, 2, true);
	assertEquals(3, J3DHaeStream.mixer.reverbType);
	assertTrue(sound(s).reverb);
	assertEquals(0, J3DHaeStream.startSample(s, 0, 0.5f));
	assertTrue(sound(s).playing && sound(s).reverb);
	assertEquals(0.5, sound(s).volume, 0);
	assertTrue(J3DHaeStream.getStartTime(s) > 0);
	J3DHaeStream.setSampleGain(s, 0.25f);
	assertEquals(0.25, sound(s).volume, 0);
	// A scale of 0.5 halves 44100 Hz to 22050.
	J3DHaeStream.scaleSampleRate(s, 0.5f);
	assertEquals(22050, sound(s).sampleRate, 0);
	assertEquals(0, J3DHaeStream.pauseSample(s));
	assertTrue(sound(s).paused);
	assertEquals(0, J3DHaeStream.unpauseSample(s));
	assertFalse(sound(s).paused);

	// The played stream and its container are kept before stopping, because stopSample replaces
	// both at index s; the duration of 1000 ms afterwards shows the new container is ready to play
	// again.
	HaeAudioStream played = sound(s);
	AudioContainerInputStream container = played.container;
	assertEquals(0, J3DHaeStream.stopSample(s));
	assertTrue(played.closed && !played.playing);
	assertNotSame(played, sound(s));
	assertNotSame(container, J3DHaeStream.soundContainers.elementAt(s));
	assertEquals(0, J3DHaeStream.getStartTime(s));
	assertEquals(1000, J3DHaeStream.getSampleDuration(s));
    }

    @Test
    public void loadingOrFailingOneSoundLeavesTheOthersInPlace() throws Exception {
	URL wav = Sounds.wav(44100);
	int a = J3DHaeStream.initAudioContainer(wav, false);
	int b = J3DHaeStream.initAudioContainer(wav, false);
	int c = J3DHaeStream.initAudioContainer(wav, false);
	// Loading c before a shows that loads need not follow the order of registration.
	assertEquals(0, J3DHaeStream.loadSample(wav, c));
	assertEquals(0, J3DHaeStream.loadSample(wav, a));
	assertEquals(1000, J3DHaeStream.getSampleDuration(c));
	// A null URL fails b's load, which marks b unsupported with no duration while c keeps its URL
	// and duration.
	assertEquals(-1, J3DHaeStream.loadSample((URL) null, b));
	assertEquals(JavaSoundParams.UNSUPPORTED_DATA_TYPE, J3DHaeStream.getDataType(b));
	assertEquals(-1, J3DHaeStream.getSampleDuration(b));
	assertEquals(wav, J3DHaeStream.soundUrls.elementAt(c));
	assertEquals(1000, J3DHaeStream.getSampleDuration(c));
    }

    @Test
    public void pairedCalls() throws Exception {
	URL wav = Sounds.wav(4410);
	int a = J3DHaeStream.initAudioContainer(wav, false);
	int b = J3DHaeStream.initAudioContainer(wav, false);
	J3DHaeStream.loadSample(wav, a);
	J3DHaeStream.loadSample(wav, b);
	// With offsets 0 and 1 both streams play: a panned left, b panned right at gain 0.75.
	assertEquals(0, J3DHaeStream.startSamples(a, b, 0, 0.5f, 0.75f, 0, 1));
	assertTrue(sound(a).playing && sound(b).playing);
	assertEquals(J3DHaeStream.panLeft, sound(a).pan, 0);
	assertEquals(J3DHaeStream.panRight, sound(b).pan, 0);
	assertEquals(0.75, sound(b).volume, 0);
	assertTrue(J3DHaeStream.getStartTime(a) > 0);
	assertEquals(0, J3DHaeStream.pauseSamples(a, b));
	assertTrue(sound(a).paused && sound(b).paused);
	assertEquals(0, J3DHaeStream.unpauseSamples(a, b));
	assertFalse(sound(a).paused || sound(b).paused);
	// The stream for a is kept, since stopSamples closes it and puts a new one in its place.
	HaeAudioStream first = sound(a);
	assertEquals(0, J3DHaeStream.stopSamples(a, b));
	assertTrue(first.closed);
	assertFalse(sound(a).playing || sound(b).playing);
	assertEquals(0, J3DHaeStream.getStartTime(a));
    }

    @Test
    public void filteringSmoothsTheSamplesReadThroughTheContainer() throws Exception {
	// A square wave in 16-bit little-endian stereo: the left channel switches between 10000 and
	// −10000 every 50 frames and the right channel is 0; 1000 frames make 4000 bytes.
	ByteBuffer square = ByteBuffer.allocate(4000).order(ByteOrder.LITTLE_ENDIAN);
	for (int i = 0; i < 1000; i++)
	    square.putShort((short) ((i / 50) % 2 == 0 ? 10000 : -10000)).putShort((short) 0);
	URL wav = Sounds.write(AudioFileFormat.Type.WAVE, Sounds.CD, square.array()).toURI().toURL();
	int s = J3DHaeStream.initAudioContainer(wav, false);
	AudioContainerInputStream container =
	    (AudioContainerInputStream) J3DHaeStream.soundContainers.elementAt(s);

	// With filtering on, the first 500 frames read through the container are smoothed: the first
	// left sample lies between 0 and 10000, frames 50 and 51 after the first edge fall step by
	// step without reaching −10000, and the silent right channel stays 0.
	J3DHaeStream.setFiltering(s, true, 1f);
	byte[] data = new byte[2000];
	assertEquals(2000, container.readFully(data, 0, 2000));
	ByteBuffer filtered = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	short first = filtered.getShort(0);
	short edge = filtered.getShort(51 * 4);
	assertTrue(first > 0 && first < 10000);
	assertTrue(edge > -10000 && edge < filtered.getShort(50 * 4));
	assertEquals(0, filtered.getShort(2));

	// With filtering off, the next 2000 bytes, frames 500 to 999, come back exactly as written.
	J3DHaeStream.setFiltering(s, false, 1f);
	assertEquals(2000, container.readFully(data, 0, 2000));
	assertArrayEquals(java.util.Arrays.copyOfRange(square.array(), 2000, 4000), data);
    }

    @Test
    public void badIndicesAreRefused() throws Exception {
	int s = J3DHaeStream.initAudioContainer(Sounds.wav(10), false);
	assertEquals(-1, J3DHaeStream.getSampleDuration(-1));
	assertEquals(-1, J3DHaeStream.getSampleRate(-1));
	assertEquals(-1, J3DHaeStream.startSample(-1, 0, 1));
	assertEquals(-1, J3DHaeStream.startSamples(0, -1, 0, 1, 1, 0, 0));
	assertEquals(-1, J3DHaeStream.stopSample(-1));
	assertEquals(-1, J3DHaeStream.stopSamples(-1, 0));
	// setSize leaves null in soundSamples at s, so s is registered but has no loaded sound, and
	// the calls on it must return -1.
	J3DHaeStream.soundSamples.setSize(s + 1);
	assertEquals(-1, J3DHaeStream.getSampleDuration(s));
	assertEquals(-1, J3DHaeStream.startSample(s, 0, 1));
	assertEquals(-1, J3DHaeStream.stopSample(s));
	assertEquals(-1, J3DHaeStream.pauseSample(s));
	// getStartTime answers 0 for an index past every entry, while pauseSample with that index
	// throws ArrayIndexOutOfBoundsException.
	assertEquals(0, J3DHaeStream.getStartTime(s + 5));
	assertThrows(ArrayIndexOutOfBoundsException.class, () -> J3DHaeStream.pauseSample(s + 5));
    }
}
