/*
 * Loads the images for the five states of a tab button through Util.loadImage, passing itself as
 * the Component argument, and hands four of them out through synchronized getters. The selected
 * and enabled flags are only stored here.
 */
package unnamed;

import java.awt.Component;
import java.awt.Image;

/**
 * Holds the images for the states of a tab button.
 */
public class TabButtonImages extends Component
{
	public boolean selected = false;
	public boolean enabled = false;
	public String downImageName = null;
	public String upImageName = null;
	public String overImageName = null;
	public String downOverName = null;
	public String downOutName = null;
	public Image downImage = null;
	public	Image upImage = null;
	public	Image overImage = null;
	public	Image downOverImage = null;
	public Image downOutImage = null;

	public TabButtonImages()
	{
	 	// The over and down-over states share one file name, as do the down and down-out states,
	 	// and all five images are loaded from one fixed resource directory.
	 	overImageName = "tabOver.gif";
		downImageName = "tabDownOut.gif";
		upImageName = "tabUp.gif";
		downOverName = "tabOver.gif";
		downOutName = "tabDownOut.gif";

		downImage = Util.loadImage("com/zerog/ia/designer/images/" + downImageName , this);
		upImage = Util.loadImage("com/zerog/ia/designer/images/" + upImageName,this);
		overImage = Util.loadImage("com/zerog/ia/designer/images/" + overImageName, this);
		downOverImage = Util.loadImage("com/zerog/ia/designer/images/" + downOverName, this);
		downOutImage  = Util.loadImage("com/zerog/ia/designer/images/" + downOutName, this);
	}


	/**
	 * The names are passed to the loader unchanged, without the directory prefix; downOutName
	 * comes before downOverName in the parameters.
	 */
	public TabButtonImages(String over, String down, String up, String downOutName,
		String downOverName)
	{
		overImageName = over;
		downImageName = down;
		upImageName = up;
		this.downOverName = downOverName;
		this.downOutName = downOutName;

		downImage = Util.loadImage(down,this);
		upImage = Util.loadImage(up,this);
		overImage = Util.loadImage(over,this);
		downOverImage = Util.loadImage(downOverName, this);
		downOutImage = Util.loadImage(downOutName, this);
	}

	public synchronized Image getDownImage()
	{
		return downImage;
	}

	public synchronized Image getUpImage()
	{
		return upImage;
	}

	public synchronized Image getDownOverImage()
	{
		return downOverImage;
	}

	public synchronized Image getDownOutImage()
	{
		return downOutImage;
	}
}
