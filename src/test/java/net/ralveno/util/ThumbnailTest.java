/*
 * Tests Thumbnail by writing solid blue source images into a per-test temporary directory, passing
 * them through the file-to-file and servlet-response overloads of createImage, and decoding the
 * result. source builds each input and assertThumbnail checks the output's PNG signature, size and
 * edge and centre colours. Sizes come from a fixed width and height cap or from dividing by a
 * factor.
 */
package net.ralveno.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class ThumbnailTest {

	/**
	 * JUnit makes a fresh directory for each test, so reusing names such as out.png cannot clash
	 * between tests.
	 */
	@TempDir
	File oDir;

	// a solid blue image of the given size, written in the given format
	private String source(int w, int h, String format) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, w, h);
		// The name holds size and format, so one test's sources of different formats never
		// overwrite each other.
		File file = new File(oDir, w + "x" + h + "." + format);
		ImageIO.write(image, format, file);
		return file.getPath();
	}

	// PNG data of size w x h, blue inside, with a red border when b is true
	private void assertThumbnail(byte[] data, int w, int h, boolean b) throws IOException {
		// Bytes 1 to 3 of the PNG signature spell "PNG"; byte 0 is not ASCII. A file named out.jpg
		// is still expected to hold PNG data.
		assertEquals("PNG", new String(data, 1, 3, "US-ASCII"));
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		assertEquals(w, image.getWidth());
		assertEquals(h, image.getHeight());
		// Three edge points (top-left corner, middle of the right edge, middle of the bottom edge)
		// must carry the border colour; for 50x100 these are (0,0), (49,50) and (25,99), with the
		// centre (25,50) blue.
		int lEdge = (b ? Color.RED : Color.BLUE).getRGB();
		assertEquals(lEdge, image.getRGB(0, 0));
		assertEquals(lEdge, image.getRGB(w - 1, h / 2));
		assertEquals(lEdge, image.getRGB(w / 2, h - 1));
		assertEquals(Color.BLUE.getRGB(), image.getRGB(w / 2, h / 2));
	}

	@Test
	void decoderCheckKnowsEachFormat() throws IOException {
		for (String lFormat : new String[] {"gif", "jpeg", "png", "tiff", "bmp"}) {
			File file = new File(source(8, 8, lFormat)).getCanonicalFile();
			assertTrue(Thumbnail.getDecoderCheck(file.getPath()), lFormat);
			// the sniffed file is closed again (where /proc/self/fd lists the open files)
			File[] fds = new File("/proc/self/fd").listFiles();
			// Where /proc/self/fd does not exist, listFiles returns null and the check is skipped.
			for (int i = 0; fds != null && i < fds.length; i++) {
				assertNotEquals(file, fds[i].getCanonicalFile(), lFormat);
			}
		}
	}

	@Test
	void failedCheckDoesNothing() throws Exception {
		File text = new File(oDir, "text.png");
		Files.write(text.toPath(), "not an image".getBytes("US-ASCII"));
		File out = new File(oDir, "out.png");
		// The content is text despite the .png name, so no output file may be written.
		Thumbnail.createImage(text.getPath(), out.getPath(), 10, 10, true, "#FF0000");
		assertFalse(out.exists());

		MockHttpServletResponse resp = new MockHttpServletResponse();
		String missing = new File(oDir, "missing.png").getPath();
		Thumbnail.createImage(new MockHttpServletRequest(), resp, missing, 2, true, "#FF0000");
		assertNull(resp.getContentType());
		assertEquals(0, resp.getContentAsByteArray().length);
	}

	@Test
	void responseCapsEachSide() throws Exception {
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// Each side is capped on its own: width 50 is under 100 and stays, height 600 drops to
		// 100, so the 1:12 ratio becomes 1:2.
		Thumbnail.createImage(new MockHttpServletRequest(), resp, source(50, 600, "png"), 100, 100, true, "#FF0000");
		assertEquals("image/png", resp.getContentType());
		assertThumbnail(resp.getContentAsByteArray(), 50, 100, true);
	}

	@Test
	void responseDividesAndTruncates() throws Exception {
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// 800 / 3 is 266.67, truncated to 266; 600 / 3 is exactly 200.
		Thumbnail.createImage(new MockHttpServletRequest(), resp, source(800, 600, "png"), 3, true, "#FF0000");
		assertEquals("image/png", resp.getContentType());
		assertThumbnail(resp.getContentAsByteArray(), 266, 200, true);
	}

	@Test
	void fileCapsEachSide() throws Exception {
		File out = new File(oDir, "out.jpg");
		Thumbnail.createImage(source(200, 100, "png"), out.getPath(), 80, 60, true, "#FF0000");
		assertThumbnail(Files.readAllBytes(out.toPath()), 80, 60, true);
	}

	@Test
	void fileDividesByFactor() throws Exception {
		File out = new File(oDir, "out.png");
		Thumbnail.createImage(source(90, 60, "gif"), out.getPath(), 3, true, "#FF0000");
		assertThumbnail(Files.readAllBytes(out.toPath()), 30, 20, true);
	}

	@Test
	void factorOfZeroKeepsSourceSize() throws Exception {
		File out = new File(oDir, "out.png");
		// With the border off, a null colour is accepted and the edges stay blue.
		Thumbnail.createImage(source(30, 20, "png"), out.getPath(), 0, false, null);
		assertThumbnail(Files.readAllBytes(out.toPath()), 30, 20, false);
	}

	@Test
	void undecodableColourThrows() throws Exception {
		final String file = source(10, 10, "png");
		final String out = new File(oDir, "out.png").getPath();
		// "red" is not a hex colour code, so parsing it fails.
		assertThrows(NumberFormatException.class, () -> Thumbnail.createImage(file, out, 5, 5, true, "red"));
	}
}
