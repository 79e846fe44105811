/*
 * An AWT Frame laid out by a GridBagLayout. Each addComponent call fills one shared
 * GridBagConstraints object with all nine placement values before adding the component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridBagFrame extends Frame
{
	public GridBagLayout layout;
	public GridBagConstraints constraints = new GridBagConstraints();

	public GridBagFrame()
	{
		this("");
	}

	public GridBagFrame(String title)
	{
		super(title);
		layout = new GridBagLayout();
		setLayout(layout);
	}

	public void addComponent(Component component, int gridx, int gridy,
		int gridwidth, int gridheight, int fill, Insets insets, int anchor,
		double weightx, double weighty)
	{
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
		constraints.fill = fill;
		constraints.insets = insets;
		constraints.anchor = anchor;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		// The layout stores its own copy of the constraints here, so reusing the one object for
		// the next component leaves this one unchanged.
		layout.setConstraints(component, constraints);
		add(component);
	}
}
