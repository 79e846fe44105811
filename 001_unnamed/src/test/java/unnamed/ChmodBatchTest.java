/*
 * Checks ChmodBatch on real files in temporary directories, reading their permissions back as rwx
 * strings. Each test first clears the shared singleton's queue, since commands left there would
 * otherwise carry over between tests.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import org.junit.Test;

public class ChmodBatchTest
{
	private static File file(File dir, String name) throws Exception
	{
		File file = new File(dir, name);
		file.createNewFile();
		return file;
	}

	private static String mode(File file) throws Exception
	{
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
	}

	private static void executeQueuesModes(boolean useTimeout) throws Exception
	{
		File dir = Files.createTempDirectory("ChmodBatch").toFile();
		File a = file(dir, "a");
		// The quote in this name exercises the shell escaping in toCommand.
		File b = file(dir, "it's b");
		ChmodBatch batch = ChmodBatch.getInstance();
		batch.chmodCommands.removeAllElements();
		batch.addChmod(a.getPath(), "700");
		batch.addChmod(b.getPath(), "640");
		// With the timeout, the limit is 2 commands times 200, or 400 milliseconds. The static
		// flag is reset in finally so other tests run without it.
		Settings.useTimeout = useTimeout;
		try
		{
			batch.execute();
		}
		finally
		{
			Settings.useTimeout = false;
		}
		assertEquals("rwx------", mode(a));
		assertEquals("rw-r-----", mode(b));
		// A plain execute empties the queue once the script has run.
		assertEquals(0, batch.chmodCommands.size());
	}

	@Test
	public void executeRunsQueuedChmodsAsOneScript() throws Exception
	{
		executeQueuesModes(false);
	}

	@Test
	public void executeWithTimeout() throws Exception
	{
		executeQueuesModes(true);
	}

	@Test
	public void executeFalseKeepsQueueAndBadNamesAreNotQueued() throws Exception
	{
		File dir = Files.createTempDirectory("ChmodBatch").toFile();
		File a = file(dir, "a");
		ChmodBatch batch = ChmodBatch.getInstance();
		batch.chmodCommands.removeAllElements();
		// Empty and null names and a null mode are all refused, so nothing is queued.
		batch.addChmod("", "755");
		batch.addChmod(null, "755");
		batch.addChmod(a.getPath(), null);
		assertEquals(0, batch.chmodCommands.size());
		batch.addChmod(a.getPath(), "600");
		// execute(false) keeps the command. After read access is removed, the next execute runs it
		// again and restores rw-------, then empties the queue.
		batch.execute(false);
		assertEquals("rw-------", mode(a));
		assertEquals(1, batch.chmodCommands.size());
		a.setReadable(false);
		batch.execute();
		assertEquals("rw-------", mode(a));
		assertEquals(0, batch.chmodCommands.size());
	}

	@Test
	public void shortModesArePadded() throws Exception
	{
		File dir = Files.createTempDirectory("ChmodBatch").toFile();
		File one = file(dir, "one");
		File two = file(dir, "two");
		File empty = file(dir, "empty");
		File four = file(dir, "four");
		ChmodBatch batch = ChmodBatch.getInstance();
		batch.chmodCommands.removeAllElements();
		// Padding: "5" gives 0775, "55" gives 0755, "" gives 0777, and "0604" is used as given.
		batch.addChmod(one.getPath(), "5");
		batch.addChmod(two.getPath(), "55");
		batch.addChmod(empty.getPath(), "");
		batch.addChmod(four.getPath(), "0604");
		batch.execute();
		assertEquals("rwxrwxr-x", mode(one));
		assertEquals("rwxr-xr-x", mode(two));
		assertEquals("rwxrwxrwx", mode(empty));
		assertEquals("rw----r--", mode(four));
	}
}
