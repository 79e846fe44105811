/*
 * Tests the joystick reader against a state file named by the PCJOYSTICK_FILE environment
 * variable. The file has one line for each device, each with eight numbers: six axes, a POV value
 * and a button bitmask. Each test writes the file, then reads it back through update or the static
 * queries.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class PCJoystickTest
{
	/**
	 * The variable must be set, or the class fails to load, since a File cannot be built from
	 * null.
	 */
	private static final File FILE = new File(System.getenv("PCJOYSTICK_FILE"));

	private static PCJoystick joystick(String state) throws Exception
	{
		Files.writeString(FILE.toPath(), state + "\n");
		PCJoystick joystick = new PCJoystick();
		joystick.update();
		return joystick;
	}

	@Test
	public void readsTheJoysticksOfTheStateFile() throws Exception
	{
		// The expected axes follow (raw - 127) / 128: 0 gives -127/128, 64 gives -63/128, 191
		// gives 64/128 and 255 gives 1.
		Files.writeString(FILE.toPath(), "0 64 127 191 255 127 45 5\n127 127 127 127 127 127 0 2\n");
		assertEquals(2, PCJoystick.getNumberOfDevices());
		assertTrue(PCJoystick.isAvailable(1) != 0 && PCJoystick.hasPOV(1) != 0);
		// The product is nonzero only if all four axis checks are nonzero.
		assertTrue(PCJoystick.hasZ(0) * PCJoystick.hasR(0) * PCJoystick.hasU(0) * PCJoystick.hasV(0) != 0);
		assertEquals(8, PCJoystick.getNumberOfButtons(0));
		assertEquals(0, PCJoystick.isAvailable(2));

		PCJoystick first = new PCJoystick();
		first.update();
		assertEquals(-127f / 128, first.getX(), 1e-6);
		assertEquals(-63f / 128, first.getY(), 1e-6);
		assertEquals(0f, first.getZ(), 1e-6);
		assertEquals(64f / 128, first.getR(), 1e-6);
		assertEquals(1f, first.getU(), 1e-6);
		assertEquals(0f, first.getV(), 1e-6);
		assertEquals(1f, first.getPOVX(), 1e-6);
		assertEquals(0f, first.getPOVY(), 1e-6);
		// Button byte 5 sets bits 0 and 2, so button 1 is up; the second device's byte 2 sets only
		// bit 1.
		assertEquals(5, first.getButtons());
		assertTrue(first.isButtonPressed(0) && first.isButtonPressed(2));
		assertFalse(first.isButtonPressed(1));

		PCJoystick second = new PCJoystick(1);
		second.update();
		assertEquals(0f, second.getX(), 1e-6);
		assertEquals(1f, second.getPOVY(), 1e-6);
		assertTrue(second.isButtonPressed(1));

		// Rewriting the file and calling update again must clear button 1 on the object that
		// already exists.
		Files.writeString(FILE.toPath(), "0 64 127 191 255 127 45 0\n127 127 127 127 127 127 0 0\n");
		second.update();
		assertFalse(second.isButtonPressed(1));
		assertThrows(Exception.class, () -> new PCJoystick(2));
	}

	@Test
	public void povAnglesAndNoDirection() throws Exception
	{
		// POV 45 expects right, 0 up, 90 down and 135 left; 147, 180 and 255 expect no direction
		// at all.
		PCJoystick left = joystick("0 0 0 0 0 0 135 0");
		assertEquals(-1f, left.getPOVX(), 1e-6);
		assertEquals(0f, left.getPOVY(), 1e-6);
		PCJoystick down = joystick("0 0 0 0 0 0 90 0");
		assertEquals(0f, down.getPOVX(), 1e-6);
		assertEquals(-1f, down.getPOVY(), 1e-6);
		for (String pov : new String[] { "147", "180", "255" })
		{
			PCJoystick none = joystick("0 0 0 0 0 0 " + pov + " 0");
			assertEquals(0f, none.getPOVX(), 0);
			assertEquals(0f, none.getPOVY(), 0);
		}
	}

	@Test
	public void topButtonAloneIsButtonSeven() throws Exception
	{
		// Bitmask 128 sets only bit 7; bit 8 lies past the eight buttons.
		PCJoystick joystick = joystick("255 255 255 255 255 255 255 128");
		assertEquals(128, joystick.getButtons());
		assertTrue(joystick.isButtonPressed(7));
		assertFalse(joystick.isButtonPressed(8));
		assertEquals(1f, joystick.getV(), 1e-6);
	}

	@Test
	public void noFileNoJoystick() throws Exception
	{
		// With no state file there are no devices, and the constructor throws.
		FILE.delete();
		assertEquals(0, PCJoystick.getNumberOfDevices());
		assertEquals(0, PCJoystick.isAvailable(0));
		assertEquals(0, PCJoystick.getNumberOfButtons(0));
		assertThrows(Exception.class, () -> new PCJoystick());
	}
}
