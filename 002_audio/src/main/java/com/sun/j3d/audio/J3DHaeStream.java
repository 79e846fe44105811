package com.sun.j3d.audio;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * This will simulate a device that defines a streaming interface.
 * It contains all the device specific implementation of the 
 * java sound library.
 */

public class J3DHaeStream {

  /**
   * All state is static and shared by every caller; the same integer index addresses one sound's
   * entry in each of the vectors below.
   */
  static HaeMixer mixer = null;
  static Vector soundSamples = new Vector(); 
  static Vector soundContainers = new Vector();
  static Vector soundStreams = new Vector();
  static Vector soundUrls = new Vector();
  static Vector soundParams = new Vector();

  static double panLeft;
  static double panRight;

  static {
      // Pan values handed to HaeAudioStream.start by startSamples: the thread sound always gets
      // panLeft and the start cue panRight.
      panLeft = 1;
      panRight = -1;
  }

  /**
   * Constant false, so debugPrint and debugPrintln never print.
   */
  final static boolean debugFlag = false;
  final static boolean internalErrors = false;

  static void debugPrint(String message) {
      if (debugFlag)
        System.out.print(message);
  }

  static void debugPrintln(String message) {
      if (debugFlag)
        System.out.println(message);
  }
  /**
   * Simulate opening a port on the device.  
   */
  static public boolean initialize() {
      try {
          // If this throws, mixer stays null and the method still returns true; close and
          // getTotalChannels check for a null mixer.
          mixer = HaeDevice.getSystemMixer();
          mixer.reengageAudio();
      } catch (Exception e) {
          return true;
      }
      return true;
  }

  /**
   * Simulate closing a port on the device.
   */
  static public boolean close() {
    if (mixer != null)
        mixer.disengageAudio();
    return true;
  }

  /**
   * Get the total number of streaming sounds that this device can
   * generate at once.
   * @return total number of stream audio channels
   */
  static public int getTotalChannels() {
    if (mixer != null)
        return mixer.getSoundVoiceCount();
    else 
        return 0;
  }

  /** 
   * Create buffer for the given sound. Make it a streaming or 
   * buffer.
   */
  static public int initAudioContainer(InputStream input, 
				       boolean mediaContainerLoad) {

    // initially get the type of file this is - AIFF,WAV,AU
    // and then tell the device to create the sound buffer accordingly

    int index = -1;
    int dataType;
    AudioContainerInputStream container;

    if (input == null)
        return -1;

    try {
        // The position of the new container in soundContainers becomes the handle returned to the
        // caller and used for every other vector.
        container = AudioContainerInputStream.getStream(input);

        soundContainers.addElement(container);
        index = soundContainers.indexOf(container);
        if (index < 0)
            return -1;
    } catch (Exception e) {
        return -1;
    }

    // Figure out what kind of sound this is
    if ((container instanceof AudioMidiInputStream) ||
        (container instanceof AudioRmfInputStream)) {
        // XXXX: both buffered and streaming MIDI treated the same
        dataType = JavaSoundParams.BUFFERED_MIDI_DATA;
    } else if (mediaContainerLoad) {
        dataType = JavaSoundParams.BUFFERED_AUDIO_DATA;
    } else { // XXXX: MediaContainer must be loaded in this case
        dataType = JavaSoundParams.STREAMING_AUDIO_DATA;
    }

    // make size big enough 
    soundStreams.setSize(index + 1);
    // A stream source stores the stream and a null URL; reloadSample reopens from whichever of the
    // two is non-null.
    soundStreams.setElementAt(input, index);

    soundUrls.setSize(index + 1);
    soundUrls.setElementAt(null, index);

    // A fresh params object has startTime 0, reverbType -1 and the reverb flag off.
    JavaSoundParams ps = new JavaSoundParams();
    ps.dataType = dataType;
    
    soundParams.setSize(index + 1);  
    soundParams.setElementAt(ps, index);
    
    return index;
  }


  /**
   * Create the container buffer for the given sound.  
   * Make it a streaming or buffer.
   */
  static public int initAudioContainer(URL url, boolean mediaContainerLoad) {

    int index = -1;
    int dataType;
    AudioContainerInputStream container;

    if (url == null) 
        return -1;

    try {
        container = 
            AudioContainerInputStream.getStream(url.openStream()); 

        // Same handle scheme as the InputStream variant, keyed by the container's position.
        soundContainers.addElement(container);
        index = soundContainers.indexOf(container);
        if (index < 0)
            return -1;
    } catch (Exception e) {
        return -1;
    }

    if ((container instanceof AudioMidiInputStream) ||
        (container instanceof AudioRmfInputStream)) {
        dataType = JavaSoundParams.BUFFERED_MIDI_DATA;
    } else if (mediaContainerLoad) {
        dataType = JavaSoundParams.BUFFERED_AUDIO_DATA;
    } else { // XXXX: MediaContainer must be loaded in this case
        dataType = JavaSoundParams.STREAMING_AUDIO_DATA;
    }

    
    // make size big enough 
    soundUrls.setSize(index + 1);
    // A URL source stores the URL and a null stream, the mirror of the InputStream variant.
    soundUrls.setElementAt(url, index);

    soundStreams.setSize(index + 1);
    soundStreams.setElementAt(null, index);

    JavaSoundParams ps = new JavaSoundParams();
    ps.dataType = dataType;
    
    soundParams.setSize(index + 1);    
    soundParams.setElementAt(ps, index);

    return index;
  }


  /**
   * Load the given file into the streaming buffer.
   */
  static public int loadSample(URL url, int index) {
      AudioContainerInputStream container;
      HaeAudioStream sound;

      container = 
          (AudioContainerInputStream) soundContainers.elementAt(index);

      try {
          // The second argument is only the URL's text form; the audio comes from the container.
          sound = new HaeAudioStream(container, url.toString());
          if (soundSamples.size() <= index)
              soundSamples.setSize(index + 1);
          soundSamples.setElementAt(sound, index);
          return 0;

      } catch (Exception e) {
          // On failure the entry is cleared in every vector, so the other handles keep their sounds.
          soundStreams.setElementAt(null, index);
          soundUrls.setElementAt(null, index);
          soundParams.setElementAt(new JavaSoundParams(), index);
          soundContainers.setElementAt(null, index);
          if (index < soundSamples.size())
              soundSamples.setElementAt(null, index);
          return -1;
      }
  }

  /**
   * Load the given inputstream into the sound buffer.
   */
  static public int loadSample(InputStream inStream, int index) {
      AudioContainerInputStream container;
      HaeAudioStream sound;

      container = 
          (AudioContainerInputStream) soundContainers.elementAt(index);

      try {
          sound = new HaeAudioStream(container, inStream.toString());
          if (soundSamples.size() <= index)
              soundSamples.setSize(index + 1);
          soundSamples.setElementAt(sound, index);
          return 0;

      } catch (Exception e) {
          soundStreams.setElementAt(null, index);
          soundUrls.setElementAt(null, index);
          soundParams.setElementAt(new JavaSoundParams(), index);
          soundContainers.setElementAt(null, index);
          if (index < soundSamples.size())
              soundSamples.setElementAt(null, index);
          return -1;
      }
  }

  /**
   * Return the data type of the given loaded sound, or
   * UNSUPPORTED_DATA_TYPE for an invalid index.
   */
  static public int getDataType(int index) {

      // Indices outside the params vector report UNSUPPORTED_DATA_TYPE instead of throwing.
      if ((index >= soundParams.size()) || (index < 0))
          return JavaSoundParams.UNSUPPORTED_DATA_TYPE;

      JavaSoundParams params = (JavaSoundParams) soundParams.elementAt(index);
      return params.dataType;
  }

  /**
   * Re-initialize the container stream.
   */
  static public AudioContainerInputStream reinitAudioContainer(URL url,
							       int index)  {
      AudioContainerInputStream container;
      
      if (url == null) {
	  return null;
      }

      try {
	  container = AudioContainerInputStream.getStream(url.openStream());
      } catch (Exception e) {
	  return null;
      }
      
      // Replaces the container in place, so the handle stays the same.
      soundContainers.setElementAt(container, index);
      
      return container;
  }


  /**
   * Re-initialize the container stream.
   */
  static public AudioContainerInputStream reinitAudioContainer(
                            InputStream inStream, int index)  {
      AudioContainerInputStream container;
      
      if (inStream == null) {
	  return null;
      }

      try {
	  container = AudioContainerInputStream.getStream(inStream);
      } catch (Exception e) {
	  return null;
      }
      
      soundContainers.setElementAt(container, index);
      return container;
  }


  /**
   * Reopens a sound after it was stopped and closed. The URL is tried first for the container, but
   * when a stream is stored its text form names the new HaeAudioStream. Returns 0 on success, -1
   * otherwise.
   */
  static int reloadSample(int index) {
      URL url;
      InputStream inStream;

      url = (URL) soundUrls.elementAt(index);
      inStream = (InputStream) soundStreams.elementAt(index);

      HaeAudioStream sound = null;
      AudioContainerInputStream container = null;
      if (url != null) {
	  container = reinitAudioContainer(url, index);
      } else if (inStream != null) {
	  container = reinitAudioContainer(inStream, index);
      }

      if (container == null) {
          return -1;
      }

      try {
          if (inStream != null)
              sound = new HaeAudioStream(container, inStream.toString());
          else if (url != null)
              sound = new HaeAudioStream(container, url.toString());
          soundSamples.setElementAt(sound, index);
          return 0;
      } catch (Exception e) {
          return -1;
      }

  }

  /**
   * Return the duration of the given sample in milliseconds.
   */
  static public long getSampleDuration(int index) {
      AudioContainerInputStream container;
      HaeAudioStream sound = null;
      long durationInMilliseconds;

      if (index < 0)
          return -1;

      // The sound must be loaded, not just have a container, before a duration is reported.
      if (soundSamples.size() <= index)
          return -1;

      container = (AudioContainerInputStream) soundContainers.elementAt(index);
      if (container == null)
          return -1;

      sound = (HaeAudioStream) soundSamples.elementAt(index);
      if (sound == null)
          return -1;

      double byteLength = container.getTotalBytes();

      // Zero or unknown length gives -1 rather than a zero duration.
      if (byteLength <= 0)
          return -1;

      Format[] formats = container.getFormat();
      // Only the first format of the container is used.
      AudioFormat format = (AudioFormat) formats[0];
      int sampleRate = format.getSampleRate();
      int sampleSizeInBytes = format.getSampleSize();
      int channels = format.getChannels();
      format.getEncoding();
      double frameRate = sampleRate;
      double frameSize = sampleSizeInBytes * channels;
      double durationInSeconds = byteLength/(frameSize * frameRate);

      durationInMilliseconds = (long) (1000.0 * durationInSeconds);  // times 1000.0 to get milliseconds

      return durationInMilliseconds;
  }

  /**
   * Start both the given samples as playing sounds.
   */
  static public int startSamples(int threadIndex, int startIndex, int endIndex,
				 float threadGain, float startGain,
				 int loopCount, int loopId) {

    double threadGainValue = threadGain;
    double startGainValue = startGain;

    // Every index and null check below returns -1 instead of throwing.
    if ((threadIndex < 0) || (startIndex < 0)) {
        return -1;
    }

    if (soundSamples.size() <= threadIndex) 
        return -1;
    if (soundSamples.size() <= startIndex) 
        return -1;
    
    AudioContainerInputStream container;
    container = (AudioContainerInputStream) soundContainers.elementAt(threadIndex);
    if (container == null) {
        return -1;
    }

    HaeAudioStream threadSound = (HaeAudioStream) soundSamples.elementAt(threadIndex);
    if (threadSound == null) {
        return -1;
    }

    HaeAudioStream startCueSound = (HaeAudioStream) soundSamples.elementAt(startIndex);
    if (startCueSound == null) {
        return -1;
    }

    if (soundParams.size() <= threadIndex) 
        return -1;
    if (soundParams.size() <= startIndex) 
        return -1;
        
    JavaSoundParams threadParams =
                  (JavaSoundParams) soundParams.elementAt(threadIndex);
    JavaSoundParams startParams = 
                  (JavaSoundParams) soundParams.elementAt(startIndex);

    // these commands cause the sound threads to be sent off
    try {
	boolean thread;
	boolean start;
	// Both starts pass false as their third argument.
	thread = false; 
	start  = false;
        // Only the order of the two start calls depends on loopCount versus loopId; gains and pans
        // are the same on both branches.
        if (loopCount < loopId) {
            threadSound.start(threadGainValue, panLeft, start); // play thread immediately
            startCueSound.start(startGainValue, panRight, thread); // begin start cue
        } else {
            startCueSound.start(startGainValue, panRight, thread);
            threadSound.start(threadGainValue, panLeft, start); // play thread immediately
        }	

        // Only the thread sound's params get a start time; the start cue's params are left
        // unchanged.
        threadParams.startTime = System.currentTimeMillis();
	return 0;
    } catch (Exception e) {
        threadParams.startTime = 0;
        return -1;
    }
    
  }

    /**
   * Start the given simple sample as a playing sound.
   */
  static public int startSample(int index, int loopVal, float threadGain) { 

      double threadGainValue = threadGain;
      // Pan 0, between the panLeft and panRight values used for paired sounds.
      double stereoValue = 0;

      if (index < 0) {
          return -1;
      }

      if (soundSamples.size() <= index) 
          return -1;
      
      AudioContainerInputStream container;
      container = 
          (AudioContainerInputStream) soundContainers.elementAt(index);
      if (container == null) {
          return -1;
      }
      
      if (soundParams.size() <= index) 
          return -1;
      

      HaeAudioStream sound;
      JavaSoundParams params = (JavaSoundParams) soundParams.elementAt(index);
      // The stored reverb flag is passed on each start, so setReverb changes last into later
      // starts.
      boolean reverbFlag = params.getReverbFlag();

      // these commands cause the sound threads to be sent off
      try {
          sound = (HaeAudioStream) soundSamples.elementAt(index);
          if (sound == null) {
              return -1;
          }

          sound.start(threadGainValue, stereoValue, reverbFlag); // play sound immediately
      } catch (Exception e) {
          // startTime is 0 whenever the last start failed and is set only after a successful
          // start.
          params.startTime = 0;
          return -1;  // failure due to a failed call to Java Sound
      }

      params.startTime = System.currentTimeMillis();
      return 0; // success!
  }

  /**
   * Stop the given sample from playing.
   */
  static public int stopSample(int index) {
      HaeAudioStream sound = null;

      if (index < 0) {
          return -1;
      }

      if (soundSamples.size() <= index) 
          return -1;

      sound = (HaeAudioStream) soundSamples.elementAt(index);
      if (sound == null) {
          return -1;
      }

      // now stop the sound and close the stream
      sound.stop(false);
      // After close the stream cannot be restarted, so it is reloaded below; a failed reload
      // returns -1 and leaves startTime as it was.
      sound.close();

      // now we must reinitialize and reload the sound
      int result = reloadSample(index);
      if (result != 0) {
           return -1;
      }

      JavaSoundParams params = (JavaSoundParams) soundParams.elementAt(index);
      params.startTime = 0;
      return 0;
  }

  /**
   * Stop the given samples from playing.
   */
  static public int stopSamples(int threadIndex, int startIndex) {
      HaeAudioStream threadSound = null;
      HaeAudioStream startCueSound = null;

      if ((threadIndex < 0) || (startIndex < 0))
          return -1;

      if (soundSamples.size() <= threadIndex) 
          return -1;
      if (soundSamples.size() <= startIndex) 
          return -1;

      threadSound = (HaeAudioStream) soundSamples.elementAt(threadIndex);
      if (threadSound == null) {
          return -1;
      }

      startCueSound = (HaeAudioStream) soundSamples.elementAt(startIndex);
      if (startCueSound == null) {
          return -1;
      }

      // now stop the sound and close the stream
      threadSound.stop(false);
      startCueSound.stop(false);
      
      threadSound.close();
      startCueSound.close();
      
      // now we must reinitialize and reload the sample
      int result = reloadSample(threadIndex);
      if (result != 0) {
          return -1;
      }

      result = reloadSample(startIndex);
      if (result != 0) {
          return -1;
      }
      
      JavaSoundParams params;
      params = (JavaSoundParams) soundParams.elementAt(threadIndex);
      params.startTime = 0;
      params = (JavaSoundParams) soundParams.elementAt(startIndex);
      params.startTime = 0;
      
      return 0;
  }

  static public void setSampleGain(int index, float gain) {
      HaeAudioStream sound = null;
      double gainValue = gain;

      if (index < 0) {
          return;
      }

      if (soundSamples.size() <= index)
          return;

      sound = (HaeAudioStream) soundSamples.elementAt(index);
      if (sound == null) {
          return;
      }

      // now set the volume
      sound.setVolume(gainValue);
  }

  static public void setSampleDelay(int index, int delay) {
      // Does nothing
  }

  static public long getStartTime(int index) {
      long startTime = 0;
      // Indices beyond the params vector give 0, the same value as a sound that never started.
      if (soundParams.size() <= index)
          return startTime;
      JavaSoundParams params;
      params = (JavaSoundParams) soundParams.elementAt(index);
      return params.startTime;
  }
    
  static public void setReverb(int index, int reverbType, boolean reverbFlag) {
      HaeWaveNoise sound;

      boolean reverbTypeChanged = false;

      // There is no range check here, so an invalid index throws from elementAt.
      JavaSoundParams params = (JavaSoundParams) soundParams.elementAt(index);
      int currReverbType = params.getReverbType();

      if (currReverbType != reverbType) {
          try {
              // The mixer receives the type plus one; params keeps the unshifted value for the
              // comparison above. Because reverbType starts at -1, the first call with any type of
              // 0 or more takes this branch.
              mixer.setReverbType(reverbType+1);
              params.setReverbType(reverbType);
              reverbTypeChanged = true;
          } catch (Exception e) {
              return;
          }
      }

      boolean currReverbFlag = params.getReverbFlag();

      // XXXX: Need to re-set reverbFlag even if only the reverb
      // type was changed.
      if (reverbTypeChanged || (currReverbFlag != reverbFlag)) {
          try {
              sound = (HaeAudioStream) soundSamples.elementAt(index);
              if (sound == null)
                  return;

              sound.setReverb(reverbFlag);
              params.setReverbFlag(reverbFlag);
          } catch (Exception e) {
              return;
          }
      }
  }


    /**
     * Return the sample rate for this sample in Hertz (samples/second).
     */
    static public int getSampleRate(int index) {
	HaeAudioStream sound = null;
	AudioContainerInputStream container;
	Format[] formats;
	AudioFormat format;
	
	if (index < 0)
	    return -1;
       	
	if (soundSamples.size() <= index) 
	    return -1;
	
	container = 
	    (AudioContainerInputStream) soundContainers.elementAt(index);
	if (container == null)
	    return -1;
	
	sound = (HaeAudioStream) soundSamples.elementAt(index);
	if (sound == null)
	    return -1;
	
	// Like getSampleDuration, this reads the first format only.
	formats = container.getFormat();
	format = (AudioFormat) formats[0];
	return format.getSampleRate();

    }

    /**
     * Set the base sample rate for this sample to the given scale 
     * factor.  The scale factor to use is the pitch value.
     * This sets the sample rate to (pitch * baseSampleRate).
     */
    static public void scaleSampleRate(int index, float scaleFactor) {
    
	// Now scale the sample rate of the sample.
	AudioContainerInputStream container;
	HaeWaveNoise sound;
	double sampleRate;
	
	container = 
	    (AudioContainerInputStream) soundContainers.elementAt(index);
	if (container == null) {
	    return;
	}
	
	sound = (HaeAudioStream) soundSamples.elementAt(index);
	if (sound == null) {
	    return;
	}
	
	Format[] formats = container.getFormat();
	AudioFormat format = (AudioFormat) formats[0];
	// The user is requesting sound out = sound in * pitch.
	sampleRate = format.getSampleRate() * scaleFactor;
	sound.setSampleRate(sampleRate);
    }

    /**
     * No range checks: out-of-range indices throw from elementAt instead of returning -1. Both
     * lookups happen before either sound is paused.
     */
    static public int pauseSamples(int threadIndex, int startIndex) {
          
        HaeWaveStream threadSound = (HaeAudioStream) soundSamples.elementAt(threadIndex);  
        HaeWaveStream startSound = (HaeAudioStream) soundSamples.elementAt(startIndex);  

        if (threadSound == null)  
            return -1;

        if (startSound == null)  
            return -1;

        threadSound.pause();
        startSound.pause();

        return 0;
    }

    static public int pauseSample(int index) {
        HaeWaveStream sound = (HaeAudioStream) soundSamples.elementAt(index);

        if (sound == null)  
            return -1;

        sound.pause();

        return 0;
    }
    

    /**
     * Same lookup rules as pauseSamples; resume undoes pause.
     */
    static public int unpauseSamples(int threadIndex, int startIndex) {
        HaeWaveStream threadSound = (HaeAudioStream) soundSamples.elementAt(threadIndex);
        HaeWaveStream startSound = (HaeAudioStream) soundSamples.elementAt(startIndex);

         if (threadSound == null)  
            return -1;

         if (startSound == null)  
            return -1;

         threadSound.resume();
         startSound.resume();

        return 0;
    }
    

    static public int unpauseSample(int index) {
        HaeWaveStream sound = (HaeAudioStream) soundSamples.elementAt(index);

        if (sound == null)  
            return -1;

        sound.resume();

        return 0;
    }


    /*
     * Set the filtering for the given stream.  If the filterFlag is 
     * enabled, this will lowpass filter using the specified cutoff frequency.
     * 
     */
    static public void setFiltering(int index, boolean filterFlag, 
				    float filterCutoffFrequenceInKhz) {
	
	AudioContainerInputStream container;
	
	container = 
	    (AudioContainerInputStream) soundContainers.elementAt(index);
	if (container == null) {
	    return;
	}
	
	// set the lowpass filter appropriately
	container.setFiltering(filterFlag, filterCutoffFrequenceInKhz); 

    }

}
