/*
 * Stand-in for Java Advanced Imaging (JAI), whose jars no registry here serves: only the
 * "fileload" operation that net.ralveno.util.Thumbnail uses.
 */
package javax.media.jai;

public class JAI {

	public static RenderedOp create(String opName, Object param) {
		if (!"fileload".equalsIgnoreCase(opName)) {
			throw new IllegalArgumentException("Unsupported operation: " + opName);
		}
		return new RenderedOp(new java.io.File((String) param));
	}
}
