/*
 * Produces PNG thumbnails of image files, either streamed to a servlet response or written to a
 * file. Every createImage variant first calls getDecoderCheck, and does nothing at all when it
 * returns false. It then loads the image with JAI, computes a target size, and stretches the whole
 * source onto a new RGB canvas of that size. If asked, it draws a one-pixel border in a colour
 * parsed by Color.decode. The width/height variants cap the target at the source size, while the v
 * variants divide both sides by v.
 */
package net.ralveno.util;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.media.jai.JAI;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Thumbnail extends HttpServlet {
	
	// true when one of the available decoders for the file handles a known image format
	public static boolean getDecoderCheck(String oFile) {
		String[] oImageExtension = null;
		boolean lCheck = false;
		File file = null;
		SeekableStream oSt = null;
		String[] oDecode = null;

		// Decoder names are matched by substring, so "jpe" also covers any name containing "jpeg".
		oImageExtension = new String[5];
		oImageExtension[0] = "gif";
		oImageExtension[1] = "jpe";
		oImageExtension[2] = "png";
		oImageExtension[3] = "tiff";
		oImageExtension[4] = "bmp";

		try {
			file = new File(oFile);
			oSt = new FileSeekableStream(file);
			// The decoder names come from sniffing the stream's content, so the file's own
			// extension is never consulted.
			oDecode = ImageCodec.getDecoderNames(oSt);
			for (int i = 0; i < oDecode.length; i++) {
				for (int j = 0; j < oImageExtension.length; j++) {
					if (oDecode[i].indexOf(oImageExtension[j]) > -1) {
						lCheck = true;
						break;
					}
				}
			}
			oDecode = null;
			file = null;
			oSt.close();
			oSt = null;
		} catch (Exception e) {
			lCheck = false;
		}
		return lCheck;
	}

	public static void createImage(HttpServletRequest req,HttpServletResponse resp,String oFile,int w,int h,boolean b,String c) throws javax.servlet.ServletException,java.io.IOException
	  {
			BufferedImage image;
			int x = 0;
			int y = 0;
			javax.servlet.ServletOutputStream oOutputStream = null;
			
			if (getDecoderCheck(oFile))
			{
				// The content type is set before the output stream is obtained, so it reaches the
				// response headers.
				resp.setContentType("image/png");
				oOutputStream = resp.getOutputStream();
				image = JAI.create("fileload", oFile).getAsBufferedImage();
				x = w;
				y = h;
				// Each side is capped independently, so the image can shrink but never grow, and
				// the aspect ratio is not kept. A 50x600 source with w=100 and h=100 gives 50x100.
				if(image.getWidth() < x) { x = image.getWidth(); }
				if(image.getHeight() < y) { y = image.getHeight(); }
				BufferedImage buffImage = new BufferedImage(x, y, BufferedImage.TYPE_INT_RGB);
				Graphics2D buffGraphic = buffImage.createGraphics();
				// The canvas starts zero-filled and has no alpha channel, so any transparent
				// source pixels come out black.
				buffGraphic.drawImage(image, 0, 0, x, y, null);
				if( b ) 
				{
					// The colour string must be a number Color.decode accepts, such as "#FF0000";
					// anything else throws NumberFormatException.
					buffGraphic.setColor(java.awt.Color.decode(c));
					// drawRect covers width+1 by height+1 pixels, so subtracting one keeps the
					// border on the last column and row.
					x--;
					y--;
					buffGraphic.drawRect(0,0,x,y);
				}
				javax.imageio.ImageIO.write(buffImage,"png",oOutputStream);
				oOutputStream.close();
			}
	  }

	// v is the factor by which width and height are reduced
	public static void createImage(HttpServletRequest req,HttpServletResponse resp,String oFile,int v,boolean b,String c) throws javax.servlet.ServletException,java.io.IOException
	  {
			BufferedImage image;
			int x = 0;
			int y = 0;
			javax.servlet.ServletOutputStream oOutputStream = null;
			
			if (getDecoderCheck(oFile))
			{
				resp.setContentType("image/png");
				oOutputStream = resp.getOutputStream();
				image = JAI.create("fileload", oFile).getAsBufferedImage();
				// A zero or negative factor is treated as 1, which keeps the original size and
				// avoids dividing by zero.
				if(v <= 0) v = 1;
				
				// The division truncates, so an 800x600 source with v=3 gives 266x200.
				x = image.getWidth()/v;
				y = image.getHeight()/v;
				
				// A source narrower or shorter than v yields a zero dimension, which the
				// BufferedImage constructor rejects with IllegalArgumentException.
				BufferedImage buffImage = new BufferedImage(x, y, BufferedImage.TYPE_INT_RGB);
				Graphics2D buffGraphic = buffImage.createGraphics();
				buffGraphic.drawImage(image, 0, 0, x, y, null);
				if( b ) 
				{
					buffGraphic.setColor(java.awt.Color.decode(c));
					x--;
					y--;
					buffGraphic.drawRect(0,0,x,y);
				}
				javax.imageio.ImageIO.write(buffImage,"png",oOutputStream);
				oOutputStream.close();
			}
	  }
	  
	public static void createImage(String oFile,String oOutFile,int w,int h,boolean b,String c) throws javax.servlet.ServletException,java.io.IOException
	  {
			BufferedImage image;
			int x = 0;
			int y = 0;
			
			if (getDecoderCheck(oFile))
			{
				// The output is always PNG data, whatever extension oOutFile has.
				java.io.File oOutputFile = new java.io.File(oOutFile);
				image = JAI.create("fileload", oFile).getAsBufferedImage();
				x = w;
				y = h;
				if(image.getWidth() < x) { x = image.getWidth(); }
				if(image.getHeight() < y) { y = image.getHeight(); }
				BufferedImage buffImage = new BufferedImage(x, y, BufferedImage.TYPE_INT_RGB);
				Graphics2D buffGraphic = buffImage.createGraphics();
				buffGraphic.drawImage(image, 0, 0, x, y, null);
				if( b ) 
				{
					buffGraphic.setColor(java.awt.Color.decode(c));
					x--;
					y--;
					buffGraphic.drawRect(0,0,x,y);
				}
				// Nothing is written when the decoder check fails, so the caller cannot tell from
				// this method whether the output file was created.
				javax.imageio.ImageIO.write(buffImage,"png",oOutputFile);
			}
	  }
	  
	public static void createImage(String oFile,String oOutFile,int v,boolean b,String c) throws javax.servlet.ServletException,java.io.IOException
	  {
			BufferedImage image;
			int x = 0;
			int y = 0;
			
			if (getDecoderCheck(oFile))
			{
				java.io.File oOutputFile = new java.io.File(oOutFile);
				image = JAI.create("fileload", oFile).getAsBufferedImage();
				// The same factor rules and truncation apply as in the servlet variant above.
				if(v <= 0) v = 1;
				
				x = image.getWidth()/v;
				y = image.getHeight()/v;
				
				BufferedImage buffImage = new BufferedImage(x, y, BufferedImage.TYPE_INT_RGB);
				Graphics2D buffGraphic = buffImage.createGraphics();
				buffGraphic.drawImage(image, 0, 0, x, y, null);
				if( b ) 
				{
					buffGraphic.setColor(java.awt.Color.decode(c));
					x--;
					y--;
					buffGraphic.drawRect(0,0,x,y);
				}
				javax.imageio.ImageIO.write(buffImage,"png",oOutputFile);
			}
	  }
}
