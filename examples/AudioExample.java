/*
 * Plays a sound file named on the command line through J3DHaeStream, in the order these calls
 * need: initialize the device, register the file, load it, query it, start and stop it, then
 * close. A negative index or a load result other than 0 means the file is not a sound.
 */
import com.sun.j3d.audio.J3DHaeStream;
import java.io.File;
import java.net.URL;

public class AudioExample {
    public static void main(String[] args) throws Exception {
	URL url = new File(args[0]).toURI().toURL();
	J3DHaeStream.initialize();
	System.out.println("channels: " + J3DHaeStream.getTotalChannels());
	int index = J3DHaeStream.initAudioContainer(url, false);
	if (index < 0 || J3DHaeStream.loadSample(url, index) != 0) {
	    System.out.println("not a sound: " + args[0]);
	} else {
	    System.out.println("duration: " + J3DHaeStream.getSampleDuration(index) + " ms");
	    System.out.println("sample rate: " + J3DHaeStream.getSampleRate(index) + " Hz");
	    System.out.println("start: " + J3DHaeStream.startSample(index, 0, 1f));
	    System.out.println("stop: " + J3DHaeStream.stopSample(index));
	}
	J3DHaeStream.close();
    }
}
