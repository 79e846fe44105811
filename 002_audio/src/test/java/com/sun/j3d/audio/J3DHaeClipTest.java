/*
 * Tests J3DHaeClip, which reads whole sounds into memory and plays them as looping clips, through
 * its static registries: soundSamples holds the clip at each index and soundParams its start time
 * and reverb flag. A sound is first registered with initAudioContainer, which returns its index,
 * then loaded with loadSample, which returns 0 on success and -1 on failure; only after that is it
 * started, paused, stopped or changed. The sounds are silent 44100 Hz stereo WAVE files, so
 * milliseconds turn into frames at 44.1 per millisecond.
 */
package com.sun.j3d.audio;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.URL;
import org.junit.Test;

public class J3DHaeClipTest {

    /**
     * The casts hold because loaded clips sit in soundSamples as HaeAudioStreamClip objects.
     */
    static HaeAudioStreamClip clip(int index) {
	return (HaeAudioStreamClip) J3DHaeClip.soundSamples.elementAt(index);
    }

    static JavaSoundParams params(int index) {
	return (JavaSoundParams) J3DHaeClip.soundParams.elementAt(index);
    }

    /**
     * Registers by URL with buffering on, asserts that the load succeeded and returns the index
     * for later calls.
     */
    static int load(URL url) {
	int index = J3DHaeClip.initAudioContainer(url, true);
	assertEquals(0, J3DHaeClip.loadSample(url, index));
	return index;
    }

    @Test
    public void clipsAreReadIntoMemoryAndLoopOverAllFrames() throws Exception {
	URL wav = Sounds.wav(33075);
	int s = load(wav);
	// The same sound can be given as an open stream instead of a URL; both routes must report the
	// same duration.
	int t = J3DHaeClip.initAudioContainer(wav.openStream(), true);
	assertEquals(0, J3DHaeClip.loadSample(wav.openStream(), t));
	// In memory the data takes 4 bytes per frame: 33075 × 4 = 132300.
	assertEquals(33075 * 4, clip(t).clipData.data.length);
	// 33075 frames at 44100 Hz last 750 ms.
	assertEquals(750, J3DHaeClip.getSampleDuration(s));
	assertEquals(750, J3DHaeClip.getSampleDuration(t));

	assertEquals(0, J3DHaeClip.startSample(s, 3, 0.5f));
	assertTrue(clip(s).isPlaying());
	assertEquals(3, clip(s).loops);
	// The loop end is the clip's frame count, so each loop plays every frame.
	assertEquals(33075, clip(s).loopEnd);
	assertEquals(0, clip(s).clipData.frame);
	assertEquals(0.0, clip(s).pan, 0);

	// Started one second ago: 44100 frames are one loop and 11025 frames played.
	params(s).startTime = System.currentTimeMillis() - 1000;
	// The tolerance of 2205 frames allows 50 ms between setting startTime and this call; one of
	// the three loops counts as used, so loops falls to 2.
	assertEquals(0, J3DHaeClip.startSample(s, 3, 0.5f));
	assertEquals(2, clip(s).loops);
	assertEquals(11025, clip(s).clipData.frame, 2205);

	J3DHaeClip.setSampleGain(s, 0.25f);
	assertEquals(0.25, clip(s).volume, 0);
	// A scale of 2 turns the file's 44100 Hz into 88200.
	J3DHaeClip.scaleSampleRate(s, 2f);
	assertEquals(88200, clip(s).sampleRate, 0);
	// Reverb type 4 reaches the mixer as 5, one higher, and marks both the clip and its params.
	J3DHaeClip.setReverb(s, 4, true);
	assertEquals(5, J3DHaeClip.mixer.reverbType);
	assertTrue(clip(s).reverb && params(s).getReverbFlag());
	assertEquals(0, J3DHaeClip.pauseSample(s));
	assertTrue(clip(s).paused);
	assertEquals(0, J3DHaeClip.unpauseSample(s));
	assertFalse(clip(s).paused);

	// Stopping clears the loop count and sets startTime back to 0, so a later start begins from
	// the first frame.
	assertEquals(0, J3DHaeClip.stopSample(s));
	assertFalse(clip(s).isPlaying());
	assertEquals(0, clip(s).loops);
	assertEquals(0, params(s).startTime);
    }

    @Test
    public void pairsSeekTheLaterClipByTheOffsetDifference() throws Exception {
	URL wav = Sounds.wav(4410);
	int a = load(wav);
	int b = load(wav);
	// The last two arguments are offsets for a and b: with 300 and 100, a, the clip with the
	// larger offset, is moved forward by 300 − 100 = 200 frames and b starts at 0.
	assertEquals(0, J3DHaeClip.startSamples(a, b, 2, 0.5f, 0.75f, 300, 100));
	assertEquals(200, clip(a).clipData.frame);
	assertEquals(0, clip(b).clipData.frame);
	assertEquals(2, clip(b).loops);
	// a is panned left and b takes the second gain, 0.75.
	assertEquals(J3DHaeClip.panLeft, clip(a).pan, 0);
	assertEquals(0.75, clip(b).volume, 0);
	assertEquals(0, J3DHaeClip.pauseSamples(a, b));
	assertTrue(clip(a).paused && clip(b).paused);
	assertEquals(0, J3DHaeClip.unpauseSamples(a, b));
	assertFalse(clip(a).paused || clip(b).paused);
	assertEquals(0, J3DHaeClip.stopSamples(a, b));
	assertFalse(clip(a).isPlaying() || clip(b).isPlaying());
	assertEquals(0, params(a).startTime);

	assertEquals(0, J3DHaeClip.startSamples(a, b, 0, 1, 1, 100, 400));
	assertEquals(0, clip(a).clipData.frame);
	assertEquals(300, clip(b).clipData.frame);
	// An offset of -1 leaves the two clips at the same frame.
	assertEquals(0, J3DHaeClip.startSamples(a, b, 0, 1, 1, -1, 400));
	assertEquals(clip(a).clipData.frame, clip(b).clipData.frame);
    }

    @Test
    public void aClipThatFailsToLoadLeavesTheOthersInPlace() throws Exception {
	URL wav = Sounds.wav(4410);
	InputStream is = wav.openStream();
	// s is registered from an open stream, which uses up its header; t is registered from the URL.
	int s = J3DHaeClip.initAudioContainer(is, true);
	int t = J3DHaeClip.initAudioContainer(wav, true);
	// The header has been read from is, so what is left is no sound file.
	assertEquals(-1, J3DHaeClip.loadSample(is, s));
	// A failed load marks only its own index unsupported; t still loads and lasts 100 ms, as 4410
	// frames at 44100 Hz.
	assertEquals(JavaSoundParams.UNSUPPORTED_DATA_TYPE, J3DHaeClip.getDataType(s));
	assertEquals(0, J3DHaeClip.loadSample(wav, t));
	assertEquals(100, J3DHaeClip.getSampleDuration(t));
    }

    @Test
    public void frameOffsetAndRemainingLoops() throws Exception {
	URL wav = Sounds.wav(30000);
	int s = load(wav);
	AudioContainerInputStream sais =
	    (AudioContainerInputStream) J3DHaeClip.soundContainers.elementAt(s);
	// A fresh JavaSoundParams has startTime 0, so no time has passed, the offset is 0 and all 5
	// loops remain.
	JavaSoundParams jsp = new JavaSoundParams();
	assertEquals(0, J3DHaeClip.calcFrameOffset(jsp, sais, 5000, 44.1f));
	assertEquals(5, J3DHaeClip.calcRemainingLoops(5, jsp, sais, 5000, 44.1f));
	jsp.startTime = 1000;
	// Start 1000 and now 2000: 1000 ms × 44.1 = 44100 frames, one full 30000-frame loop plus 44100
	// − 30000 = 14100 frames.
	assertEquals(14100, J3DHaeClip.calcFrameOffset(jsp, sais, 2000, 44.1f));
	// One finished loop leaves 5 − 1 = 4.
	assertEquals(4, J3DHaeClip.calcRemainingLoops(5, jsp, sais, 2000, 44.1f));
	// At 4000, 3000 ms make 132300 frames, more than four loops, which uses up the single loop
	// asked for, so none remain.
	assertEquals(0, J3DHaeClip.calcRemainingLoops(1, jsp, sais, 4000, 44.1f));
	// A loop count of -1 also gives 0 remaining loops.
	assertEquals(0, J3DHaeClip.calcRemainingLoops(-1, jsp, sais, 2000, 44.1f));
	// A current time of 500, before the start time of 1000, gives offset 0.
	assertEquals(0, J3DHaeClip.calcFrameOffset(jsp, sais, 500, 44.1f));
    }

    @Test
    public void badIndicesAreRefused() {
	// An index equal to soundSamples.size() is one past the last entry.
	assertEquals(-1, J3DHaeClip.getSampleDuration(J3DHaeClip.soundSamples.size()));
	assertEquals(-1, J3DHaeClip.startSample(-1, 0, 1));
	assertEquals(-1, J3DHaeClip.startSamples(0, J3DHaeClip.soundSamples.size(), 0, 1, 1, 0, 0));
	assertEquals(-1, J3DHaeClip.stopSample(-1));
	assertEquals(-1, J3DHaeClip.stopSamples(0, -1));
	// setSampleGain returns nothing, so the check is only that a bad index raises no exception.
	J3DHaeClip.setSampleGain(-1, 1);
    }
}
