/*
 * Reads and writes length-prefixed strings in byte arrays. A string is stored as single-byte codes
 * when every char fits one byte, and as two bytes per char otherwise. encodeString and encodeChars
 * produce the codes by encoding through TextCodec and narrowing when every odd byte is zero. The
 * writers add a 16-bit char count and a flag byte, 0 for single width and 1 for double width. The
 * readers reverse this, widening single-byte codes back into pairs with a zero odd byte before
 * decoding. Methods taking an int array treat element 0 as a cursor and advance it past what they
 * read or write.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;

class StringCodec {

	/**
     * 获取格式化字符串的长度
     *
     * @param str 字符串
     * @return int
     */
	static int sizeOf(String str) {
        // Size of the flag byte plus the codes: "abc" gives 4, two chars needing two bytes each
        // give 5, and empty gives 1, matching writeFlaggedString.
        if (str == null) {
            return 0;
        }

        boolean isAscii = isAscii(str);
        int n = str.length();

        if (!isAscii) {
            n *= 2;
        }

        return n + 1;
    }

	/**
     * write string data to bytes<br>
     * one byte per char is written if every char fits in a single byte<br>
     *
     * @param bytes bytes
     * @param start start
     * @param str str
     * @return int
     */
	static int writeString(byte[] bytes, int start, String str) {
        // Empty or null text writes a zero count and a zero flag in three bytes. For "abc" it
        // writes count 3, flag 0 and three codes, and returns 6.
        if (StringUtils.isEmpty(str)) {
            bytes[start] = 0;
            bytes[start + 1] = 0;
            bytes[start + 2] = 0;
            return 3;
        }

        byte[] codes = StringCodec.encodeString(str);
        System.arraycopy(ByteReader.toBytes((short) str.length()), 0,
                bytes, start, 2);

        start += 2;
        // encodeString returns one byte per char only in the narrow form, so equal lengths mean
        // single width.
        boolean singleByte = codes.length == str.length();

        bytes[start++] = (byte) (singleByte ? 0 : 1);
        System.arraycopy(codes, 0, bytes, start, codes.length);

        return codes.length + 3;
    }

	static int writeRawString(byte[] bytes, int start, byte[] codes, String str) {
        // The caller supplies the codes. An empty string writes nothing but still reports 3 bytes.
        if (str.length() == 0) return 3;

        System.arraycopy(ByteReader.toBytes((short) str.length()), 0,
                bytes, start, 2);

        start += 2;
        boolean singleByte = codes.length == str.length();

        bytes[start++] = (byte) (singleByte ? 0 : 1);
        System.arraycopy(codes, 0, bytes, start, codes.length);

        return codes.length + 3;
    }

	/**
	 * Null writes the count 0xFFFF and returns 2. Otherwise the count is followed by a flagged
	 * string, so "ab" returns 2 + 3 = 5 and moves the cursor by 5.
	 */
	static int writeCountedString(byte[] bytes, int[] bff, String str) {
        int m = 2;

        if (str == null) {
            bytes[bff[0]++] = (byte) 255;
            bytes[bff[0]++] = (byte) 255;
        } else {
            System.arraycopy(ByteReader.toBytes((short) str.length()), 0,
                    bytes, bff[0], 2);

            bff[0] += 2;
            int n = writeFlaggedString(bytes, bff[0], str);
            bff[0] += n;
            m += n;
        }

        return m;
    }

	static String readStringAt(byte[] bytes, int[] start) {
        // A zero count returns null and skips three bytes, matching the form writeString uses for
        // empty text. Flag 1 decodes two bytes per char; any other flag widens one byte per char.
        // The cursor moves by 3 + len, or by 3 + 2 * len for double width.
        int len = ByteReader.readShort(bytes, start[0]) & 0xFFFF;
        String text;

        if (len == 0) {
            start[0] += 3;
            return null;
        }

        if (bytes[2 + start[0]] == 1) {
            text = TextCodec.instance().decode(
                    bytes, 3 + start[0], len * 2);
            start[0] += 3 + len * 2;
        } else {
            byte[] tmp = new byte[len * 2];

            for (int i = 0; i < len; i++) {
                tmp[i * 2] = bytes[start[0] + 3 + i];
            }
            text = TextCodec.instance().decode(tmp, 0, tmp.length);
            start[0] += 3 + len;
        }

        return text;
    }

	static String readStringAdvance(byte[] bytes, int[] start) {
        // Same layout and cursor movement as readStringAt, computed in a local variable and stored
        // once at the end.
        int s = start[0];
        String text;
        int len = ByteReader.readShort(bytes, s) & 0xFFFF;

        if (len == 0) {
            s += 3;
            start[0] = s;
            return null;
        }

        if (bytes[2 + s] == 1) {
            // len becomes the byte count here, so the final cursor step covers both widths.
            len *= 2;
            text = TextCodec.instance().decode(bytes, 3 +
                    s, len);
        } else {
            byte[] tmp = new byte[len * 2];

            for (int i = 0; i < len; i++) {
                tmp[i * 2] = bytes[s + 3 + i];
            }
            text = TextCodec.instance().decode(tmp, 0, tmp.length);
        }

        start[0] = 3 + len + s;
        return text;
    }

	/**
	 * Reads at a fixed offset, with no cursor and no null case; a zero count decodes an empty
	 * buffer.
	 */
	static String readString(byte[] bytes, int start) {
        int len = ByteReader.readShort(bytes, start) & 0xFFFF;
        String text;

        if (bytes[2 + start] == 1) {
            text = TextCodec.instance().decode(bytes,
                    3 + start, len * 2);
        } else {
            byte[] tmp = new byte[len * 2];

            for (int i = 0; i < len; i++) {
                tmp[i * 2] = bytes[start + 3 + i];
            }

            text = TextCodec.instance().decode(tmp, 0, tmp.length);
        }

        return text;
    }

	/**
	 * Always widens: nchar bytes from start become pairs, and no count or flag is read.
	 */
	static String decodeUnicode(byte[] bytes, int start, int nchar) {
        byte[] tmp = new byte[nchar * 2];

        for (int i = 0; i < nchar; i++) {
            tmp[i * 2] = bytes[start + i];
        }

        return TextCodec.instance().decodeBytes(tmp);
    }

	/**
	 * nchar is a char count; double width reads 2 * nchar bytes.
	 */
	static String decodeString(byte[] bytes, int start,
                                     boolean singleByte, int nchar) {
        String text;

        if (!singleByte) {
            text = TextCodec.instance().decode(bytes, start, nchar * 2);
        } else {
            byte[] tmp = new byte[nchar * 2];

            for (int i = 0; i < nchar; i++) {
                tmp[i * 2] = bytes[start + i];
            }
            text = TextCodec.instance().decode(tmp, 0, tmp.length);
        }
        return text;
    }

	/**
	 * The flag byte comes first, with no count; the caller supplies nchar. The cursor moves by 1 +
	 * nchar, or by 1 + 2 * nchar for double width.
	 */
	static String readFixedString(byte[] bytes, int[] start, int nchar) {
        boolean sb = bytes[start[0]] == 0;

        start[0]++;
        String c = StringCodec.decodeString(bytes, start[0], sb, nchar);
        start[0] += nchar;

        if (!sb) {
            start[0] += nchar;
        }

        return c;
    }

	/**
     * read string to bytes<br>
     * if every char fits in one byte, use single byte<br>
     *
     * @param cc     cc
     * @param offset 偏移量
     * @param len    字符长度
     * @return byte[]
     */
	static byte[] encodeChars(char[] cc, int offset, int len) {
        // A length below 1 returns null rather than an empty array.
        if (len < 1) {
            return null;
        }

        byte[] bff = TextCodec.instance().encodeChars(cc, offset, len);
        boolean ascii = true;

        for (int i = 0; i < bff.length / 2; i++) {
            if (bff[i * 2 + 1] != 0) {
                ascii = false;
                break;
            }
        }

        if (!ascii) {
            return bff;
        }

        byte[] ff = new byte[bff.length / 2];
        for (int i = 0; i < bff.length / 2; i++) {
            ff[i] = bff[i * 2];
        }
        return ff;
    }


	static int writeFlaggedString(byte[] bytes, int start, String str) {
        byte[] codes = StringCodec.encodeString(str);

        if (codes == null) {
            bytes[start] = 0;
        } else {
            boolean sb = codes.length == str.length();
            bytes[start] = (byte) (sb ? 0 : 1);
            System.arraycopy(codes, 0, bytes, start + 1, codes.length);
        }

        return (codes == null) ? 1 : codes.length + 1;
    }

	/**
	 * Same result and cursor movement as readFixedString.
	 */
	static String readPaddedString(byte[] bytes, int[] start, int nchar) {
        int s = start[0];
        boolean singleByte = bytes[s++] == 0;
        String c = decodeString(bytes, s, singleByte, nchar);
        s += nchar;

        if (!singleByte) {
            s += nchar;
        }

        start[0] = s;

        return c;
    }

	static boolean isSingleByte(String str) {
        return isAscii(str);
    }

	static byte[] encode(String str) {
        return encodeString(str);
    }

	/**
	 * Null and empty count as single width. The test is on the encoded odd bytes, so any char
	 * whose odd byte is zero passes.
	 */
	static boolean isAscii(String str) {
        boolean ascii = true;

        if (str == null || "".equals(str)) {
            return ascii;
        }

        byte[] bff = TextCodec.instance().encode(str);

        for (int i = 0; i < bff.length / 2; i++) {
            if (bff[i * 2 + 1] != 0) {
                ascii = false;
                break;
            }
        }

        return ascii;
    }

	/**
	 * Null or empty text gives null, which writeFlaggedString writes as a lone zero flag.
	 */
	static byte[] encodeString(String str) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }

        byte[] bff = TextCodec.instance().encode(str);
        boolean ascii = true;

        for (int i = 0; i < bff.length / 2; i++) {
            if (bff[i * 2 + 1] != 0) {
                ascii = false;
                break;
            }
        }

        if (!ascii) return bff;

        byte[] ff = new byte[bff.length / 2];
        for (int i = 0; i < bff.length / 2; i++) {
            ff[i] = bff[i * 2];
        }
        return ff;
    }
}
