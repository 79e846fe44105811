/*
 * Tests J3DHaeMidi, which plays MIDI files as songs on a javax.sound.midi sequencer, through the
 * same register, load and play calls as the sampled players. A song reports a duration of -1, and
 * its loop count is passed on to the sequencer. Bytes that claim to be MIDI but hold no song are
 * registered, fail to load and are cleared without disturbing the index registered after them.
 */
package com.sun.j3d.audio;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import javax.sound.midi.Sequencer;
import org.junit.Test;

public class J3DHaeMidiTest {

    @Test
    public void songsPlayThroughTheSequencer() throws Exception {
	URL midi = Sounds.midi();
	int s = J3DHaeMidi.initAudioContainer(midi, false);
	assertEquals(0, J3DHaeMidi.loadSample(midi, s));
	HaeMidiSong song = (HaeMidiSong) J3DHaeMidi.soundSamples.elementAt(s);
	assertEquals(-1, J3DHaeMidi.getSampleDuration(s));

	// A loop count of -1 makes the sequencer loop without end.
	assertEquals(0, J3DHaeMidi.startSample(s, -1, 1f));
	assertTrue(song.sequencer.isRunning());
	assertEquals(Sequencer.LOOP_CONTINUOUSLY, song.sequencer.getLoopCount());
	assertTrue(J3DHaeMidi.getStartTime(s) > 0);
	J3DHaeMidi.setSampleGain(s, 0.5f);
	assertEquals(0.5, song.volume, 0);
	assertEquals(0, J3DHaeMidi.pauseSample(s));
	assertFalse(song.sequencer.isRunning());
	assertEquals(0, J3DHaeMidi.unpauseSample(s));
	assertTrue(song.sequencer.isRunning());
	assertEquals(0, J3DHaeMidi.stopSample(s));
	assertFalse(song.sequencer.isRunning());
	// Stopping sets the start time back to 0.
	assertEquals(0, J3DHaeMidi.getStartTime(s));

	assertEquals(0, J3DHaeMidi.startSample(s, 3, 1f));
	// A loop count of 3 gives the sequencer a loop count of 0.
	assertEquals(0, song.sequencer.getLoopCount());
	J3DHaeMidi.stopSample(s);
    }

    @Test
    public void dataThatIsNoSongIsCleared() throws Exception {
	File file = File.createTempFile("song", ".mid");
	// The bytes begin with the MIDI header tag, so registering takes them as MIDI, though no song
	// follows.
	Files.write(file.toPath(), "MThd and no song".getBytes());
	URL url = file.toURI().toURL();
	int s = J3DHaeMidi.initAudioContainer(url, false);
	int next = J3DHaeMidi.initAudioContainer(Sounds.midi(), false);
	assertEquals(JavaSoundParams.BUFFERED_MIDI_DATA, J3DHaeMidi.getDataType(s));
	int urls = J3DHaeMidi.soundUrls.size();
	assertEquals(-1, J3DHaeMidi.loadSample(url, s));
	// The failed load leaves soundUrls the same size, so later indices keep their places.
	assertEquals(urls, J3DHaeMidi.soundUrls.size());
	assertEquals(JavaSoundParams.UNSUPPORTED_DATA_TYPE, J3DHaeMidi.getDataType(s));
	assertEquals(JavaSoundParams.BUFFERED_MIDI_DATA, J3DHaeMidi.getDataType(next));
	assertEquals(-1, J3DHaeMidi.startSample(-1, 0, 1f));
    }
}
