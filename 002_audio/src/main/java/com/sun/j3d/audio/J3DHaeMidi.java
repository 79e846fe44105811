/*
 * MIDI playback that hides the static sample methods of J3DHaeClip with the same signatures,
 * storing a song object in each soundSamples slot instead of a clip. A load reads the whole file
 * into memory and opens it as a song. The start, stop, gain, pause and resume calls then act on
 * that song by index, and start and stop keep the start time in soundParams. The stereo-pair
 * methods act on the first index only. Duration, reverb, pitch and filtering have no effect here,
 * and duration always returns -1.
 */
package com.sun.j3d.audio;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

/*
 * Midi playback routines, built on the sample routines of J3DHaeClip.
 */

public class J3DHaeMidi extends J3DHaeClip
{
  /**
   * Reads the URL fully into an array sized exactly to its content. Returns null after printing a
   * message if an IOException occurs, and closes the stream in every case.
   */
  static byte[] getAllBytes(URL url)
  {
    DataInputStream dis = null;
    int READ = 1000;
    byte[] buf = new byte[READ];
    byte[] newbuf = null;
    int len = 0;
    int totLen = 0;
    int offset = 0;
    /* open input stream and convert to a byte array */
    try {
      dis = new DataInputStream(url.openStream());
      newbuf = new byte[totLen];
      // Each chunk read reallocates the array to the new total and copies the old data, then the
      // chunk, after it. For example, reads of 1000, 1000 and 500 bytes give arrays of 1000, 2000
      // and 2500 bytes. An empty stream returns the zero-length array made just above.
      while ((len = dis.read(buf, 0, READ)) != -1) {
	 byte[] slidebuf = newbuf;
	 totLen += len;
	 newbuf = new byte[totLen];
	 try {
           System.arraycopy(slidebuf, 0, newbuf, 0, slidebuf.length);
	 } catch (ArrayIndexOutOfBoundsException e) {
	 }
	 try {
           System.arraycopy(buf, 0, newbuf, slidebuf.length, len);
	 } catch (ArrayIndexOutOfBoundsException e) {
	 }
      }
      return newbuf;
    } catch (IOException e) {
      System.err.println("Could not read into byte array from "+url.toString()); 
      return null;
    } finally {
      try {
        if (dis != null)
          dis.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * The whole song is read into memory and opened on the shared mixer. On failure only soundUrls,
   * soundParams and soundStreams clear slot i; the other sounds keep their indices.
   */
  public static int loadSample(URL url, int i)
  {
    AudioContainerInputStream sais;
    sais = (AudioContainerInputStream)soundStreams.elementAt(i);
    try {
      HaeMidiSong hms  = new HaeMidiSong(mixer);
      byte song[] = getAllBytes(url);
      hms.open(song);
      // soundSamples is grown only when needed, so a song can be stored at any index.
      if (soundSamples.size() <= i)
        soundSamples.setSize(i+1);
      soundSamples.setElementAt(hms, i);
      return 0;
    } catch (Exception e) {
      soundUrls.setElementAt(null, i);
      soundParams.setElementAt(new JavaSoundParams(), i);
      soundStreams.setElementAt(null, i);
      return -1;
    }
  }

  public static long getSampleDuration(int s) 
  {
	return -1;
  }

  public static int 
  startSamples(int sampleLeft, int sampleRight, int loop, float gainl, float gainr, int offsetl, int offsetr)
  {
    // Only the left index and its gain are used; the right sample and both offsets are ignored.
    return startSample(sampleLeft, loop, gainl);
  }

  public static int startSample(int sample, int loop, float gain)
  {
    double gainFactor = 0.0039;

    HaeMidiSong sampleClip = null;
    double gainLeft;
    float gainLeftFactor = gain;

    gainLeft = gainLeftFactor;

    if (sample < 0) {
      return -1;
    }
    /* Make sure there is a java sound clip to play */
    if (soundSamples.size() <= sample) {
      return -1;
    }

    /* get java sound parm and param set:
     */
     
    JavaSoundParams jsp;
    if (soundParams.size() <= sample) {
      return -1;
    }
    jsp = (JavaSoundParams)soundParams.elementAt(sample);
    boolean leftEnable = jsp.getReverbFlag(); /* reverb flag of the param set */
    float panCenter = 0.0f;

    try {

        sampleClip = (HaeMidiSong)soundSamples.elementAt(sample);
	if (sampleClip == null) {
          return -1;
	}

	// Only a loop value of -1 makes the song repeat; any other value, including a positive count,
	// plays it once.
	if (loop == -1) {
	  sampleClip.setLoopFlag(true);
	} else {
	  sampleClip.setLoopFlag(false);
	}

	sampleClip.start();

    } catch (Exception e) {
	jsp.startTime = 0;
	return -1;
    }

    // The start time is logged only after start succeeds, and no resume-position logic is applied
    // to songs.
    jsp.startTime = System.currentTimeMillis();
    return 0;
  }

  public static int stopSample(int s)
  {
    HaeMidiSong sampleClip = null;

    if (s < 0) {
      return -1;
    }
    /* Make sure there is a java sound clip to play */
    if (soundSamples.size() <= s) {
      return -1;
    }
    sampleClip = (HaeMidiSong)soundSamples.elementAt(s);
    if (sampleClip == null) {
      return -1;
    }

    sampleClip.stop(false);
    /* reset logged start time */
    JavaSoundParams jsp;
    jsp = (JavaSoundParams)soundParams.elementAt(s);
    // The logged start time is cleared after the song stops, matching the sample-based stop.
    jsp.startTime = 0;
    return 0;
  }

  public static int stopSamples(int s1, int s2)
  {
    // Only s1 is stopped; s2 is ignored.
    return stopSample(s1);
  }

  public static void setSampleGain(int s, float g)
  {
    HaeMidiSong sampleClip;

    if (s < 0) {
      return;
    }
    if (soundSamples.size() <= s) {
      return;
    }
    sampleClip = (HaeMidiSong)soundSamples.elementAt(s);
    if (sampleClip == null) {
      return;
    }
    sampleClip.setVolume(g);
  }

  public static void setReverb(int si, int rt, boolean rc)
  {
    return;
  }

  public static void scaleSampleRate(int s, float p)
  {
  }

  public static int pauseSamples(int s1, int s2)
  {
    // Only s1 is paused, and the same holds for unpauseSamples below.
    return pauseSample(s1);
  }

  public static int pauseSample(int s)
  {
    HaeMidiSong sampleClip;

    sampleClip = (HaeMidiSong)soundSamples.elementAt(s);
    if (sampleClip == null) {
      return -1;
    }
    sampleClip.pause();
    return 0;
  }

  public static int unpauseSamples(int s1, int s2)
  {
    return unpauseSample(s1);
  }

  public static int unpauseSample(int s)
  {
    HaeMidiSong sampleClip;

    sampleClip = (HaeMidiSong)soundSamples.elementAt(s);
    if (sampleClip == null) {
      return -1;
    }
    sampleClip.resume();
    return 0;
  }

  public static void setFiltering(int si, boolean rc, float v)
  {
  }

} /* end of J3DHaeMidi */
