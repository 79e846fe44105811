/*
 * Runs the PCScreenMode program in a child JVM, with a mode list in a temporary file of one "bits
 * width height" line for each mode. It checks the tail of the program's merged output and its zero
 * exit status.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class PCScreenModeTest
{
	private static String run(String modes) throws Exception
	{
		File file = File.createTempFile("modes", ".txt");
		Files.writeString(file.toPath(), modes);
		// The child gets this JVM's library path and the class path location that holds
		// PCScreenMode.
		ProcessBuilder builder = new ProcessBuilder(
			System.getProperty("java.home") + "/bin/java",
			"-Djava.library.path=" + System.getProperty("java.library.path"),
			"-cp", new File(PCScreenMode.class.getProtectionDomain().getCodeSource().getLocation()
				.toURI()).getPath(),
			"PCScreenMode");
		builder.environment().put("PCSCREENMODE_FILE", file.getPath());
		Process process = builder.redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor());
		return output;
	}

	@Test
	public void switchesTo800x600x16AndBack() throws Exception
	{
		// The test expects a switch to 800x600x16, then a reset to the first listed mode.
		String output = run("32 1024 768\n16 640 480\n16 800 600\n32 800 600\n");
		assertTrue(output, output.endsWith("-------------\n800x600x16\n"
			+ "----------- reset ---------------\n1024x768x32\n"));
	}

	@Test
	public void leavesTheModeAloneWithout16Bit800x600() throws Exception
	{
		// Without a 16-bit 800x600 entry, no mode is printed before the reset; "600 800" does not
		// count.
		String output = run("32 1024 768\n32 800 600\n16 640 480\n16 600 800\n");
		assertTrue(output, output.endsWith("-------------\n"
			+ "----------- reset ---------------\n1024x768x32\n"));
	}
}
