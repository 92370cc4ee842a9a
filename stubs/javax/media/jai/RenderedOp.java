/*
 * Stand-in for Java Advanced Imaging (JAI), whose jars no registry here serves: the result of
 * JAI.create("fileload", path), decoded by the JDK's javax.imageio when asked for.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class RenderedOp {

	private File oFile;

	RenderedOp(File file) {
		oFile = file;
	}

	public BufferedImage getAsBufferedImage() {
		try {
			BufferedImage image = ImageIO.read(oFile);
			if (image == null) {
				throw new IllegalArgumentException("No decoder for " + oFile);
			}
			return image;
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read " + oFile, e);
		}
	}
}
