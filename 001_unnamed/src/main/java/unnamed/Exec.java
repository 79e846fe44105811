package unnamed;

import java.io.IOException;

/**
 * Runs one command line and reads what it prints.
 */
public class Exec
{
	private Process process;

	public Exec(String commandLine) throws IOException
	{
		process = Runtime.getRuntime().exec(commandLine);
	}

	/**
	 * Reads all output until the command ends, without the closing line break.
	 */
	public String readOutput() throws IOException
	{
		String output = new String(process.getInputStream().readAllBytes());
		if (output.endsWith("\n"))
			output = output.substring(0, output.length() - 1);
		return output;
	}

	public void close() throws IOException
	{
		process.destroy();
		process.getInputStream().close();
		process.getErrorStream().close();
		process.getOutputStream().close();
	}
}
