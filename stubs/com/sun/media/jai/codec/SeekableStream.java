/*
 * Stand-in for Java Advanced Imaging (JAI), whose jars no registry here serves: only what
 * net.ralveno.util.Thumbnail uses. A stream of image bytes for ImageCodec to sniff.
 */
package com.sun.media.jai.codec;

import java.io.InputStream;

public abstract class SeekableStream extends InputStream {
}
