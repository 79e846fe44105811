package com.sun.j3d.audio;

/**
 * This class holds the parameters retrieved from the 3D model.
 */

public class JavaSoundParams {

  // The supported data types
  public static final int STREAMING_AUDIO_DATA = 1;
  public static final int BUFFERED_AUDIO_DATA = 2;
  public static final int STREAMING_MIDI_DATA = 3;
  /**
   * Both MIDI constants are 3, so getDataType cannot tell streaming MIDI from buffered MIDI.
   */
  public static final int BUFFERED_MIDI_DATA = 3;
  public static final int UNSUPPORTED_DATA_TYPE = -1;

  // This signifies whether the sound was streaming or buffered
  int dataType;
  // This is the time at which a sound was started
  long startTime = 0;
  // This is the type of reverb to use on the sound
  int reverbType = -1;
  // This is a flag indicating whether to apply reverb to this sound
  boolean reverbFlag = false;
  
  // The fields below are not yet used
  float frequencyScaleFactor = 1.0f;
  float velocityScaleFactor = 1.0f;

  public JavaSoundParams() {
      // Stays unsupported until initAudioContainer assigns a real type.
      dataType = UNSUPPORTED_DATA_TYPE;
  }
  

  public void setReverbType (int reverbType) {
      this.reverbType = reverbType;
  }


  public int getReverbType () {
      return reverbType;
  }

  
  public void setReverbFlag(boolean reverbFlag) {
      this.reverbFlag = reverbFlag;
  }
  
  public boolean getReverbFlag() {
      return (this.reverbFlag);
  }

}
