/*
 * Global switch that makes ChmodBatch run its script with a timeout.
 */
package unnamed;

public class Settings
{
	public static boolean useTimeout = false;
}
