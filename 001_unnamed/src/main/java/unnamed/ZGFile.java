package unnamed;

import java.io.File;

/**
 * A File that keeps its path as given, with no percent decoding.
 */
public class ZGFile extends File
{
	public ZGFile(String path)
	{
		super(path);
	}
}
