package app.text.font.cache;

import app.chart.FontInfo;

import java.util.Hashtable;

/**
 * A cache of {@code FontInfo} instances for efficient lookup using their
 * {@linkplain FontInfo#getKey() cache keys}.
 *
 * @see FontInfo#getKey()
 * @see app.text.layout.line.DefaultFontCache
 */
public class FontCache {
	/**
	 * The table is the one handed to the constructor. Caches built on the same table see each
	 * other's entries.
	 */
	private Hashtable entries;
	
	/**
	 * Inserts a {@code FontInfo} into the cache unless
	 * {@code key} is already present.
	 *
	 * @param key the cache key.
	 * @param font the {@code FontInfo}.
	 *
	 * @see FontInfo#getKey()
	 */
	public void register(String key, FontInfo font) {
		// The first font registered under a key wins, and later ones are ignored. Hashtable
		// rejects null keys and values.
		if (!entries.containsKey(key)) {
			entries.put(key, font);
		}
	}
	
	/**
	 * Returns a {@code boolean} value indicating whether
	 * the cache contains the {@code FontInfo} instance
	 * identified by {@code key}.
	 *
	 * @param key the cache key.
	 */
	public boolean contains(String key) {
		return entries.containsKey(key);
	}
	
	/**
	 * Returns the {@code FontInfo} instance identified by {@code key}.
	 *
	 * @param key the cache key.
	 */
	public FontInfo lookup(String key) {
		// Returns null when the key is absent.
		return (FontInfo)entries.get(key);
	}
	
	/**
	 * Creates the <b>FontCache</b>.
	 * <p>
	 * <b>Preconditions:</b>
	 * <ul>
	 *   <li>None.
	 * </ul>
	 * <p>
	 * <b>Postconditions:</b>
	 * <ul>
	 *   <li>The <b>FontCache</b> has been created.
	 * </ul>
	 */
	protected FontCache(Hashtable cache) {
		entries = cache;
	}
}
