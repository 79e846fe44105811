/*
 * Lays out three buttons with GridBagFrame and checks their places after pack. It also checks that
 * each component keeps its own constraints, though one constraints object is reused for all of
 * them.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import org.junit.Test;

public class GridBagFrameTest
{
	@Test
	public void componentsArePlacedInTheirCells()
	{
		GridBagFrame frame = new GridBagFrame("grid");
		Button a = new Button("a");
		Button b = new Button("b");
		Button c = new Button("c");
		Insets insets = new Insets(2, 2, 2, 2);
		frame.addComponent(a, 0, 0, 1, 1, GridBagConstraints.NONE, insets,
			GridBagConstraints.CENTER, 0, 0);
		frame.addComponent(b, 1, 0, 1, 1, GridBagConstraints.NONE, insets,
			GridBagConstraints.CENTER, 0, 0);
		frame.addComponent(c, 0, 1, 2, 1, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
			GridBagConstraints.WEST, 1, 1);
		try
		{
			frame.pack();
			assertTrue(b.getX() > a.getX() + a.getWidth());
			assertEquals(a.getY(), b.getY());
			assertTrue(c.getY() > a.getY() + a.getHeight());
			// c spans both columns and fills horizontally with zero insets, so its width runs from
			// 2 pixels left of a to 2 pixels right of b.
			assertEquals(b.getX() + b.getWidth() + 2 - (a.getX() - 2), c.getWidth());
			GridBagConstraints kept = frame.layout.getConstraints(c);
			assertEquals(2, kept.gridwidth);
			assertEquals(0, kept.insets.left);
			// b keeps its insets of 2 after c was added with zero insets.
			assertEquals(2, frame.layout.getConstraints(b).insets.left);
		}
		finally
		{
			frame.dispose();
		}
	}
}
