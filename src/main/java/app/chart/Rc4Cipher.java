/*
 * Implements the RC4 stream cipher over a ShapeText handle. textBody records the algorithm,
 * direction and mode, and listStyle holds the 256-entry permutation and its two indices. Callers
 * create a handle with createCipher, then key it with encrypt or decrypt, which store the
 * direction and run a key schedule. Only after that do encryptRange or decryptRange transform
 * bytes. A fresh handle's direction is invalid, so a range call before keying returns the
 * direction error. encrypt, decrypt and both range methods return the argument error for a null
 * handle.
 */
package app.chart;

import c.b.a.ac.util.Log;

class Rc4Cipher
{
    public static ShapeText createCipher(final RtlCipherAlgorithm rtlCipherAlgorithm, final CipherMode cipherMode) {
        ShapeText shapeText;
        if (rtlCipherAlgorithm == RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR) {
            shapeText = createCipherState(cipherMode);
        }
        else {
            Log.check(false);
            shapeText = null;
        }
        return shapeText;
    }
    
    /**
     * Only stream mode yields a handle. Any other mode returns null, which the keying and range
     * methods then report as an argument error.
     */
    private static ShapeText createCipherState(final CipherMode mode) {
        ShapeText shapeText = null;
        if (mode == CipherMode.rtl_Cipher_ModeStream) {
            shapeText = new ShapeText();
            final ResourceTriple textBody = shapeText.textBody;
            textBody.start = RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR;
            // An invalid direction marks the handle as not yet keyed. The range methods refuse to
            // run until encrypt or decrypt replaces it.
            textBody.end = CipherDirection.rtl_Cipher_DirectionInvalid;
            textBody.step = CipherMode.rtl_Cipher_ModeStream;
        }
        return shapeText;
    }
    
    public static CipherError encrypt(final ShapeText shapeText, final CipherDirection cipherDirection, final byte[] key, final int keyLength, final byte[] data, final int dataLength) {
        CipherError result;
        if (shapeText == null) {
            result = CipherError.rtl_Cipher_E_Argument;
        }
        else {
            result = encryptDirected(shapeText, cipherDirection, key, keyLength, data, dataLength);
        }
        return result;
    }
    
    public static CipherError encryptRange(final ShapeText shapeText, final byte[] input, final int inputOffset, final int length, final byte[] output, final int outputOffset, final int outputLength) {
        CipherError result;
        if (shapeText == null) {
            result = CipherError.rtl_Cipher_E_Argument;
        }
        else {
            result = encryptRangeDirected(shapeText, input, inputOffset, length, output, outputOffset, outputLength);
        }
        return result;
    }
    
    // XORs the input with the RC4 key stream
    private static CipherError crypt(final ListStyle listStyle, final byte[] input, final int inputOffset, final int length, final byte[] output, final int outputOffset, final int outputLength) {
        if (input == null || output == null) {
            return CipherError.rtl_Cipher_E_Argument;
        }
        // Length checks run before any state changes. A length of zero or less, or one larger than
        // outputLength, returns the buffer-size error; e.g. length 5 with outputLength 4 fails.
        if (length <= 0 || length > outputLength) {
            return CipherError.rtl_Cipher_E_BufferSize;
        }
        final int[] box = listStyle.state;
        for (int i = 0; i < length; ++i) {
            // x and y are read from and written back to listStyle on every byte, so consecutive
            // calls continue one key stream rather than restarting it. Splitting a buffer across
            // two calls gives the same output as one call.
            final int x = listStyle.x;
            final int y = listStyle.y;
            final int nextX = (x + 1) % 256;
            final int nextY = (y + box[nextX]) % 256;
            listStyle.x = nextX;
            listStyle.y = nextY;
            final int temp = box[nextX];
            box[nextX] = box[nextY];
            box[nextY] = temp;
            // The key-stream byte is box[(box[x] + box[y]) mod 256], taken after the swap. Because
            // XOR undoes itself, one routine serves both encryption and decryption.
            output[outputOffset + i] = (byte)((byte)(box[(box[nextX] + box[nextY]) % 256] & 0xFF) ^ input[inputOffset + i]);
        }
        return CipherError.rtl_Cipher_E_None;
    }
    
    // Key schedule that repeats the key over every block of 16 entries
    private static CipherError initKeySchedule(final ListStyle listStyle, final byte[] key, final int keyLength, final byte[] data, final int dataLength) {
        // The key must hold at least keyLength bytes. keyLength 0 is rejected here because it is
        // the modulo divisor below.
        if (keyLength <= 0 || keyLength > key.length) {
            return CipherError.rtl_Cipher_E_Argument;
        }
        final int[] box = listStyle.state;
        for (int i = 0; i < 256; ++i) {
            box[i] = i;
        }
        int swapIndex = 0;
        // j + k runs from 0 to 255 in order, so entry i is mixed with key byte i mod keyLength.
        // Example: a 5-byte key feeds key[0..4] to entries 0–4, again to 5–9, and so on.
        for (int j = 0; j < 256; j += 16) {
            for (int k = 0; k < 16; ++k) {
                swapIndex = (swapIndex + box[j + k] + (key[(j + k) % keyLength] & 0xFF)) % 256;
                final int temp = box[j + k];
                box[j + k] = box[swapIndex];
                box[swapIndex] = temp;
            }
        }
        // Resetting both indices makes the next crypt call start the key stream from its first
        // byte.
        listStyle.x = 0;
        listStyle.y = 0;
        return CipherError.rtl_Cipher_E_None;
    }
    
    public static CipherError decrypt(final ShapeText shapeText, final CipherDirection cipherDirection, final byte[] key, final int keyLength, final byte[] data, final int dataLength) {
        CipherError result;
        if (shapeText == null) {
            result = CipherError.rtl_Cipher_E_Argument;
        }
        else {
            result = decryptDirected(shapeText, cipherDirection, key, keyLength, data, dataLength);
        }
        return result;
    }
    
    public static CipherError decryptRange(final ShapeText shapeText, final byte[] input, final int inputOffset, final int length, final byte[] output, final int outputOffset, final int outputLength) {
        CipherError result;
        if (shapeText == null) {
            result = CipherError.rtl_Cipher_E_Argument;
        }
        else {
            result = decryptRangeDirected(shapeText, input, inputOffset, length, output, outputOffset, outputLength);
        }
        return result;
    }
    
    // Key schedule that repeats the key over all 256 entries
    private static CipherError initKeyStream(final ListStyle listStyle, final byte[] key, final int keyLength, final byte[] data, final int dataLength) {
        if (keyLength <= 0 || keyLength > key.length) {
            return CipherError.rtl_Cipher_E_Argument;
        }
        // keyBuffer ends up as the key repeated to 256 entries, key[i mod keyLength]. That is the
        // same byte sequence initKeySchedule uses, so both schedules build the same permutation
        // for the same key.
        final int[] keyBuffer = new int[256];
        final int[] box = listStyle.state;
        for (int i = 0; i < 256; ++i) {
            box[i] = i;
        }
        int remaining = 256;
        int filled = 0;
        // Whole copies of the key are laid down while more than keyLength slots remain. Example:
        // keyLength 100 makes two copies filling 200 slots, and the loop below adds the last 56
        // bytes.
        while (remaining > keyLength) {
            for (int j = 0; j < keyLength; ++j) {
                keyBuffer[filled + j] = key[j];
            }
            filled += keyLength;
            remaining -= keyLength;
        }
        for (int k = 0; k < remaining; ++k) {
            keyBuffer[filled + k] = key[k];
        }
        int swapIndex = 0;
        for (int l = 0; l < 256; ++l) {
            // The 0xFF mask turns the signed key bytes stored above into 0..255.
            swapIndex = (swapIndex + (box[l] & 0xFF) + (keyBuffer[l] & 0xFF)) % 256;
            final int temp = box[l];
            box[l] = box[swapIndex];
            box[swapIndex] = temp;
        }
        listStyle.x = 0;
        listStyle.y = 0;
        return CipherError.rtl_Cipher_E_None;
    }
    
    private static CipherError encryptDirected(final ShapeText shapeText, final CipherDirection direction, final byte[] key, final int keyLength, final byte[] data, final int dataLength) {
        CipherError cipherError = null;
        // Checks run in order: a null handle or key, then a wrong algorithm, then an invalid
        // direction. Only when all of them pass is the direction stored and the permutation
        // rebuilt.
        if (shapeText == null || key == null) {
            cipherError = CipherError.rtl_Cipher_E_Argument;
        }
        else if (shapeText.textBody.start != RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR) {
            cipherError = CipherError.rtl_Cipher_E_Algorithm;
        }
        else if (direction == CipherDirection.rtl_Cipher_DirectionInvalid) {
            cipherError = CipherError.rtl_Cipher_E_Direction;
        }
        else {
            shapeText.textBody.end = direction;
            cipherError = initKeySchedule(shapeText.listStyle, key, keyLength, data, dataLength);
        }
        return cipherError;
    }
    
    private static CipherError encryptRangeDirected(final ShapeText shapeText, final byte[] input, final int inputOffset, final int length, final byte[] output, final int outputOffset, final int outputLength) {
        CipherError cipherError = null;
        if (shapeText == null) {
            cipherError = CipherError.rtl_Cipher_E_Argument;
        }
        else if (shapeText.textBody.start != RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR) {
            cipherError = CipherError.rtl_Cipher_E_Algorithm;
        }
        else if (shapeText.textBody.end == CipherDirection.rtl_Cipher_DirectionInvalid) {
            cipherError = CipherError.rtl_Cipher_E_Direction;
        }
        else {
            cipherError = crypt(shapeText.listStyle, input, inputOffset, length, output, outputOffset, outputLength);
        }
        return cipherError;
    }
    
    private static CipherError decryptDirected(final ShapeText shapeText, final CipherDirection direction, final byte[] key, final int keyLength, final byte[] data, final int dataLength) {
        CipherError cipherError = null;
        if (shapeText == null || key == null) {
            cipherError = CipherError.rtl_Cipher_E_Argument;
        }
        else if (shapeText.textBody.start != RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR) {
            cipherError = CipherError.rtl_Cipher_E_Algorithm;
        }
        else if (direction == CipherDirection.rtl_Cipher_DirectionInvalid) {
            cipherError = CipherError.rtl_Cipher_E_Direction;
        }
        else {
            shapeText.textBody.end = direction;
            // Decryption keys with initKeyStream, whose permutation matches initKeySchedule's for
            // the same key. So decryptRange reverses encryptRange when both handles start from the
            // same key.
            cipherError = initKeyStream(shapeText.listStyle, key, keyLength, data, dataLength);
        }
        return cipherError;
    }
    
    private static CipherError decryptRangeDirected(final ShapeText shapeText, final byte[] input, final int inputOffset, final int length, final byte[] output, final int outputOffset, final int outputLength) {
        CipherError cipherError = null;
        if (shapeText == null) {
            cipherError = CipherError.rtl_Cipher_E_Argument;
        }
        else if (shapeText.textBody.start != RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR) {
            cipherError = CipherError.rtl_Cipher_E_Algorithm;
        }
        else if (shapeText.textBody.end == CipherDirection.rtl_Cipher_DirectionInvalid) {
            cipherError = CipherError.rtl_Cipher_E_Direction;
        }
        else {
            // This is the same crypt call encryptRangeDirected makes. The direction is checked
            // only for validity, not compared with the one used for keying.
            cipherError = crypt(shapeText.listStyle, input, inputOffset, length, output, outputOffset, outputLength);
        }
        return cipherError;
    }
}
