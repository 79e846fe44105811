package com.sun.j3d.audio;

/**
 * A media format, named by its encoding.
 */
public class Format {
    String encoding;

    public Format(String encoding) {
	this.encoding = encoding;
    }

    public String getEncoding() {
	return encoding;
    }
}
