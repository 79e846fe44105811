package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

public class PercentDecodingFile extends File
{
	public PercentDecodingFile(String path)
	{
		super(path);
	}

	public String[] list()
	{
		String[] names = super.list();
		// Names, paths and parents are decoded only when Util.percentEncoded is set.
		if (Util.percentEncoded && names != null)
			return decodeNames(names);
		else
			return names;
	}

	public String[] list(FilenameFilter filter)
	{
		String[] names = super.list(filter);
		if (Util.percentEncoded && names != null)
			return decodeNames(names);
		else
			return names;
	}

	public static String decodePercent(String str)
	{
		if (str.indexOf("%") < 0)
			return str;

		else
		{
			char[] chars = new char[str.length()];
			str.getChars(0, str.length(), chars, 0);
			int i = 0;
			char c;
			StringBuffer sb = new StringBuffer();
			while (i < chars.length)
			{
				c = chars[i];
				if (c == '%' && i + 2 < chars.length && Character.digit(chars[i+1], 16) >= 0
					&& Character.digit(chars[i+2], 16) >= 0)
				{
					// "%41" becomes 'A' and skips 3 chars. Codes of 128 and up, and a '%' without
					// two hex digits after it, keep the '%' and move on by one char.
					int code = Integer.decode("0x" + String.valueOf(
						chars, i+1, 2)).intValue();
					if (code < 128)
					{
						c = (char)code;
						i = i + 3;
					}
					else // Not ASCII: keep the '%' and the following chars as they are.
					{
						i++;
					}
				}
				else
					i++;
				sb.append(c);
			}
			return sb.toString();
		}

	}

	public String getPath()
	{
		if (Util.percentEncoded)
			return decodePercent(super.getPath());
		return super.getPath();
	}

	public String getParent()
	{
		String parent = super.getParent();
		if (parent == null || !Util.percentEncoded)
			return parent;
		else
			return decodePercent(parent);
	}

	public static String[] decodeNames(String[] paths)
	{
		// A null array throws.
		if (paths == null)
			throw new NullPointerException();
		// An empty array is returned itself, not a copy.
		if (paths.length <= 0)
			return paths;
		String[] decodedPaths = new String[paths.length];
		for (int i = 0; i < paths.length; i++)
			decodedPaths[i] = decodePercent(paths[i]);

		return decodedPaths;
	}

	public static Vector decodeVector(Vector files)
	{
		if (files == null)
			throw new NullPointerException();
		if (files.size() <= 0)
			return files;
		Vector decodedFiles = new Vector(files.size());
		for (int i = 0; i < files.size(); i++)
		{
			// One element that is not a ZGFile stops the loop and returns the input vector
			// undecoded.
			if (!(files.elementAt(i) instanceof ZGFile))
			{
				System.err.println("ZGFile2.resolvePercentEscapes(): " +
	"This vector should only contain ZGFile instances!");
				return files;
			}
			decodedFiles.addElement(new ZGFile(decodePercent(
				((ZGFile)files.elementAt(i)).getPath())));
		}
		return decodedFiles;
	}

	public static ZGFile[] decodeFiles(ZGFile[] files)
	{
		if (files == null)
			throw new NullPointerException();
		if (files.length <= 0)
			return files;
		ZGFile[] decodedFiles = new ZGFile[files.length];
		for (int i = 0; i < files.length; i++)
		{
			decodedFiles[i] = new ZGFile(decodePercent(files[i].getPath()));
		}
		return decodedFiles;
	}

	public String getCanonicalPath() throws IOException
	{
		// fall back to the absolute path if no canonical path is given
		String canonicalPath = super.getCanonicalPath();
		if (canonicalPath == null)
			canonicalPath = getAbsolutePath();

		return canonicalPath;
	}

	public String getName()
	{
	   String filename = super.getName();
	   
	   // Only the root "/" becomes an empty name.
	   if ( filename.equals("/") )
	   {
	      // if super.getName() returns "/" and the absolutepath is "/" then return empty string 
	      if ( getAbsolutePath().equals("/") )
	      {
	         filename = "";
	      }
	   }
	   
	   return filename;
	}   
}
