/*
 * Shared helpers. Two static platform flags are read by other classes, a command runner echoes the
 * child's merged output with a prefix and can kill the child after a timeout, and an image loader
 * blocks until its image is ready or has failed.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class Util
{
	public static boolean percentEncoded = false;
	public static boolean isUnix = File.separatorChar == '/';

	public static void runCommand(String[] command, boolean wait, String prefix, boolean log)
	{
		// Passes a limit of Long.MAX_VALUE milliseconds, so the call in effect waits until the
		// command ends.
		run(command, Long.MAX_VALUE, prefix, log);
	}

	/**
	 * Waits at most timeout milliseconds, then ends the command.
	 */
	public static void runCommand(String[] command, int timeout, String prefix, boolean log)
	{
		run(command, timeout, prefix, log);
	}

	private static void run(String[] command, long timeout, final String prefix, final boolean log)
	{
		try
		{
			// Standard error is merged into standard output, so one reader thread drains both and
			// the child cannot stall on a full pipe.
			final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			Thread printer = new Thread()
			{
				public void run()
				{
					BufferedReader reader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));
					try
					{
						String line;
						while ((line = reader.readLine()) != null)
						{
							// With log false the lines are still read, then dropped.
							if (log)
								System.out.println(prefix + line);
						}
						reader.close();
					}
					catch (IOException e)
					{
					}
				}
			};
			printer.start();
			// On timeout the process is killed and reaped before the reader is joined. Joining
			// makes all output print before the method returns.
			if (!process.waitFor(timeout, TimeUnit.MILLISECONDS))
				process.destroyForcibly().waitFor();
			printer.join();
		}
		catch (Exception e)
		{
			System.err.println("Could not run command: " + String.join(" ", command));
			e.printStackTrace();
		}
	}

	/**
	 * Looks for the image on the class path, then as a file path, and waits until it is loaded.
	 * Returns null if it cannot be loaded.
	 */
	public static Image loadImage(String name, Component component)
	{
		// The class path is tried first; only when it has no such resource is the name used as a
		// file path.
		URL url = Util.class.getClassLoader().getResource(name);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image image = (url != null) ? toolkit.getImage(url) : toolkit.getImage(name);
		MediaTracker tracker = new MediaTracker(component);
		tracker.addImage(image, 0);
		try
		{
			tracker.waitForID(0);
		}
		catch (InterruptedException e)
		{
			return null;
		}
		// A missing or undecodable image ends as an error on the tracker, so the caller gets null.
		if (tracker.isErrorID(0))
			return null;
		return image;
	}
}
