package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.Test;

public class ckTest
{
	@Test
	public void listDecodesOnlyWhenPercentEncodedIsSet() throws Exception
	{
		File dir = Files.createTempDirectory("ck").toFile();
		new File(dir, "a%20b").createNewFile();
		ck folder = new ck(dir.getPath());
		try
		{
			Util.percentEncoded = true;
			assertArrayEquals(new String[] { "a b" }, folder.list());
			assertArrayEquals(new String[] { "a b" }, folder.list((d, name) -> true));
			ck file = new ck(new File(dir, "a%20b").getPath());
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
		ck file = new ck("/x%2Fy/a%41");
		assertEquals("/x%2Fy/a%41", file.getPath());
		assertEquals("/x%2Fy", file.getParent());
		try
		{
			Util.percentEncoded = true;
			assertEquals("/x/y/aA", file.getPath());
			assertEquals("/x/y", file.getParent());
		}
		finally
		{
			Util.percentEncoded = false;
		}
		assertNull(new ck("a").getParent());
		assertEquals("", new ck("/").getName());
		assertEquals("a%41", file.getName());
	}

	@Test
	public void decodesNamesVectorsAndFilesOnce()
	{
		assertArrayEquals(new String[] { "%41", "b" }, ck.decodeNames(new String[] { "%2541", "b" }));
		ZGFile[] files = ck.decodeFiles(new ZGFile[] { new ZGFile("%2541") });
		assertEquals("%41", files[0].getPath());

		Vector zgFiles = new Vector();
		zgFiles.addElement(new ZGFile("%2541"));
		Vector decoded = ck.decodeVector(zgFiles);
		assertEquals("%41", ((ZGFile)decoded.elementAt(0)).getPath());

		Vector mixed = new Vector(zgFiles);
		mixed.addElement(new File("%41"));
		assertSame(mixed, ck.decodeVector(mixed));
	}

	@Test
	public void percentDecodingRules()
	{
		String plain = "abc";
		assertSame(plain, ck.decodePercent(plain));
		assertEquals("a b/", ck.decodePercent("a%20b%2F"));
		// Codes of 128 and up stay as they are.
		assertEquals("%E9x", ck.decodePercent("%E9x"));
		assertEquals("a%4 %", ck.decodePercent("a%4 %"));
		assertEquals("%zzA", ck.decodePercent("%zz%41"));
		assertThrows(NullPointerException.class, () -> ck.decodeNames(null));
	}
}
