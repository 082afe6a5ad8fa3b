package app.chart;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * RC4 encryption with the CryptoAPI key derivation (record 47, version 2 or 3, or 4): the base
 * hash is SHA-1 of the salt and the UTF-16LE password; the key of 1024-byte block n is SHA-1 of
 * the base hash and n (4 bytes, little endian), cut to the key size (a 40-bit key is padded with
 * zeros to 16 bytes).
 */
class RecordData extends RecordCopier.BlockDecryptor {
    private final byte[] baseHash;
    private final int keyBytes;
    /** The crypto provider's name, its type and the key size as the record gives them. */
    final String cspName;
    final long providerType;
    final long keySize;
    final byte[] salt;
    /** The verifier and its hash as the record holds them (encrypted), kept by verify. */
    byte[] encryptedVerifier;
    byte[] encryptedVerifierHash;
    private final long hashAlgorithm;
    private final long algorithm;

    RecordData(String password, byte[] salt, String provider, long providerType, long flags,
            long hashAlgorithm, long algorithm, long keySize) {
        byte[] pass = password.getBytes(StandardCharsets.UTF_16LE);
        byte[] input = Arrays.copyOf(salt, salt.length + pass.length);
        System.arraycopy(pass, 0, input, salt.length, pass.length);
        this.baseHash = sha1(input);
        this.keyBytes = keySize == 0 ? 5 : (int) (keySize / 8);
        this.cspName = provider;
        this.providerType = providerType;
        this.keySize = keySize;
        this.salt = salt.clone();
        this.hashAlgorithm = hashAlgorithm;
        this.algorithm = algorithm;
    }

    /** The password key (SHA-1 of the salt and the password) each block's key is made from. */
    byte[] getBaseHash() {
        return baseHash.clone();
    }

    /** The key size in bits (40 when the record gave none). */
    int getKeyBits() {
        return keyBytes * 8;
    }

    /** True when the decrypted verifier hashes (SHA-1) to the decrypted verifier hash. */
    boolean verify(byte[] verifier, byte[] verifierHash) {
        this.encryptedVerifier = verifier;
        this.encryptedVerifierHash = verifierHash;
        ShapeText check = startBlock(0);
        byte[] plainVerifier = new byte[verifier.length];
        byte[] plainHash = new byte[verifierHash.length];
        Rc4Cipher.decryptRange(check, verifier, 0, verifier.length, plainVerifier, 0, verifier.length);
        Rc4Cipher.decryptRange(check, verifierHash, 0, verifierHash.length, plainHash, 0, verifierHash.length);
        byte[] expected = sha1(plainVerifier);
        return MessageDigest.isEqual(expected, Arrays.copyOf(plainHash, expected.length));
    }

    @Override
    ShapeText startBlock(int block) {
        byte[] input = Arrays.copyOf(baseHash, baseHash.length + 4);
        for (int i = 0; i < 4; i++) {
            input[baseHash.length + i] = (byte) (block >>> (8 * i));
        }
        byte[] key = Arrays.copyOf(sha1(input), keyBytes == 5 ? 16 : keyBytes);
        if (keyBytes == 5) {
            Arrays.fill(key, 5, 16, (byte) 0);
        }
        return rc4(key);
    }

    private static byte[] sha1(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
