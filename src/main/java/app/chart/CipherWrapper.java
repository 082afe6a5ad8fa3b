/*
 * Wraps a single javax.crypto Cipher built from a transformation string and uses it to encrypt or
 * decrypt whole byte arrays in one doFinal call. The key and IV are held as fields and must be set
 * before either operation, since both build their key and IV specs from them.
 */
package app.chart;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CipherWrapper {
    private String algorithm;

    private Cipher cipher;

    private byte[] iv;
    private byte[] key;

    CipherWrapper(String algorithm) {
        try {
            this.algorithm = algorithm;
            this.cipher = Cipher.getInstance(this.algorithm);
        } catch (Throwable t) {
            // Any failure, checked or not, is rethrown unchanged through sneakyThrow, so the
            // constructor declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    void setKey(byte[] key) {
        this.key = key;
    }

    void setIv(byte[] iv) {
        this.iv = iv;
    }

    byte[] encrypt(byte[] data) {
        try {
            // Character 47 is '/', so a transformation such as "AES/CBC/PKCS5Padding" yields the
            // key algorithm "AES"; a name without a slash is used whole.
            int indexOf = this.algorithm.indexOf(47);
            String str = this.algorithm;
            if (indexOf >= 0) {
                str = this.algorithm.substring(0, indexOf);
            }
            SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, str);
            // Mode 1 is Cipher.ENCRYPT_MODE; the cipher is re-initialised on every call, so one
            // wrapper can alternate between encrypting and decrypting.
            this.cipher.init(1, secretKeySpec, new IvParameterSpec(this.iv));
            return this.cipher.doFinal(data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    byte[] decrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        int indexOf = this.algorithm.indexOf(47);
        String str = this.algorithm;
        if (indexOf >= 0) {
            str = this.algorithm.substring(0, indexOf);
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, str);
        // Mode 2 is Cipher.DECRYPT_MODE; unlike encrypt, failures here surface as the declared
        // checked exceptions.
        this.cipher.init(2, secretKeySpec, new IvParameterSpec(this.iv));
        return this.cipher.doFinal(data);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
