/*
 * Describes a named source of bytes with a known size, read through openStream.
 */
package com.elmetia.io.bytes;

import java.io.IOException;
import java.io.InputStream;

public interface FileSource {
	long getSize();
	
	String getName();
	
	InputStream openStream() throws IOException;

	
}
