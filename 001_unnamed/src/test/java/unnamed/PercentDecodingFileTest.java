/*
 * Checks percent decoding in PercentDecodingFile: listing, path and parent under the static
 * Util.percentEncoded flag, the array and vector helpers, and the character rules. The flag is
 * reset in finally so it does not leak into other tests.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.Test;

public class PercentDecodingFileTest
{
	@Test
	public void listDecodesOnlyWhenPercentEncodedIsSet() throws Exception
	{
		File dir = Files.createTempDirectory("PercentDecodingFile").toFile();
		new File(dir, "a%20b").createNewFile();
		PercentDecodingFile folder = new PercentDecodingFile(dir.getPath());
		try
		{
			Util.percentEncoded = true;
			assertArrayEquals(new String[] { "a b" }, folder.list());
			assertArrayEquals(new String[] { "a b" }, folder.list((d, name) -> true));
			PercentDecodingFile file = new PercentDecodingFile(new File(dir, "a%20b").getPath());
			// A plain file lists as null, with or without a filter.
			assertNull(file.list());
			assertNull(file.list((d, name) -> true));
			Util.percentEncoded = false;
			assertArrayEquals(new String[] { "a%20b" }, folder.list());
			assertArrayEquals(new String[] { "a%20b" }, folder.list((d, name) -> true));
		}
		finally
		{
			Util.percentEncoded = false;
		}
	}

	@Test
	public void pathParentAndRootName()
	{
		PercentDecodingFile file = new PercentDecodingFile("/x%2Fy/a%41");
		assertEquals("/x%2Fy/a%41", file.getPath());
		assertEquals("/x%2Fy", file.getParent());
		try
		{
			Util.percentEncoded = true;
			// %2F decodes to a slash and %41 to A, so the directory part of the path changes too.
			assertEquals("/x/y/aA", file.getPath());
			assertEquals("/x/y", file.getParent());
		}
		finally
		{
			Util.percentEncoded = false;
		}
		assertNull(new PercentDecodingFile("a").getParent());
		assertEquals("", new PercentDecodingFile("/").getName());
		// getName does no decoding.
		assertEquals("a%41", file.getName());
	}

	@Test
	public void decodesNamesVectorsAndFilesOnce()
	{
		// %2541 decodes once, to %41, and not on to A.
		assertArrayEquals(new String[] { "%41", "b" },
			PercentDecodingFile.decodeNames(new String[] { "%2541", "b" }));
		ZGFile[] files = PercentDecodingFile.decodeFiles(new ZGFile[] { new ZGFile("%2541") });
		assertEquals("%41", files[0].getPath());

		Vector zgFiles = new Vector();
		zgFiles.addElement(new ZGFile("%2541"));
		Vector decoded = PercentDecodingFile.decodeVector(zgFiles);
		assertEquals("%41", ((ZGFile)decoded.elementAt(0)).getPath());

		Vector mixed = new Vector(zgFiles);
		mixed.addElement(new File("%41"));
		// An element that is not a ZGFile makes decodeVector return the input vector itself.
		assertSame(mixed, PercentDecodingFile.decodeVector(mixed));
	}

	@Test
	public void percentDecodingRules()
	{
		String plain = "abc";
		// With no % in it, the same string instance comes back.
		assertSame(plain, PercentDecodingFile.decodePercent(plain));
		assertEquals("a b/", PercentDecodingFile.decodePercent("a%20b%2F"));
		// Codes of 128 and up stay as they are.
		assertEquals("%E9x", PercentDecodingFile.decodePercent("%E9x"));
		// A % counts only with two hex digits after it: "%4 " and a lone trailing % stay, and %zz
		// is kept while the %41 after it decodes.
		assertEquals("a%4 %", PercentDecodingFile.decodePercent("a%4 %"));
		assertEquals("%zzA", PercentDecodingFile.decodePercent("%zz%41"));
		assertThrows(NullPointerException.class, () -> PercentDecodingFile.decodeNames(null));
	}
}
