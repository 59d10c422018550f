/*
 * Serves an in-memory byte array as a FileSource. The size is the array length, and each
 * openStream call returns a fresh stream over the same bytes.
 */
package com.elmetia.io.bytes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BytesFile implements FileSource {
	private byte[] data;
	private String fileName;

	public BytesFile(String filename, byte[] data) {
		fileName = filename;
		this.data = data;

	}

	@Override
	public long getSize() {
		return data.length;
	}

	@Override
	public String getName() {
		return fileName;
	}

	@Override
	public InputStream openStream() throws IOException {
		return new ByteArrayInputStream(data);
	}
}
