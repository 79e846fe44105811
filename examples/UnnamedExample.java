import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import unnamed.Util;
import unnamed.ck;
import unnamed.cl;
import unnamed.cs;
import unnamed.cw;

public class UnnamedExample
{
	public static void main(String[] args) throws Exception
	{
		File dir = Files.createTempDirectory("example").toFile();
		File file = new File(dir, "hello%20world.txt");
		file.createNewFile();
		Util.percentEncoded = true;
		System.out.println("ck lists: " + String.join(", ", new ck(dir.getPath()).list()));

		cl batch = cl.getInstance();
		batch.addChmod(file.getPath(), "640");
		batch.execute();
		System.out.println("cl set: " +
			PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));

		cw tab = new cw();
		cs frame = new cs("example");
		frame.addComponent(new Label("tab " + tab.getUpImage().getWidth(null) + "x" +
			tab.getUpImage().getHeight(null)), 0, 0, 1, 1, GridBagConstraints.NONE,
			new Insets(4, 4, 4, 4), GridBagConstraints.CENTER, 1, 1);
		frame.pack();
		System.out.println("cs frame: " + frame.getWidth() + "x" + frame.getHeight());
		frame.dispose();

		try
		{
			PCJoystick joystick = new PCJoystick(0);
			joystick.update();
			System.out.println("joystick 0: x " + joystick.getX() + ", y " + joystick.getY() +
				", pov " + joystick.getPOVX() + "/" + joystick.getPOVY() + ", buttons " +
				joystick.getButtons());
		}
		catch (Exception e)
		{
			System.out.println("no joystick 0: " + e.getMessage());
		}
	}
}
