/*
 * Static playback controls for sampled sounds kept in parallel vectors addressed by the same
 * index. soundSamples holds the playable clip, soundContainers the decoded stream used for format
 * and frame counts, and soundParams the per-sound state, including a start time. loadSample fills
 * a slot, and the start, stop, pause, gain, reverb and pitch calls then address that sound by its
 * index. A start records a wall-clock start time, and a later start while that time is nonzero
 * resumes where continuous looping would have reached; stop resets the time to zero. The paired
 * methods drive a left and a right clip together, with an optional relative offset between them.
 */
package com.sun.j3d.audio;

import java.io.InputStream;
import java.net.URL;

public class J3DHaeClip extends J3DHaeStream
{

  /**
   * Returns 0 on success. Returns -1 after clearing slot i in all five vectors, so the other
   * sounds keep their indices.
   */
  public static int loadSample(InputStream is, int i)
  {
    try {
      // AudioClipData reads the whole stream; the clip and the container both come from it, so
      // they describe the same data.
      AudioClipData cd = new AudioClipData(is, true);
      // The clip is named by the stream's toString, since an InputStream carries no URL.
      HaeAudioStreamClip sdp = new HaeAudioStreamClip(cd, is.toString());
      AudioContainerInputStream sais = cd.getAudioContainer();
      // soundContainers must already reach index i.
      soundContainers.setElementAt(sais, i);
      // setSize(i+1) makes slot i addressable.
      if (soundSamples.size() <= i)
        soundSamples.setSize(i+1);
      soundSamples.setElementAt(sdp, i);
      return 0;
    } catch (Exception e) {
      soundUrls.setElementAt(null, i);
      soundParams.setElementAt(new JavaSoundParams(), i);
      soundStreams.setElementAt(null, i);
      soundContainers.setElementAt(null, i);
      // soundSamples may still be shorter than i when loading fails before it was grown, so the
      // slot is cleared only if it exists.
      if (i < soundSamples.size())
        soundSamples.setElementAt(null, i);
      return -1;
    }
  }

  public static int loadSample(URL url, int i)
  {
    try {
      // Works like the InputStream version, but reads from the URL and names the clip by the URL
      // text.
      AudioClipData cd = new AudioClipData(url, true);
      HaeAudioStreamClip sdp = new HaeAudioStreamClip(cd, url.toString());
      AudioContainerInputStream sais = cd.getAudioContainer();
      soundContainers.setElementAt(sais, i);
      if (soundSamples.size() <= i)
        soundSamples.setSize(i+1);
      soundSamples.setElementAt(sdp, i);
      return 0;
    } catch (Exception e) {
      soundUrls.setElementAt(null, i);
      soundStreams.setElementAt(null, i);
      soundParams.setElementAt(new JavaSoundParams(), i);
      soundContainers.setElementAt(null, i);
      // The size guard is needed because soundSamples only grows on a successful load.
      if (i < soundSamples.size())
        soundSamples.setElementAt(null, i);
      return -1;
    }
  }

  /**
   * Returns the length in milliseconds, or -1 when the index is past soundSamples or has no
   * container.
   */
  public static long getSampleDuration(int s) 
  {
    if (soundSamples.size() <= s) {
      return -1;
    }
    AudioContainerInputStream sais;
    sais = (AudioContainerInputStream)soundContainers.elementAt(s);
    if (sais == null) {
      return -1; 
    }

    double numBytes = sais.getTotalBytes();
    AudioFormat soundFormat = (AudioFormat)sais.getFormat()[0];
    int sampleRate = soundFormat.getSampleRate();
    double sampleSizeInBytes = soundFormat.getSampleSize();
    double numChannels = soundFormat.getChannels();
    soundFormat.getEncoding();

    // Bytes divided by bytes per second gives seconds, treating getSampleSize as bytes per sample;
    // for example, 88200 bytes of 2-byte mono audio at 44100 Hz is 88200 / (2 * 1 * 44100) = 1
    // second, so 1000 ms is returned.
    double soundLengthInSeconds = numBytes /
      (sampleSizeInBytes*numChannels*sampleRate);
    return (long)(1000 * soundLengthInSeconds);
  }

  /* calculate frame offset, the elapsed frames modulo the 
   * number of frames, used to compute the loop offset
   */
  static int
  calcFrameOffset(JavaSoundParams jsp, 
		  AudioContainerInputStream sais, 
		  long curTime, 
		  float srate)
  {
    int numFrames;
    int totFrames;
    int offsetFrame = 0;
    if (jsp.startTime > 0L) {
        // srate is in frames per millisecond, so elapsed milliseconds times srate gives elapsed
        // frames, and the 0.5 rounds to the nearest frame. For example, 1000 ms at 44.1 frames/ms
        // is 44100 frames, and with 30000 total frames the offset is 14100.
        numFrames = (int)((curTime - jsp.startTime) * srate + 0.5f);
        totFrames = sais.getTotalFrames(); 
	// A start time of zero means the sound is not started, so the offset stays 0; the totFrames
	// check also avoids a division by zero.
	offsetFrame = (totFrames > 0 && numFrames > 0 ? numFrames%totFrames : 0);
    }
    return offsetFrame;
  }

  /* calculate loops remaining */ 
  static int
  calcRemainingLoops(int l, 
		     JavaSoundParams jsp, 
		     AudioContainerInputStream sais, 
		     long curTime,
		     float srate)
  {
    int numFrames = 0;
    int totFrames = 0;
    int cntFrames = 0;
    int loopsElapsed = 0;
    int loopRemaining = 0;
    // A loop count of zero or less yields zero remaining loops, whatever time has passed.
    if (l > 0) {
      if (jsp.startTime > 0L) {
        numFrames = (int)((curTime - jsp.startTime) * srate + 0.5f);
        totFrames = sais.getTotalFrames(); 
        loopsElapsed = (totFrames > 0 && numFrames > 0 ? 
		numFrames/totFrames : 0);
      }
      // Whole passes already played are subtracted from the requested count, clamped at 0; for
      // example, l = 3 with 44100 elapsed frames of a 30000-frame clip leaves 3 - 1 = 2.
      loopRemaining = (l-loopsElapsed > 0 ? l-loopsElapsed : 0);
    }
    return loopRemaining;
  }

  /**
   * Starts two clips as a stereo pair. Timing state comes only from the left index: its container
   * supplies the rate and frame count, and its params hold the start time, which is used for both
   * clips. Returns 0 on success or -1 for a bad index, an empty slot or a failed start.
   */
  public static int 
  startSamples(int sampleLeft, int sampleRight, int loop, float gainl, float gainr, int offsetl, int offsetr)
  {

    AudioContainerInputStream saisl;
    double gainLeft;
    double gainRight;
    double gainFactor = 0.0039;
    float gainLeftFactor = gainl;
    float gainRightFactor = gainr;
    HaeAudioStreamClip sampleClipLeft = null;
    HaeAudioStreamClip sampleClipRight = null;

    gainLeft = gainLeftFactor;
    gainRight = gainRightFactor;

    if (sampleLeft < 0 || sampleRight < 0) {
      return -1;
    }
    /* Make sure there is a java sound clip to play */
    if (soundSamples.size() <= sampleLeft) {
      return -1;
    }
    if (soundSamples.size() <= sampleRight) {
      return -1;
    }
    sampleClipLeft = (HaeAudioStreamClip)soundSamples.elementAt(sampleLeft);
    if (sampleClipLeft == null) {
      return -1;
    }
    sampleClipRight = (HaeAudioStreamClip)soundSamples.elementAt(sampleRight);
    if (sampleClipRight == null) {
      return -1;
    }

    /* get container */
    saisl = (AudioContainerInputStream)soundContainers.elementAt(sampleLeft);
    if (saisl == null) {
      return -1;
    }
    AudioFormat clipFormat = (AudioFormat)saisl.getFormat()[0];
    float afsamplerate = clipFormat.getSampleRate();
    // Samples per second divided by 1000 gives frames per millisecond, which the offset helpers
    // multiply by elapsed milliseconds.
    float srate = afsamplerate/1000.0f;

    /* get java sound parm and param set:
     */
     
    JavaSoundParams jspleft;
    JavaSoundParams jspright;

    jspleft = (JavaSoundParams)soundParams.elementAt(sampleLeft);
    jspright = (JavaSoundParams)soundParams.elementAt(sampleRight);
    if (soundParams.size() <= sampleLeft) {
      return -1;
    }
      
    boolean leftEnable = false;
    boolean leftFilterEnable = false; /* TBD  default is false */
    float leftFilterValue = 0.0f; /* TBD default is 0.0f (no high frequency suppression) */
    boolean rightEnable = false;
    boolean rightFilterEnable = false;
    float rightFilterValue = 0.0f;
    int leftDelay = 0;
    int rightDelay = 0;
    int leftReverb = 0;

    int startFrame = 0;
    int totalFrames = saisl.getTotalFrames();

    try {

	float startTimeSec = 0.0f;

	// Any loop value of zero or less becomes 0 loops.
	if (loop > 0) {
            sampleClipLeft.setLoop(startFrame, totalFrames, loop);
            sampleClipRight.setLoop(startFrame, totalFrames, loop);
	} else {
            sampleClipLeft.setLoop(startFrame, totalFrames, 0);
            sampleClipRight.setLoop(startFrame, totalFrames, 0);
	}

	// A zero start time marks a first start: play begins at the data start (plus any relative
	// offset), and the current time is logged afterwards.
	if (jspleft.startTime == 0L) { 
	  if (offsetl < 0 || offsetr < 0) {
	    /* unoffsetted */
            sampleClipLeft.clipData.seek(0);
            sampleClipRight.clipData.seek(0);
	    sampleClipLeft.start(gainLeft, panLeft, leftEnable);
	    sampleClipRight.start(gainRight, panRight, rightEnable);
	  } else {
	    /* start at set offset for both */
	    /* setup both left and right auclips */
	    if (offsetl < offsetr) {
              sampleClipLeft.clipData.seek(0);
              sampleClipRight.clipData.seek(offsetr-offsetl);
	      sampleClipLeft.start(gainLeft, panLeft, leftEnable);
	      /* start at set offset */
	      sampleClipRight.start(gainRight, panRight, rightEnable);
	    } else {
              sampleClipRight.clipData.seek(0);
              sampleClipLeft.clipData.seek(offsetl-offsetr);
	      sampleClipRight.start(gainRight, panRight, rightEnable);
	      /* start at set offset */
	      sampleClipLeft.start(gainLeft, panLeft, leftEnable);
	    }
	  }
        /* start time logged */
	  jspleft.startTime = System.currentTimeMillis();
	} else {
          /* need to offset data based on length and loop */
          /* start at set offset for both */
	  /* check startTime for this param set */
	  /* this will reset the stream so the next start will not be 
	   * the first one, so that is why it is not explicitly set
	   * in the following logic
	   */
          long curTime = System.currentTimeMillis();

          // Both the position and the loop count are computed from the same curTime, so they agree
          // on how far playback has advanced.
          int offsetFrame = calcFrameOffset(jspleft, saisl, curTime, srate); 
          startFrame = 0;
          // Loops are recomputed only when the clip has frames; otherwise the counts set above
          // stay in force.
          if (totalFrames > 0) {
            int remainingLoops = calcRemainingLoops(loop, jspleft, saisl, curTime, srate);
            sampleClipLeft.setLoop(startFrame, totalFrames, remainingLoops);
            sampleClipRight.setLoop(startFrame, totalFrames, remainingLoops);
	  }

	  if (offsetl < 0 || offsetr < 0) {
            sampleClipLeft.clipData.seek(offsetFrame);
            sampleClipRight.clipData.seek(offsetFrame);
	    sampleClipLeft.start(gainLeft, panLeft, leftEnable);
	    sampleClipRight.start(gainRight, panRight, rightEnable);
	  } else {
	    /* need to offset data based on length and loop */
	    if (offsetl < offsetr) {
              sampleClipLeft.clipData.seek(offsetFrame);
              // The relative offset is added on top of the elapsed position, so the pair keeps the
              // same spacing as on a first start.
              sampleClipRight.clipData.seek(offsetr-offsetl+offsetFrame);
	      sampleClipLeft.start(gainLeft, panLeft, leftEnable);
	      /* start at set offset */
	      sampleClipRight.start(gainRight, panRight, rightEnable);
	    } else {
              sampleClipRight.clipData.seek(offsetFrame);
              sampleClipLeft.clipData.seek(offsetl-offsetr+offsetFrame);
	      sampleClipRight.start(gainRight, panRight, rightEnable);
	      /* start at set offset */
	      sampleClipLeft.start(gainLeft, panLeft, leftEnable);
	    }
          }
	}
	return 0;
    } catch (Exception e) {
	// A failed start clears the logged time, so the next attempt is treated as a first start at
	// the data beginning.
	jspleft.startTime = 0;
	return -1;
    }

  }

  /**
   * Single-clip version of startSamples: it plays centred, with reverb enabled from the sound's
   * own params, and uses the same first-start or resume-at-elapsed-position logic.
   */
  public static int startSample(int sample, int loop, float gain)
  {
    AudioContainerInputStream sais;
    double gainFactor = 0.0039;
    float panCenter = 0.0f;

    HaeAudioStreamClip sampleClip = null;
    double gainLeft;
    double gainRight;
    float gainLeftFactor = gain;
    double gainRightFactor = 0.0f; /* select 0.0f for amplification, 1.0f for attenuation */

    gainLeft = gainLeftFactor;
    gainRight = gainRightFactor;

    if (sample < 0) {
      return -1;
    }
    /* Make sure there is a java sound clip to play */
    if (soundSamples.size() <= sample) {
      return -1;
    }
    sampleClip = (HaeAudioStreamClip)soundSamples.elementAt(sample);
    if (sampleClip == null) {
      return -1;
    }

    /* get container */
    sais = (AudioContainerInputStream)soundContainers.elementAt(sample);
    if (sais == null) {
      return -1;
    }
    AudioFormat clipFormat = (AudioFormat)sais.getFormat()[0];
    float afsamplerate = clipFormat.getSampleRate();
    float srate = afsamplerate/1000.0f;

    /* get java sound parm and param set:
     */
     
    JavaSoundParams jsp;

    jsp = (JavaSoundParams)soundParams.elementAt(sample);
    if (soundParams.size() <= sample) {
      return -1;
    }

    // Passing the stored reverb flag at start lets a setting made by setReverb carry over to each
    // new start.
    boolean leftEnable = jsp.getReverbFlag(); /* reverb enable from the param set */

    try {

	int startFrame = 0;
	float startTimeSec = 0.0f;

        int totalFrames = sais.getTotalFrames();
	if (loop > 0) {
            sampleClip.setLoop(startFrame, totalFrames, loop);
	} else {
            sampleClip.setLoop(startFrame, totalFrames, 0);
	}

	// On a first start the clip always plays from position 0, and the time is logged only after
	// start returns without an exception.
	if (jsp.startTime == 0L) { 
          sampleClip.clipData.seek(0);

	  sampleClip.start(gainLeft, panCenter, leftEnable);
          /* start time logged */
	  jsp.startTime = System.currentTimeMillis();
	} else {
          /* need to offset data based on length and loop */
	  /* check startTime for this param set */
	  /* this will reset the stream so the next start will not be 
	   * the first one, so that is why it is not explicitly set
	   * in the following logic
	   */
          long curTime = System.currentTimeMillis();

          // The later start seeks to the looped position that continuous playback since the logged
          // time would have reached.
          int offsetFrame = calcFrameOffset(jsp, sais, curTime, srate);
          startFrame = 0;
          if (totalFrames > 0) {
            int remainingLoops = calcRemainingLoops(loop, jsp, sais, curTime, srate);
            sampleClip.setLoop(startFrame, totalFrames, remainingLoops);
	  }

          sampleClip.clipData.seek(offsetFrame);

	  sampleClip.start(gainLeft, panCenter, leftEnable);
	}
	return 0;
    } catch (Exception e) {
	jsp.startTime = 0;
	return -1;
    }
  }

  /**
   * Stops one clip, returning 0 or -1. The start time is reset on both the success and the failure
   * path, so the next start begins from the data start.
   */
  public static int stopSample(int s)
  {
    HaeAudioStreamClip sampleClip = null;

    if (s < 0) {
      return -1;
    }
    /* Make sure there is a java sound clip to play */
    if (soundSamples.size() <= s) {
      return -1;
    }
    sampleClip = (HaeAudioStreamClip)soundSamples.elementAt(s);
    if (sampleClip == null) {
      return -1;
    }

    JavaSoundParams jsp;
    AudioContainerInputStream sais;
    jsp = (JavaSoundParams)soundParams.elementAt(s);

    try {
      sais = (AudioContainerInputStream)soundContainers.elementAt(s);
      int totalFrames = sais.getTotalFrames();
      // Setting zero loops before stopping keeps a looping clip from carrying its loop count into
      // the next play; flush then discards queued data.
      sampleClip.setLoop(0, totalFrames, 0);
      sampleClip.stop(false);
      sampleClip.flush();
    } catch (Exception e) {
	/* reset logged start time - Canceled start attempt */
	jsp.startTime = 0;
	return -1;
    }
    jsp.startTime = 0;
    return 0;
  }

  /**
   * Stops a stereo pair, acting only on clips that report they are playing. The left container's
   * frame count is used for both clips, and both params' start times are cleared whatever happens.
   */
  public static int stopSamples(int s1, int s2)
  {
    HaeAudioStreamClip sampleClipLeft = null;
    HaeAudioStreamClip sampleClipRight = null;

    if (s1 < 0 || s2 < 0) {
      return -1;
    }
    /* Make sure there is a java sound clip to play */
    if (soundSamples.size() <= s1) {
      return -1;
    }
    if (soundSamples.size() <= s2) {
      return -1;
    }
    sampleClipLeft = (HaeAudioStreamClip)soundSamples.elementAt(s1);
    if (sampleClipLeft == null) {
      return -1;
    }
    sampleClipRight = (HaeAudioStreamClip)soundSamples.elementAt(s2);
    if (sampleClipRight == null) {
      return -1;
    }

    JavaSoundParams jspleft;
    JavaSoundParams jspright;
    AudioContainerInputStream sais;
    sais = (AudioContainerInputStream)soundContainers.elementAt(s1);
    jspleft = (JavaSoundParams)soundParams.elementAt(s1);
    jspright = (JavaSoundParams)soundParams.elementAt(s2);

    try {
      if (sampleClipLeft.isPlaying()) {
        int totalFrames = sais.getTotalFrames();
        sampleClipLeft.setLoop(0, totalFrames, 0);
        sampleClipLeft.stop(false);
        sampleClipLeft.flush();
      }
      if (sampleClipRight.isPlaying()) {
        sampleClipRight.setLoop(0, sais.getTotalFrames(), 0);
        sampleClipRight.stop(false);
        sampleClipRight.flush();
      }
    } catch (Exception e) {
	/* reset logged start time - Canceled start attempt */
	jspleft.startTime = 0;
	jspright.startTime = 0;
	return -1;
    }
    jspleft.startTime = 0;
    jspright.startTime = 0;
    return 0;
  }

  /**
   * Out-of-range or empty slots are ignored silently, since the method has no return value.
   */
  public static void setSampleGain(int s, float g)
  {
    HaeAudioStreamClip sampleClip;
    if (s < 0) {
      return;
    }
    if (soundSamples.size() <= s) {
      return;
    }
    sampleClip = (HaeAudioStreamClip)soundSamples.elementAt(s);
    if (sampleClip == null) {
      return;
    }

    sampleClip.setVolume(g);
  }

  public static void 
  setSampleDelay(int s, int d)
  {
    return;
  }

  /**
   * Updates the reverb type and flag for sound si, recording each in its params only after the
   * matching call succeeds. After a failure the old values remain, so a repeat call tries again.
   */
  public static void setReverb(int si, int rt, boolean rc)
  {
    int changed = 0; /* start with no change */
    JavaSoundParams sjp = (JavaSoundParams)soundParams.elementAt(si);
    HaeAudioStreamClip ac = (HaeAudioStreamClip)soundSamples.elementAt(si);

    if (sjp.getReverbType() != rt) {
      try {
        // The stored type rt is passed to the mixer as rt + 1.
        mixer.setReverbType(rt+1);
      } catch (Exception e) {
	return;
      }
      sjp.setReverbType(rt); 
      changed = 1;
    }
    // A new reverb type forces the flag to be applied to the clip again, even when the flag itself
    // is unchanged.
    if (changed == 1 || sjp.getReverbFlag() != rc) {
      try {
        ac.setReverb(rc);
      } catch (Exception e) {
	return;
      }
      sjp.setReverbFlag(rc);
    }
  }

  /*
   * set playback sample rate scalar (for pitch shift)
   */
  public static void scaleSampleRate(int s, float pitchRatio)
  {
    AudioContainerInputStream sais;
    HaeAudioStreamClip sampleClip;

    sampleClip = (HaeAudioStreamClip)soundSamples.elementAt(s);
    if (sampleClip == null) {
      return;
    }
    sais = (AudioContainerInputStream)soundContainers.elementAt(s);
    if (sais == null) {
      return;
    }
    AudioFormat clipFormat = (AudioFormat)sais.getFormat()[0];
    int afsamplerate = clipFormat.getSampleRate();
    // The playback rate is the native rate scaled by the ratio; for example, 22050 Hz with
    // pitchRatio 2.0 plays at 44100 Hz, an octave up.
    sampleClip.setSampleRate(afsamplerate*pitchRatio);
  }

  public static int pauseSamples(int s1, int s2)
  {
    HaeAudioStreamClip sampleClipLeft;
    HaeAudioStreamClip sampleClipRight;

    sampleClipLeft = (HaeAudioStreamClip)soundSamples.elementAt(s1);
    sampleClipRight = (HaeAudioStreamClip)soundSamples.elementAt(s2);
    // Both clips are checked before either is paused, so a missing partner leaves neither clip
    // paused.
    if (sampleClipLeft == null) {
      return -1;
    }
    if (sampleClipRight == null) {
      return -1;
    }
    sampleClipLeft.pause();
    sampleClipRight.pause();
    return 0;
  }

  public static int pauseSample(int s)
  {
    HaeAudioStreamClip sampleClip;

    sampleClip = (HaeAudioStreamClip)soundSamples.elementAt(s);
    if (sampleClip == null) {
      return -1;
    }
    sampleClip.pause();
    return 0;
  }

  public static int unpauseSamples(int s1, int s2)
  {
    HaeAudioStreamClip sampleClipLeft;
    HaeAudioStreamClip sampleClipRight;

    sampleClipLeft = (HaeAudioStreamClip)soundSamples.elementAt(s1);
    sampleClipRight = (HaeAudioStreamClip)soundSamples.elementAt(s2);
    // As in pauseSamples, resuming happens only when both clips exist.
    if (sampleClipLeft == null) {
      return -1;
    }
    if (sampleClipRight == null) {
      return -1;
    }
    sampleClipLeft.resume();
    sampleClipRight.resume();
    return 0;
  }

  public static int unpauseSample(int s)
  {
    HaeAudioStreamClip sampleClip;

    sampleClip = (HaeAudioStreamClip)soundSamples.elementAt(s);
    if (sampleClip == null) {
      return -1;
    }
    sampleClip.resume();
    return 0;
  }

}
