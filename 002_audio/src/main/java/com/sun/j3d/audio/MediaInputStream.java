/*
 * Abstract filtered stream whose subclasses report their media formats and data position; it adds
 * two bulk reads, one packing bytes big-endian into ints, one filling a byte array in bounded
 * chunks.
 */
package com.sun.j3d.audio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

abstract class MediaInputStream extends FilterInputStream {

    final static protected int MAX_READ_LIMIT = 2048;
    protected Format[] formats;
    protected int formatCount;

    public MediaInputStream(InputStream in) {
	super(in);
    }

    public abstract Format[] getFormat();
    
    protected abstract void setFormat(Format format);

    public abstract long getDataPos();

    public synchronized int read(int intData[], int intDataLimit) 
	throws IOException {
	
	int l = 0;
	// A limit of 6 gives count 1: bytes 0 to 3 form intData[0], the last 2 form intData[1], and 6
	// is returned.
	int count = intDataLimit / 4;

	for (int i = 0; i < count; i++) {
	    intData[i] = 0;
	    for (int k = 0; k < 4; k++)
		intData[i] = (intData[i] << 8) | in.read();
	    l += 4;
	}
	
	if ((intDataLimit - count * 4) == 0) {
	    return l;
	}
        
	intData[count] = 0;
	for (int i = 0; i < intDataLimit - count * 4; i++){
	    intData[count] = (intData[count] << 8) | in.read();
	    l++;
	}

	return l;
    }

    /**
     * Returns the offset reached, not a count: starting at 100 and hitting end of stream after 50
     * bytes gives 150, and -1 only if nothing was read.
     */
    public synchronized int readFully(byte [] outData, int data, int dataLimit) 
	throws IOException {
	
	int totalByteAvail = 0;
	int minLimit = 0;

        // If data is greater than max allowable size for each read(),
        // limit each read() to max allowable size.
	int originData = data;
	// Requests are capped at MAX_READ_LIMIT, so 5000 bytes from offset 0 take reads of 2048, 2048
	// and 904.
	if(dataLimit - data >= MAX_READ_LIMIT) {
	    minLimit = MAX_READ_LIMIT;
	}  
	else
	    minLimit = dataLimit - data;

	try{ 
	    while (data < dataLimit) {
		int c = in.read(outData, data, minLimit);
        
		if (c == -1) {
		    if (data == originData)
			data = -1;
		    break;
		}
		data += c;
                
		// yield time slice to other threads
		Thread.yield();

		// if after reading max bytes, update read limit
		if(dataLimit - data >= MAX_READ_LIMIT)
		    minLimit = MAX_READ_LIMIT;
		else
		    minLimit = dataLimit - data;
		
	    }
	} catch(IOException iOException) { // catch for weird IOException
          throw new IOException(iOException.getMessage());
	}
    	
	return data;
    }
}
