/*
 * Stand-in for Java Advanced Imaging (JAI), whose jars no registry here serves: only the type
 * that net.ralveno.util.Thumbnail declares.
 */
package com.sun.media.jai.codec;

public interface ImageDecoder {
}
