/*
 * Mutable pair of strings; the no-argument constructor leaves both fields null.
 */
package app.image.codec;

public final class StringPair {

	public String key;
	public String value;

	public StringPair(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

	public StringPair() {
		super();
	}
}
