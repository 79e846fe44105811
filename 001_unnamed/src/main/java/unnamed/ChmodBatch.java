/*
 * Collects chmod requests and runs them together as one shell script on Unix. getInstance hands
 * out a single shared batch, and addChmod queues Chmod entries. execute writes one quoted chmod
 * line per entry to a temporary file under /tmp, runs it with /bin/sh and deletes it. The static
 * block records the environment umask when the class loads, so restoreUmask can put it back after
 * setUmask.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;


public class ChmodBatch
{
	public Vector chmodCommands;
	public static Process process;
	public static String defaultUmask = "022";

	// Singleton instance.
	public static ChmodBatch instance = null;
	public static boolean umaskFailed = false;

	static
	{
		if (Util.isUnix)
		{
			try
			{
				// Reads the umask that the shell prints; if this fails, umaskFailed is set and
				// defaultUmask keeps "022".
				Exec exec = new Exec("/bin/sh -c umask");
				defaultUmask = exec.readOutput();
				exec.close();
			}
			catch (Exception e)
			{
				umaskFailed = true;
				System.err.println("Could not get default UNIX environment umask.");
			}
		}
	}

	/**
	 *	Determines the appropriate chmod to be executed.
	 */
	private class Chmod
	{
		public String name = "";
		public String mode = "777";
		public String umask = ChmodBatch.getDefaultUmask();
		public boolean recursive = false;

		public Chmod(String name, String mode, boolean recursive)
		{
			this.name = name;
			this.recursive = recursive;
			// Pad short modes with leading zeros; fall back to the most
			// permissive mode.
			if (mode != null)
			{
				if (mode.length() > 3)
				{
					this.mode = mode;
				}
				else
				{
					// Short modes get a leading 0 and are padded to four digits: "5" becomes
					// "0775", "55" becomes "0755" and "755" becomes "0755". An empty string
					// reaches the default, and a null mode leaves the field at "777".
					switch (mode.length())
					{
						case 1:
							this.mode = "077"+mode;
							break;

						case 2:
							this.mode = "07"+mode;
							break;

						case 3:
							this.mode = "0"+mode;
							break;

						default:
							this.mode = "0777";
					}
				}
			}
		}

		public String toCommand(String batchFilename)
		{
			// Each argument is wrapped in single quotes, and every embedded quote becomes '\'' so
			// the shell reads a name with spaces or quotes as one word.
			String command = "chmod " + (recursive ? "-R " : "") +
							"'"+mode.replace("'", "'\\''")+"'" + " "+"'"+name.replace("'", "'\\''")+"'";
			return command;
		}
	}

	private ChmodBatch()
	{
		chmodCommands = new Vector(10);
	}

	public static void setUmask(String mask)
	{
		if (Util.isUnix)
		{
			try
			{
				System.err.println("Setting install umask.");
				process =
					Runtime.getRuntime().exec("/bin/sh -c umask " + mask);
				// Blocks until the shell exits and only logs the exit status; failures are
				// printed, not thrown.
				process.waitFor();
				int status = process.exitValue();
				System.out.println("/bin/sh -c umask " + mask + " = " + status);
			}
			catch (Exception e)
			{
				System.err.println("Could not set the UNIX environment umask.");
			}
		}
	}

	public static void restoreUmask()
	{
		if (Util.isUnix)
		{
			try
			{
				System.err.println("Reverting umask to environment value.");
				process =
				Runtime.getRuntime().exec("/bin/sh -c umask " + defaultUmask);
				process.waitFor();
				int status = process.exitValue();
				System.err.println("/bin/sh -c umask " + defaultUmask + " = " + status);
			}
			catch (Exception e)
			{
				System.err.println("Could not reset the UNIX environment umask.");
			}
		}
	}

	public static ChmodBatch getInstance()
	{
		// The instance is created on the first call, and the same one is returned afterwards.
		if (instance == null)
			instance = new ChmodBatch();
		return instance;
	}

	public void addChmod(String filename, String modeStr,
		boolean recursive, boolean isPrivate)
	{
		// A null or empty filename is logged with a stack trace and queues nothing; a null mode is
		// dropped without a message.
		if (filename == null || filename.length() < 1)
		{
			System.err.println("ChmodBatch: bad filename - " + modeStr + " " + filename );
			Thread.currentThread().dumpStack();
		}
		else if (modeStr != null)
		{
			System.out.println("Adding chmod command - filename: "+filename+
				", mode: "+modeStr);
			chmodCommands.addElement(new Chmod(filename,modeStr,recursive));
		}
	}

	public void addChmod(String filename, String modeStr)
	{
		addChmod(filename, modeStr, false, false);
	}

	public void execute()
	{
		execute(true);
	}

	public void execute(boolean resetCommands)
	{
		// With nothing queued, no script file is created.
		if (chmodCommands.size() < 1)
			return;

		Chmod chmod;
		String filename;
		try
		{
			filename = File.createTempFile("iaChmodBatch", null,
				new File("/tmp")).getPath();
		}
		catch (IOException e)
		{
			System.err.println("Could not create batch chmod script.");
			e.printStackTrace();
			return;
		}
		try
		{
			PrintWriter pw = new PrintWriter(new FileOutputStream(filename));
			Enumeration enumeration = chmodCommands.elements();
			while (enumeration.hasMoreElements())
			{
				chmod = (Chmod)enumeration.nextElement();
				pw.println(chmod.toCommand(filename));
			}
			pw.flush();
			pw.close();
			// PrintWriter does not throw on write errors, so checkError after close turns a lost
			// write into an IOException, which removes the partial script.
			if (pw.checkError())
				throw new IOException("write failed");
		}
		catch (Exception e)
		{
			System.err.println("Could not write batch chmod script: " + filename);
			e.printStackTrace();
			(new File(filename)).delete();
			return;
		}
		// With a timeout, scale it by the number of commands.
		if (!Settings.useTimeout)
			Util.runCommand(new String[] { "/bin/sh", filename }, true, "CHMODBATCH:", true);
		else
			Util.runCommand(new String[] { "/bin/sh", filename },
				chmodCommands.size()*200, "CHMODBATCH:", true);
		// Passing false keeps the queue, so a later execute runs those commands again.
		if (resetCommands)
		{
			chmodCommands.removeAllElements();
		}

		try
		{
			(new File(filename)).delete();
		}
		catch (Exception e)
		{
			System.err.println("Could not delete batch chmod script: " + filename);
			e.printStackTrace();
		}
	}

	public static String getDefaultUmask()
	{
		return(defaultUmask);
	}
}
