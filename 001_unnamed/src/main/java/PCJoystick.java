public class
	PCJoystick
{
	//-----------------------------------------------------------------------
	// D A T A   M E M B E R S
	//-----------------------------------------------------------------------

	private static boolean		libraryLoaded ;	//	already loaded dll-Library?

	private int					joystickNumber ;
	private float				x,y,z,r,u,v ;
	private int					pov,buttons ;

	//-----------------------------------------------------------------------
	// E X T E R N A L   M E T H O D S
	//-----------------------------------------------------------------------

	// int getNumberOfDevices() -Returns the number of joysticks
	public native static int getNumberOfDevices() ;

	// int isAvailable(int joystickNumber) -Returns 0 if joystick is not available
	public native static int isAvailable(int joystickNumber) ;

	// int hasPOV(int joystickNumber) -Does the joystick have a POV?
	public native static int hasPOV(int joystickNumber) ;

	// int hasZ(int joystickNumber) -Does the joystick have a third axis?
	public native static int hasZ(int joystickNumber) ;

	// int hasR(int joystickNumber) -Does the joystick have a fourth axis?
	public native static int hasR(int joystickNumber) ;

	// int hasU(int joystickNumber) -Does the joystick have a fifth axis?
	public native static int hasU(int joystickNumber) ;

	// int hasV(int joystickNumber) -Does the joystick have a sixth axis?
	public native static int hasV(int joystickNumber) ;

	// int getNumberOfButtons(int joystickNumber) -Returns the available number of buttons.
	public native static int getNumberOfButtons(int joystickNumber) ;

	// long getStateBits(int joystickNumber)
	// one byte per value, lowest byte first:
	// [X][Y][Z][R][U][V][POV][buttons]
	public native static long getStateBits(int joystickNumber) ;

	//-----------------------------------------------------------------------
	// C O N S T R U C T O R S
	//-----------------------------------------------------------------------
	public			PCJoystick(int joystickNumber) throws Exception
	{
		this.joystickNumber = joystickNumber ;

		// The flag is static, so the library is loaded once for all instances. It is set only
		// after a successful load, so a failed load is tried again by the next constructor.
		if(!libraryLoaded)
		{
			try
			{
				System.loadLibrary("pcjoystick") ;
			}
			catch(Throwable th)
			{
				throw new Exception("Couldn't load pcjoystick.dll") ;
			}

			libraryLoaded = true ;
		}
		try
		{
			if(isAvailable(joystickNumber)==0)
			{
				throw new Exception("Joystick Nr. "+joystickNumber+" not available") ;
			}
		}
		catch(Throwable th)
		{
			throw new Exception("Couldn't call method from joystick.dll") ;
		}
	}

	public			PCJoystick() throws Exception
	{	this(0) ;
	}

	//-----------------------------------------------------------------------
	// M E T H O D S
	//-----------------------------------------------------------------------
	public void update()
	{
		// Getters return the values from the last update() and stay zero until the first call.
		// Each byte of the state is taken from the low end, then shifted off by 8 bits.
		long state = getStateBits(joystickNumber) ;
		int i ;
		i = (((int)state) & 0xFF) ;
		// Maps the byte 0..255 to about -1..1: 0 gives -0.992, 127 gives 0, 255 gives 1.0.
		x = (i-127f)/128f ;
		state = state>>>8 ;
		i = (((int)state) & 0xFF) ;
		y = (i-127f)/128f ;
		state = state>>>8 ;
		i = (((int)state) & 0xFF) ;
		z = (i-127f)/128f ;
		state = state>>>8 ;
		i = (((int)state) & 0xFF) ;
		r = (i-127f)/128f ;
		state = state>>>8 ;
		i = (((int)state) & 0xFF) ;
		u = (i-127f)/128f ;
		state = state>>>8 ;
		i = (((int)state) & 0xFF) ;
		v = (i-127f)/128f ;
		state = state>>>8 ;
		pov = (((int)state) & 0xFF) ;
		// POV bytes of 180 and up, and 147, all mean no direction (-1). Any other byte is doubled,
		// so 45 becomes 90.
		if(pov>=180)
			pov = -1 ;
		else if(pov==147)
			pov = -1 ;
		else
			pov *= 2 ;
		state = state>>>8 ;
		buttons = ((int)state) & 0xFFFF ;
	}

	public float	getX()
	{	return x ;
	}

	public float	getY()
	{	return y ;
	}

	public float	getZ()
	{	return z ;
	}

	public float	getR()
	{	return r ;
	}

	public float	getU()
	{	return u ;
	}

	public float	getV()
	{	return v ;
	}

	public float	getPOVX()
	{
		// With no POV direction both components are 0.
		if(pov==-1)
			return 0f ;
		else
			return (float)Math.sin(Math.toRadians(pov)) ;
	}

	public float	getPOVY()
	{

		if(pov==-1)
			return 0f ;
		else
			return (float)Math.cos(Math.toRadians(pov)) ;
	}

	public int		getButtons()
	{
		// Prints the mask on every call while any button is down.
		if(buttons!=0)
			System.out.println("Buttons:"+buttons) ;
		return buttons ;
	}

	public boolean	isButtonPressed(int button)
	{
		// Buttons count from 0 at the lowest bit, so button 2 tests mask 4.
		int b = 1<<button ;
		return (buttons&b)!=0 ;
	}
}
