/*
 * Stand-in for Java Advanced Imaging (JAI), whose jars no registry here serves: only what
 * net.ralveno.util.Thumbnail uses. The work is handed on to the JDK's javax.imageio readers.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageCodec {

	// The lower-case names of the formats whose readers recognise the stream's content, each
	// the longest name its reader gives ("jpeg" rather than "jpg", "tiff" rather than "tif").
	public static String[] getDecoderNames(SeekableStream src) throws IOException {
		List<String> oNames = new ArrayList<String>();
		ImageInputStream oIn = ImageIO.createImageInputStream(src);
		Iterator<ImageReader> oReaders = ImageIO.getImageReaders(oIn);
		while (oReaders.hasNext()) {
			String lName = "";
			for (String lFormat : oReaders.next().getOriginatingProvider().getFormatNames()) {
				if (lFormat.length() > lName.length()) {
					lName = lFormat.toLowerCase();
				}
			}
			oNames.add(lName);
		}
		oIn.close();
		return oNames.toArray(new String[oNames.size()]);
	}
}
