/*
 * Plays a clip through the sun.audio player: the constructor reads the whole stream into audio
 * data, and each play or loop stops the current stream before starting a fresh one over that data.
 */
package com.sun.j3d.audio;

import java.applet.AudioClip;
import java.io.IOException;
import java.io.InputStream;
import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

public class SunAudioClip implements AudioClip {

    AudioData data;
    AudioDataStream stream;
    boolean DEBUG = false;

    public SunAudioClip (InputStream is) throws IOException {
	if (DEBUG) System.out.println("Instantiating com.sun.j3d.audio.SunAudioClip");
	AudioStream as = new AudioStream(is);
	data = as.getData();

    }

    
    public synchronized void play() {
	if (data != null) {
	    // Stopping first keeps the earlier stream from playing on beside the new one, since the
	    // field is overwritten next and the old stream could no longer be stopped.
	    stop();
	    stream = new AudioDataStream(data);
	    AudioPlayer.player.start(stream);
	    if (DEBUG) System.err.println("Clip should be playing");
	}
    }

    
    public synchronized void loop() {
	if (data != null) {
	    stop();
	    // A continuous stream starts over from the beginning of the data when it ends, which makes
	    // the clip loop.
	    stream = new ContinuousAudioDataStream(data);
	    AudioPlayer.player.start(stream);
	    if (DEBUG) System.err.println("Clip should be looping");
	}
    }

    
    public synchronized void stop() {
	if(stream != null) {
	    AudioPlayer.player.stop(stream);
	}
	if (DEBUG) System.err.println("Clip should be stopped");	
    }
  
    public String toString() {
	return getClass().toString();
    }

    protected void finalize() {
	if(stream != null) {
	    AudioPlayer.player.stop(stream);
	    try {
		stream.close();	
	    } catch (IOException closeException) {
	    // we really don't care 
	    }
	}
    }
}
