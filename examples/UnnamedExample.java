/*
 * Runs several classes of the unnamed package in turn and prints what each gives: a directory
 * listing through PercentDecodingFile after Util.percentEncoded is set, a file mode set through
 * ChmodBatch, the packed size of a GridBagFrame holding a label of the tab image's size, and the
 * state of joystick 0.
 */
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import unnamed.ChmodBatch;
import unnamed.GridBagFrame;
import unnamed.PercentDecodingFile;
import unnamed.TabButtonImages;
import unnamed.Util;

public class UnnamedExample
{
	public static void main(String[] args) throws Exception
	{
		File dir = Files.createTempDirectory("example").toFile();
		// The file name holds a percent-encoded space, so the listing shows how
		// PercentDecodingFile presents such names.
		File file = new File(dir, "hello%20world.txt");
		file.createNewFile();
		Util.percentEncoded = true;
		System.out.println("PercentDecodingFile lists: " +
			String.join(", ", new PercentDecodingFile(dir.getPath()).list()));

		ChmodBatch batch = ChmodBatch.getInstance();
		// The mode is given as the octal string 640; after execute, the file's POSIX permissions
		// are read back to show the outcome.
		batch.addChmod(file.getPath(), "640");
		batch.execute();
		System.out.println("ChmodBatch set: " +
			PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));

		TabButtonImages tab = new TabButtonImages();
		GridBagFrame frame = new GridBagFrame("example");
		frame.addComponent(new Label("tab " + tab.getUpImage().getWidth(null) + "x" +
			tab.getUpImage().getHeight(null)), 0, 0, 1, 1, GridBagConstraints.NONE,
			new Insets(4, 4, 4, 4), GridBagConstraints.CENTER, 1, 1);
		frame.pack();
		System.out.println("GridBagFrame: " + frame.getWidth() + "x" + frame.getHeight());
		// The frame is packed only to measure it and is disposed without being shown.
		frame.dispose();

		// Any exception from opening or reading joystick 0 is caught and its message printed, so
		// the example still ends normally.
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
