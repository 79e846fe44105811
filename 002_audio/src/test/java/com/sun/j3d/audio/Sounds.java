/*
 * Writes the test sounds to new temporary files through javax.sound: sampled data in a chosen file
 * type and format, silent WAVE files of a given frame count in CD format, and a one-note MIDI
 * file. Every call makes a separate file, so tests can open and use up their own copies.
 */
package com.sun.j3d.audio;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Writes the test sounds.
 */
class Sounds {
    /**
     * 44100 Hz, 16-bit, stereo, signed, little-endian: 4 bytes per frame.
     */
    static final javax.sound.sampled.AudioFormat CD =
	new javax.sound.sampled.AudioFormat(44100, 16, 2, true, false);

    static File write(AudioFileFormat.Type type, javax.sound.sampled.AudioFormat format,
		      byte[] data) throws IOException {
	File file = File.createTempFile("sound", "." + type.getExtension());
	// The frame count is bytes divided by frame size in integer division, so a trailing partial
	// frame is left out.
	AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format,
					       data.length / format.getFrameSize()), type, file);
	return file;
    }

    // Silent 16-bit stereo at 44100 Hz.
    static URL wav(int frames) throws Exception {
	// frames × 4 zero bytes, so 4410 frames give a 100 ms sound.
	return write(AudioFileFormat.Type.WAVE, CD, new byte[frames * 4]).toURI().toURL();
    }

    static URL midi() throws Exception {
	// 24 ticks per quarter note, so the note on key 60, which ends at tick 24, lasts one quarter
	// note.
	Sequence sequence = new Sequence(Sequence.PPQ, 24);
	Track track = sequence.createTrack();
	track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 90), 0));
	track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 24));
	File file = File.createTempFile("song", ".mid");
	// Type 0 writes a single-track MIDI file.
	MidiSystem.write(sequence, 0, file);
	return file.toURI().toURL();
    }
}
