package app.text.font;

import c.b.a.ac.util.ImageException;

/**
 * A font handle; creating one is not supported and always fails.
 */
public class FontHandle {
	/**
	 * Neither argument is read before the throw.
	 */
	public FontHandle(FontDefaults defs, long handle) {
		throw new ImageException("");
	}
}
