/*
 * Stand-in for Java Advanced Imaging (JAI), whose jars no registry here serves: only what
 * net.ralveno.util.Thumbnail uses. Reads a file's bytes; a missing file throws IOException.
 */
package com.sun.media.jai.codec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSeekableStream extends SeekableStream {

	private RandomAccessFile oFile;

	public FileSeekableStream(File file) throws IOException {
		oFile = new RandomAccessFile(file, "r");
	}

	public int read() throws IOException {
		return oFile.read();
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return oFile.read(b, off, len);
	}

	public void close() throws IOException {
		oFile.close();
	}
}
