package app.text.layout.line;

import app.viewer.core.common.system.Tables;
import app.text.font.cache.FontCache;
import app.chart.FontInfo;
import app.image.codec.FontRegistry;

import java.util.Hashtable;

/**
 * The default {@code FontCache} implementation.
 *
 * @see FontCache
 */
public class DefaultFontCache extends FontCache {
	/**
	 * A <b>Hashtable</b> of fonts keyed by their cache keys,
	 * filled with the fonts of the system font registry.
	 */
	private static Hashtable fonts = Tables.newHashtable();
	
	static {
		// Runs once per class load. Every DefaultFontCache shares this table, so a register call
		// on one is seen by all.
		FontInfo[] sysFonts = FontRegistry.getInstance().getFonts();
		
		for (int i = 0; i < sysFonts.length; i++) {
			String key = sysFonts[i].getKey();
			// When registry fonts share a key, the one earlier in the registry's order is kept.
			if (!fonts.containsKey(key)) {
				fonts.put(key, sysFonts[i]);
			}
		}
	}
	
	public DefaultFontCache() {
		super(fonts);
	}
}
