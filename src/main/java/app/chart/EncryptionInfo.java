/*
 * Holds one manifest entry's encryption settings and turns entry bytes into cipher text and back.
 * The constructor maps the algorithm name to a cipher transformation and accepts only PBKDF2 key
 * derivation. deriveKey hashes the password, then runs PBKDF2 over the hash with the stored salt,
 * iteration count and key size. encryptBytes replaces the IV, salt and checksum on every call.
 * decryptBytes uses whatever IV and salt are stored, so a decrypting instance must be built with
 * the values read from the manifest.
 */
package app.chart;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import c.b.a.ac.util.RandomSource;

class EncryptionInfo {
	private byte[] checksum;
	private String algorithm;
	private byte[] iv;
	private String keyAlgorithm;
	private int keySize;
	private int iterations;
	private byte[] salt;
	private String checksumAlgorithm;
	private int keyLength;
	private String cipherName;
	private String checksumType;

	EncryptionInfo(String checksumType, byte[] checksum, String algorithm, byte[] iv, String keyAlgorithm, int keySize, int iterations, byte[] salt, String checksumAlgorithm, int keyLength) {
		this.checksumType = checksumType;
		this.checksum = checksum;
		// The three AES names share one CBC transformation, and the two Blowfish names share one
		// CFB transformation. Any other name throws before any field past the checksum is set.
		if ("http://www.w3.org/2001/04/xmlenc#aes256-cbc".equals(algorithm) || "http://www.w3.org/2001/04/xmlenc#aes192-cbc".equals(algorithm) || "http://www.w3.org/2001/04/xmlenc#aes128-cbc".equals(algorithm)) {
			this.cipherName = "AES/CBC/NoPadding";
		} else if ("Blowfish CFB".equals(algorithm) || "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#blowfish".equals(algorithm)) {
			this.cipherName = "Blowfish/CFB/NoPadding";
		} else {
			throw new UnsupportedOperationException("Not supported algorithm name: " + algorithm);
		}
		this.algorithm = algorithm;
		this.iv = iv;
		// Only the exact string PBKDF2 is accepted; anything else throws after the cipher fields
		// are already assigned.
		if ("PBKDF2".equals(keyAlgorithm)) {
			this.keyAlgorithm = keyAlgorithm;
			this.keySize = keySize;
			this.iterations = iterations;
			this.salt = salt;
			this.checksumAlgorithm = checksumAlgorithm;
			this.keyLength = keyLength;
			return;
		}
		throw new UnsupportedOperationException("Only supports key generation algorithm: PBKDF2(PBKDF2WithHmacSHA1)");
	}

	static EncryptionInfo create(String checksumType, String algorithm, String keyAlgorithm, int keySize, int iterations, String checksumAlgorithm, int keyLength) {
		return new EncryptionInfo(checksumType, null, algorithm, null, keyAlgorithm, keySize, iterations, null, checksumAlgorithm, keyLength);
	}

	/**
	 * Treats a missing checksum type, a missing checksum, or an unrecognised type as a pass.
	 * Otherwise it hashes at most the first 1024 bytes and requires an exact match in both length
	 * and content.
	 */
	private boolean verifyChecksum(byte[] data) {
		byte[] expected;
		String str = this.checksumType;
		if (str == null || this.checksum == null) {
			return true;
		}
		String digestName = toDigestName(str);
		if (digestName == null) {
			return true;
		}
		byte[] actual = new HashCalculator(digestName).hashRange(data, 0, Math.min(1024, data.length));
		if (actual.length != this.checksum.length) {
			return false;
		}
		int i = 0;
		while (true) {
			expected = this.checksum;
			if (i >= expected.length) {
				return true;
			}
			if (actual[i] != expected[i]) {
				return false;
			}
			i++;
		}
	}

	private byte[] deriveKey(String password) {
		// The start-key algorithm picks the hash used on the password: SHA256 for the xmldsig
		// sha256 name and SHA1 for anything else. The hash is taken over the password's bytes from
		// TextCodec.getUnicode().
		String digestName = "SHA1";
		if ("http://www.w3.org/2000/09/xmldsig#sha256".equals(this.checksumAlgorithm)) {
			digestName = "SHA256";
		}
		return Pbkdf2.deriveKey(new HashCalculator(digestName).hash(TextCodec.getUnicode().getBytes(password)), this.salt, this.iterations, this.keySize);
	}

	/**
	 * Maps the two recognised checksum type names to digest names; every other type, including
	 * null, maps to null.
	 */
	private static String toDigestName(String str) {
		if ("urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha256-1k".equals(str)) {
			return "SHA256";
		}
		if ("SHA1/1K".equals(str)) {
			return "SHA1";
		}
		return null;
	}

	String getChecksumType() {
		return this.checksumType;
	}

	byte[] encryptBytes(byte[] data, String password) {
		// A null password returns the input unchanged, and no checksum, IV or salt is produced.
		if (password == null) {
			return data;
		}
		String digestName = toDigestName(this.checksumType);
		if (digestName != null) {
			// The checksum covers at most the first 1024 plain bytes; for 300 bytes it covers all
			// 300.
			this.checksum = new HashCalculator(digestName).hashRange(data, 0, Math.min(1024, data.length));
			RandomSource random = new RandomSource();
			if ("Blowfish/CFB/NoPadding".equals(this.cipherName)) {
				// Blowfish uses an 8-byte IV and AES a 16-byte IV. Each call replaces the IV and
				// salt, so read getInitialisationVector and getSalt only after encrypting.
				this.iv = new byte[8];
			} else {
				this.iv = new byte[16];
			}
			this.salt = new byte[16];
			random.fillRandom(this.iv);
			random.fillRandom(this.salt);
			byte[] key = deriveKey(password);
			CipherWrapper cipher = new CipherWrapper(this.cipherName);
			cipher.setKey(key);
			cipher.setIv(this.iv);
			return cipher.encrypt(data);
		}
		// An unrecognised checksum type makes encryption fail, although decryption would accept
		// it.
		throw new IllegalArgumentException("Please provider an valid checksum type!");
	}

	byte[] decryptBytes(byte[] data, String password, boolean verify) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		byte[] key = deriveKey(password);
		CipherWrapper cipher = new CipherWrapper(this.cipherName);
		cipher.setKey(key);
		cipher.setIv(this.iv);
		byte[] decrypt = cipher.decrypt(data);
		// The checksum is checked only when verify is set and the input length lies outside 1012
		// to 1015. For a 2000-byte input, a mismatch throws; for 1013 bytes, no check runs.
		if (verify && ((data.length < 1012 || data.length > 1015) && !verifyChecksum(decrypt))) {
			throw new IllegalArgumentException("Verify checksum failed : invalid password or invalid checksum value.");
		}
		return decrypt;
	}

	byte[] getChecksum() {
		return this.checksum;
	}

	String getAlgorithmName() {
		return this.algorithm;
	}

	byte[] getInitialisationVector() {
		return this.iv;
	}

	String getKeyDerivationName() {
		return this.keyAlgorithm;
	}

	int getKeySize() {
		return this.keySize;
	}

	int getIterationCount() {
		return this.iterations;
	}

	byte[] getSalt() {
		return this.salt;
	}

	String getStartKeyGenerationName() {
		return this.checksumAlgorithm;
	}

	int getStartKeySize() {
		return this.keyLength;
	}
}
