package com.sun.j3d.audio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;

/**
 * Stand-in for the audio engine's MIDI song. javax.sound.midi reads the song, and a sequencer
 * that is joined to no synthesizer, as there is no sound device here, plays it.
 */
public class HaeMidiSong {
    HaeMixer mixer;
    Sequencer sequencer;
    double volume = 1;

    public HaeMidiSong(HaeMixer mixer) {
	this.mixer = mixer;
    }

    public void open(byte[] song)
	throws InvalidMidiDataException, IOException, MidiUnavailableException {
	sequencer = MidiSystem.getSequencer(false);
	sequencer.setSequence(MidiSystem.getSequence(new ByteArrayInputStream(song)));
	sequencer.open();
    }

    public void setLoopFlag(boolean loop) {
	sequencer.setLoopCount(loop ? Sequencer.LOOP_CONTINUOUSLY : 0);
    }

    public void start() {
	sequencer.start();
    }

    // Stops and goes back to the beginning of the song.
    public void stop(boolean fade) {
	sequencer.stop();
	sequencer.setTickPosition(0);
    }

    public void setVolume(double volume) {
	this.volume = volume;
    }

    public void pause() {
	sequencer.stop();
    }

    public void resume() {
	sequencer.start();
    }
}
