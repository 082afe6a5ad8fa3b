/*
 * Decodes byte chunks into a char array while keeping state between calls. Each call puts the
 * bytes left over from the previous call in front of the new ones, decodes without signalling end
 * of input, and stores whatever stays unconsumed for the next call. Malformed or unmappable input
 * becomes the charset's replacement character.
 */
package text.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class ByteToCharDecoder {

    private byte [] pending;
    private int pendingCount = 0;
    private CharsetDecoder decoder;

    public ByteToCharDecoder(Charset charset) {
        decoder = charset.newDecoder();
        decoder.onMalformedInput(CodingErrorAction.REPLACE);
        decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
    }

    /*
     * 计算存储尽可能多的字符需要的容量。
     * @param byteCount Byte来源数组的长度
     * @return 存储尽可能多的字符需要的容量
     * */
    public int estimateCharCount(int byteCount) {
        assert byteCount >= 0;
        // Multiplies the decoder's worst-case chars per byte and truncates toward zero; with a
        // maximum of 1.0, 10 bytes give 10 chars.
        return (int)((double) decoder.maxCharsPerByte() * byteCount);
    }

    /*
     * 将一个字节序列解码为一个字符的集合，并将他们存储到一个字符数组中
     * @param bytes       需要解码的字节数组。
     * @param index       需要解码的第一个字节的索引值。
     * @param size        要解码的字节数。
     * @param output      写入到的字符数组。
     * @param charIndex   开始写入的字符索引。
     * @returns 写入到字符数组中的字符个数。
     * */
    public int decode(byte[] bytes, int index, int size, char[] output, int charIndex) {

        if(output ==null || bytes == null) {
            throw new NullPointerException(output == null ? "chars":"bytes");
        }
        else if(size < 0 || charIndex < 0 ) {
            throw new IndexOutOfBoundsException((size >= 0 ? "charIndex" :"byteCount"));
        }
        else if (charIndex > output.length || size < 0 || (size + index) > bytes.length) {
            throw new IndexOutOfBoundsException((charIndex > output.length?"charIndex":"byteCount"));
        }

        // The target covers charIndex to the end of output, so len is the free room and the return
        // value is len minus what stays unused.
        int len = output.length - charIndex;
        CharBuffer target = CharBuffer.wrap(output, charIndex, len);

        ByteBuffer source = null;
        // Leftover bytes go first so that a sequence split across calls decodes whole; rewind
        // starts decoding at them.
        if(pendingCount > 0) {
            source = ByteBuffer.allocate(pendingCount + size);
            source.put(pending);
            source.put(bytes, index, size);
            ((Buffer) source).rewind();
            pending = null;
        }
        else {
            source  = ByteBuffer.wrap(bytes, index, size);
        }

        // Passing false keeps an incomplete trailing sequence in source instead of replacing it.
        CoderResult result = decoder.decode(source, target, false);

        // 如果是剩余的缓存
        pendingCount = source.remaining();
        // Unconsumed bytes, whether an incomplete tail or bytes that did not fit in output, are
        // kept for the next call.
        if(pendingCount > 0) {
            pending = new byte[pendingCount];
            source.get(pending);
        }

        if(result.isError()) {
            pendingCount = result.length();
            pending = new byte[pendingCount];
            ((Buffer) source).position(source.position() - pendingCount);
            source.get(pending);
        }
        // An overflow that wrote nothing means output could not take even one char, for example
        // charIndex equal to output.length, so it throws instead of returning 0.
        if(result.isOverflow() && target.remaining() == len) {
            throw new IllegalArgumentException("Decode Overflow: " + "insufficient space in the 'chars' array.");
        }

        return len - target.remaining();
    }
}
