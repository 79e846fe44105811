/**
 * Switches the display into a 16-bit 800x600 mode through a native library and later restores it.
 * The static block loads the library when the class initialises, then main calls the natives in a
 * fixed order: setupModes, initModeDepth, getNextMode until it returns 0, setMode, resetMode and
 * cleanupModes. Each call has its own catch, so a failed step is printed and the next step still
 * runs.
 */
public class PCScreenMode
{
static
{
	// Lade Java-DLL
	try
	{
		System.out.println("Lade Library: pcscreenmode.dll ...");
		System.loadLibrary("pcscreenmode");
	}
	catch(Exception | UnsatisfiedLinkError ex)
	{
		// Sollte in die Console eine Warnung geschrieben werden
		System.out.println("Problem beim Laden von pcscreenmode.dll");
		ex.printStackTrace();
	}
	System.out.println("fertig ...");
}

//-----------------------------------------------------------------------
// V A L U E S
//-----------------------------------------------------------------------

public static native int setupModes() ;
public static native int initModeDepth(int depth) ;
public static native int getNextMode() ;

public static native int setMode(int mode) ;
public static native int resetMode() ;	// alten Bildschirmmodus wieder her stellen
public static native int cleanupModes() ;



//-----------------------------------------------------------------------
//-----------------------------------------------------------------------
//-----------------------------------------------------------------------
public static void main(String[] args)
{
	int xmode ;
	int setmode = 0 ;
	int depth=-1, width=-1, height=-1 ;
	new PCScreenMode() ;
	System.out.println("-------------");

	try
	{
		setupModes() ;		// hole alle Modis
	}
	catch(Exception | UnsatisfiedLinkError ex)
	{
		System.out.println("Problem beim Aufruf von pcscreenmode.initModes()");
		ex.printStackTrace();
	}

	try
	{
		initModeDepth(16) ;	// gebe nur Modi 16Bit
		// Modus: (depth<<24) + (width<<12) + height
		while(true)
		{
			xmode = getNextMode() ;
			// Each field is unpacked by subtracting the higher fields before shifting: for 16-bit
			// 800x600 the packed value 271712856 gives depth 16, then 3277400>>12 gives width 800,
			// and the remaining 600 is the height.
			depth = xmode >>24 ;
			width = xmode-(depth<<24) >>12 ;
			height = xmode-((depth<<24) + (width<<12)) ;

			if((width==800)&&(depth==16)&&(height==600))
				setmode = xmode ;

			// A zero value ends the loop; it is tested after the match test, so a zero is decoded
			// too but can never match 800x600.
			if(xmode==0)
				break ;
		}
	}
	catch(Exception | UnsatisfiedLinkError ex)
	{
		System.out.println("Problem beim Aufruf von pcscreenmode.getNextMode()");
		ex.printStackTrace();
	}
	try
	{
		// setmode stays 0 when no mode matched, so the display is left unchanged.
		if(setmode!=0)
			setMode(setmode) ;
	}
	catch(Exception | UnsatisfiedLinkError ex)
	{
		System.out.println("Problem beim Aufruf von pcscreenmode.setMode()");
		ex.printStackTrace();
	}
	// es sollte diese Zeit gewartet werden
	for(int i=0 ; i<1000000000 ;i++);
	try
	{
		System.out.println("----------- reset ---------------");
		resetMode() ;
	}
	catch(Exception | UnsatisfiedLinkError ex)
	{
		System.out.println("Problem beim Aufruf von pcscreenmode.resetMode()");
		ex.printStackTrace();
	}
	try
	{
		cleanupModes() ;		// Modi freigeben
	}
	catch(Exception | UnsatisfiedLinkError ex)
	{
		System.out.println("Problem beim Aufruf von pcscreenmode.initModes()");
		ex.printStackTrace();
	}
}
}
