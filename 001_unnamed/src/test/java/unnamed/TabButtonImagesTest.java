/*
 * Checks that TabButtonImages loads each state image from the path meant for it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;

public class TabButtonImagesTest
{
	@Test
	public void defaultImagesComeFromThePlaceholders()
	{
		TabButtonImages tab = new TabButtonImages();
		// The default images come from the class path; the test expects each to be 60 pixels wide.
		assertEquals(60, tab.getDownImage().getWidth(null));
		assertEquals(60, tab.getUpImage().getWidth(null));
		assertEquals(60, tab.overImage.getWidth(null));
		assertEquals(60, tab.getDownOverImage().getWidth(null));
		assertEquals(60, tab.getDownOutImage().getWidth(null));
	}

	@Test
	public void imagesAreLoadedFromTheFilesGiven() throws Exception
	{
		File dir = Files.createTempDirectory("TabButtonImages").toFile();
		String[] paths = new String[5];
		for (int i = 0; i < 5; i++)
		{
			paths[i] = new File(dir, i + ".gif").getPath();
			// Image i is i + 1 pixels wide, so each width shows which argument an image came from.
			ImageIO.write(new BufferedImage(i + 1, 1, BufferedImage.TYPE_BYTE_INDEXED), "gif",
				new File(paths[i]));
		}
		TabButtonImages tab = new TabButtonImages(paths[0], paths[1], paths[2], paths[3], paths[4]);
		assertEquals(1, tab.overImage.getWidth(null));
		assertEquals(2, tab.getDownImage().getWidth(null));
		assertEquals(3, tab.getUpImage().getWidth(null));
		// The widths 1 to 5 confirm the argument order: over, down, up, downOut, downOver.
		assertEquals(4, tab.getDownOutImage().getWidth(null));
		assertEquals(5, tab.getDownOverImage().getWidth(null));
		// A path that loads nothing gives a null image.
		assertNull(new TabButtonImages("none", "none", "none", "none", "none").getUpImage());
	}
}
