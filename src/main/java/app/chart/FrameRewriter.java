/*
 * Rewrites a buffer of opcode-tagged records into a new byte array. Most records are copied byte
 * for byte, but the rewrite also inserts marker bytes, widens single-byte text to two bytes per
 * character and drops some record variants. rewriteFrames is the entry point: it creates one
 * ByteVector for the main records and, when pos is -1 and bytes follow the length-prefixed area, a
 * second one for that trailing section, then runs copyInstructions over the main area.
 * copyInstructions dispatches on each opcode, recurses into nested blocks and patches their
 * lengths afterwards, hands fixed-size headers to writeFrameHeader and writeFrameDeltas, and
 * threads a cursor into the trailing section through writeVerificationTypes. translation and
 * visibility only choose which marker bytes follow an offset or byte pair; the copied offsets
 * themselves are not changed.
 */
package app.chart;

import app.chart.common.util.ByteReader;

/**
 * Holds only static helpers, so all working state travels through parameters and the cursor array
 * that copyInstructions returns.
 */
class FrameRewriter {

    /**
     * Converts one block of the trailing section starting at pos and returns the position just
     * past it. copyInstructions keeps that value as its trailing cursor, so each call consumes the
     * next block. The block header is one unsigned count byte and a 16-bit count, each stored
     * minus one. The output gives the second count and then the first as four-byte values from
     * ByteReader.toBytes, followed by stack times locals converted entries.
     */
    private static int writeVerificationTypes(byte[] b, int pos, ByteVector out) {
        // Example: a header byte of 1 followed by a short of 2 gives locals 2 and stack 3, so six
        // entries are read.
        int locals = (b[pos] & 0xff) + 1;
        int stack = ((ByteReader.readShort(b, pos + 1) & 0xFFFF) + 1);
        pos += 3;
        byte[] locs = ByteReader.toBytes(stack);
        out.write(locs, 0, 4);
        locs = ByteReader.toBytes(locals);
        out.write(locs, 0, 4);
        // Every entry takes nine input bytes except tag 2, whose size depends on its text; an
        // unrecognised tag writes nothing and leaves pos unchanged.
        for (int i = 0; i < stack; ++i) {
            for (int j = 0; j < locals; ++j) {
                int tt = b[pos];
                switch (tt) {
                    // Tag 16 keeps only the byte after the tag, framed as 4, that byte, 3.
                    case 16:
                        out.write((byte) 4);
                        out.write(b[pos + 1]);
                        out.write(3);
                        pos += 9;
                        break;
                    // Tag 0 becomes the byte 1 followed by a write of 2, discarding the eight
                    // payload bytes.
                    case 0:
                        out.write((byte) 1);
                        out.write(2);
                        pos += 9;
                        break;
                    // Tag 1 keeps its eight payload bytes verbatim behind a 0 tag.
                    case 1:
                        pos++;
                        out.write((byte) 0);
                        out.write(b, pos, 8);
                        pos += 8;
                        break;
                    // Tag 2 carries text: a 16-bit character count, a flag byte, then the
                    // characters, one byte each when the flag is 0 and two bytes each otherwise.
                    case 2:
                        pos++;
                        int len = ByteReader.readShort(b, pos) & 0xFFFF;
                        out.write((byte) 1);
                        if (len != 0) {
                            String utf8;
                            // With count 3 and flag 0, three bytes are decoded and pos moves 6
                            // past the count field; with a non-zero flag, six bytes are decoded
                            // and pos moves 9.
                            if (b[pos + 2] == 0) {
                                utf8 = TextCodec.getSingleByte().decode(b, pos + 3, len);
                                pos += len + 3;
                            }
                            else {
                                TextCodec utf16LE = TextCodec.getUtf16();
                                utf8 = utf16LE.decode(b, pos + 3, len * 2);
                                pos += 2 * len + 3;
                            }
                            // Either way the output holds the first two bytes of toBytes(count)
                            // and then exactly 2 * count bytes of the TextCodec.getUtf16()
                            // encoding, so both input forms end up at two bytes per character.
                            locs = ByteReader.toBytes(len);
                            out.write(locs, 0, 2);
                            byte[] utf16LE2 = TextCodec.getUtf16().encode(utf8);
                            out.write(utf16LE2, 0, 2 * len);
                            break;
                        }
                        // An empty string skips its count and flag bytes and emits a write of 2 in
                        // place of a count.
                        out.write(2);
                        pos += 3;
                        break;
                    // Tag 4 keeps only the byte after the tag, behind a 2.
                    case 4:
                        out.write((byte) 2);
                        out.write(b[pos + 1]);
                        pos += 9;
                        break;
                }
            }
        }
        // The caller stores this as its new last.
        return pos;
    }

    /**
     * Copies a four-byte header (a 16-bit offset, a byte and a flag byte) and decides which marker
     * follows the offset. Bit 0x80 of the flag byte enables the overflow check on the offset, and
     * bit 0x40 enables the check on the byte at pos + 2. When a check is off, the plain form is
     * written.
     */
    private static void writeFrameHeader(byte[] src, int pos, ByteVector out, int translation, int visibility) {
        boolean stackMap = (src[pos + 3] & 0xFF & 0x80) == 0;
        boolean visible = (src[pos + 3] & 0xFF & 0x40) == 0;
        int offset = ByteReader.readShort(src, pos) & 0xFFFF;
        // Example: offset 65000 with translation 1000 gives 66000, which is above 65535, so with
        // bit 0x80 set the offset is followed by the byte 15 and a write of 1; otherwise it is
        // followed by a write of 2. The offset bytes are copied unchanged in both branches.
        if (!stackMap && offset + translation > 65535) {
            out.write(src, pos, 2);
            out.write((byte) 15);
            out.write(1);
        }
        else {
            out.write(src, pos, 2);
            out.write(2);
        }
        // When the byte plus visibility would pass 255 and bit 0x40 is set, the byte is kept and
        // the flag byte has its low six bits forced on with 0x3F; its top two bits are preserved.
        if (!visible && (src[pos + 2] & 0xFF) + visibility > 255) {
            out.write(src[pos + 2]);
            out.write((byte) (src[pos + 3] & 0xFF | 0x3F));
        }
        else {
            out.write(src, pos + 2, 2);
        }
    }

    /**
     * With pos -1, the buffer starts with an unsigned 16-bit length L: bytes 2 to L + 1 hold the
     * records, and anything from L + 2 on is the trailing section. Any other pos copies records
     * from pos to the end of b and returns just the copied bytes.
     */
    public static byte[] rewriteFrames(byte[] b, int pos, int translation, int visibility, boolean writeWides, ByteDecoder decodeWides) {
        int last = b.length;
        ByteVector vec;
        ByteVector vecWides = null;
        boolean isStart = false;
        if (pos == -1) {
            // Example: for a 20-byte b starting with L = 10, the records span bytes 2 to 11, last
            // is 12, and the 8 bytes from 12 on form the trailing section with its own vector.
            int startOffset = ByteReader.readShort(b, 0) & 0xFFFF;
            last = startOffset + 2;
            vec = new ByteVector(startOffset * 2);
            if (last != b.length) {
                vecWides = new ByteVector(b.length - last);
            }
            pos = 2;
            isStart = true;
        }
        else {
            vec = new ByteVector(last * 2);
        }
        // end and the trailing cursor both start at last, so the main pass stops where the
        // trailing section begins; the returned cursors are not needed because the trailing output
        // already sits in vecWides.
        copyInstructions(b, pos, last, last, vec, vecWides, translation, visibility, writeWides, decodeWides);
        int vsize = vec.size();
        byte[] finalBytes;
        if (isStart) {
            // The layout is four size bytes, the main output, four size bytes, then the trailing
            // output. With no trailing section, the final four bytes stay zero because Java
            // zero-fills new arrays.
            finalBytes = new byte[4 + vsize + 4 + (vecWides == null ? 0 : vecWides.size())];
            byte[] offsetBytes = ByteReader.toBytes(vec.size());
            System.arraycopy(offsetBytes, 0, finalBytes, 0, 4);
            vec.writeTo(finalBytes, 4);
            // last is reused here as the write offset of the second size field.
            last = 4 + vec.size();
            if (vecWides != null) {
                offsetBytes = ByteReader.toBytes(vecWides.size());
                System.arraycopy(offsetBytes, 0, finalBytes, last, 4);
                vecWides.writeTo(finalBytes, last + 4);
            }
        }
        else {
            // Without the length prefix, no sizes or trailing output are added.
            finalBytes = new byte[vsize];
            vec.writeTo(finalBytes, 0);
        }
        return finalBytes;
    }

    /**
     * Copies records from pos until pos reaches end and returns {pos, last}, where last is the
     * trailing-section cursor after any calls to writeVerificationTypes. It runs once over the
     * whole area and recursively over each nested block, so both cursors must flow back out
     * through the returned array. Each case advances pos by the input size of its record,
     * independent of how many bytes it writes.
     */
    private static int[] copyInstructions(byte[] b, int pos, int last, int end, ByteVector vec, ByteVector vecWides, int translation, int visibility, boolean writeWides, ByteDecoder decodeWides) {
        while (true) {
            // A record that runs past end leaves pos beyond it, and the caller receives that pos
            // rather than end.
            if (pos >= end) {
                return new int[]{pos, last};
            }
            // Opcodes are read as signed bytes, so values of 128 and above fall to the default
            // case.
            int bcode = b[pos];
            // Only case 25 changes len; the other cases use fixed sizes.
            int len = 4;
            switch (bcode) {
                // These five-byte records gain a write of 2 after their first three bytes.
                case 1:
                case 2:
                case 36:
                case 42:
                case 68:
                case 74:
                case 100:
                case 106: {
                    vec.write(b, pos, 3);
                    vec.write(2);
                    vec.write(b, pos + 3, 2);
                    pos += 5;
                    continue;
                }
                // Text record: byte 1 is the character count and byte 2 a width flag. In all three
                // branches the output's third byte is 0 and the characters are stored two bytes
                // each.
                case 23: {
                    int code = b[pos + 1];
                    // An empty string keeps its two leading bytes and a 0 flag, consuming three
                    // input bytes.
                    if (code == 0) {
                        vec.write(b, pos, 2);
                        vec.write((byte) 0);
                        pos += 3;
                        continue;
                    }
                    if (b[pos + 2] == 0) {
                        // widen single-byte characters to two bytes each
                        vec.write(b, pos, 3);
                        int count = code & 0xFF;
                        byte[] bb = new byte[2 * count];
                        // bb is zero-filled, so each odd slot stays 0; with count 2 and input
                        // bytes x, y the output is x, 0, y, 0 and pos moves 5.
                        for (int j = 0; j < count; ++j) bb[j * 2] = b[pos + 3 + j];
                        vec.write(bb, 0, count * 2);
                        pos += (count + 3 & 0xFFFF);
                        continue;
                    }
                    // Text that is already two bytes per character is copied as is: 2 * count
                    // bytes after the three-byte header.
                    vec.write(b, pos, 2);
                    vec.write((byte) 0);
                    int wideLen = (code & 0xFF) * 2;
                    vec.write(b, pos + 3, wideLen);
                    pos += 3 + wideLen;
                    continue;
                }
                // Sub-opcode 25 marks a 14-byte record and 29 a 6-byte one; any other sub-opcode
                // copies just the opcode byte and rescans from the next byte.
                case 24: {
                    int wcode = b[pos + 1];
                    if (wcode == 25) {
                        vec.write(b, pos, 14);
                        pos += 14;
                        continue;
                    }
                    if (wcode == 29) {
                        vec.write(b, pos, 6);
                        pos += 6;
                        continue;
                    }
                    vec.write(b[pos++]);
                    continue;
                }
                // Only sub-opcodes 1 and 16 are copied, as four bytes. Sub-opcode 4 is dropped
                // with a body sized by the 16-bit value at pos + 4, so a value of 10 skips 14
                // bytes, and any other sub-opcode drops four bytes.
                case 25: {
                    int sop = b[pos + 1];
                    switch (sop) {
                        case 4: {
                            len = 4 + (ByteReader.readShort(b, pos + 4) & 0xFFFF);
                            break;
                        }
                        case 1:
                        case 16:
                            vec.write(b, pos, len);
                            break;
                    }
                    pos += len;
                    continue;
                }
                case 28:
                case 29: {
                    vec.write(b, pos, 2);
                    pos += 2;
                    continue;
                }
                case 30:
                case 33:
                case 65:
                case 97:
                    vec.write(b, pos, 3);
                    pos += 3;
                    continue;
                case 31:
                    vec.write(b, pos, 9);
                    pos += 9;
                    continue;
                // The eight input bytes are not copied; the opcode is followed by 14, and the next
                // block of the trailing section is converted into vecWides, which rewriteFrames
                // makes non-null only when bytes follow the prefixed area.
                case 32:
                case 64:
                case 96:
                    vec.write(b[pos]);
                    vec.write(14);
                    last = writeVerificationTypes(b, last, vecWides);
                    pos += 8;
                    continue;
                case 34:
                case 66:
                case 98:
                    vec.write(b, pos, 4);
                    pos += 4;
                    continue;
                case 35:
                case 67:
                case 99:
                    // When a decoder is supplied, it receives the record position and the trailing
                    // cursor, and the loop then ends by throwing instead of continuing.
                    if (decodeWides != null) {
                        decodeWides.decode(b, pos, last, vecWides);
                        throw null;
                    }
                    vec.write(b, pos, 5);
                    pos += 5;
                    continue;
                // Nine-byte record: the opcode and two bytes, a 16-bit field, then a four-byte
                // group, with a write of 2 after the first three bytes and a marker after the
                // field.
                case 37:
                case 69:
                case 101: {
                    vec.write(b, pos, 3);
                    vec.write(2);
                    vec.write(b, pos + 3, 2);
                    // The marker is the byte 15 and a write of 1 only when bytes 1 to 4 are 0, 0,
                    // 0xFF, 0xFF; otherwise it is a write of 2.
                    int n2 = ((b[pos + 1] == 0 && b[pos + 2] == 0 && (b[pos + 3] & 0xFF) == 255 && (b[pos + 4] & 0xFF) == 255) ? 1 : 0);
                    if (n2 != 0) {
                        vec.write((byte) 15);
                        vec.write(1);
                    }
                    else {
                        vec.write(2);
                    }
                    // In the four-byte group, a leading 0 with 0xFF in the third byte makes the
                    // fourth byte get its low six bits set by 0x3F; otherwise the group is copied.
                    if (b[pos + 5] == 0 && (b[pos + 7] & 0xFF) == 255) {
                        vec.write(b, pos + 5, 3);
                        vec.write((byte) (b[pos + 8] & 0xFF | 0x3F));
                        pos += 9;
                        continue;
                    }
                    vec.write(b, pos + 5, 4);
                    pos += 9;
                    continue;
                }
                // Record with a nested block: five header bytes, a 16-bit block length at pos + 5,
                // then the block itself.
                case 38:
                case 39:
                case 40:
                case 70:
                case 71:
                case 72:
                case 102:
                case 103:
                case 104: {
                    vec.write(b, pos, 5);
                    int fjrlen = ByteReader.readShort(b, pos + 5) & 0xFFFF;
                    // Remembers where the length goes; the write of 2 reserves that spot until the
                    // nested output size is known.
                    int fjrcheckpos = vec.size();
                    vec.write(2);
                    // Recursing with end set to the block end rewrites the nested records by the
                    // same rules, and the returned cursors replace pos and last.
                    int[] ree = copyInstructions(b, pos + 7, last, pos + 7 + fjrlen, vec, vecWides, translation, visibility, writeWides, decodeWides);
                    pos = ree[0];
                    last = ree[1];
                    // patch the block length once the nested instructions are copied
                    byte[] fjrbytes = ByteReader.toBytes(vec.size() - fjrcheckpos - 2);
                    // The length excludes the two bytes at fjrcheckpos, and only the first two
                    // bytes of toBytes are written; if the nested output is 8 bytes, 8 is stored
                    // whatever the source length was.
                    vec.writeAt(fjrcheckpos, fjrbytes, 0, 2);
                    continue;
                }
                // Same as the case above, but with a one-byte header and the block length at pos +
                // 1.
                case 41:
                case 73:
                case 105: {
                    vec.write(b[pos]);
                    int fjrlen = ByteReader.readShort(b, pos + 1) & 0xFFFF;
                    int fjrcheckpos = vec.size();
                    vec.write(2);
                    int[] ree = copyInstructions(b, pos + 3, last, pos + 3 + fjrlen, vec, vecWides, translation, visibility, writeWides, decodeWides);
                    pos = ree[0];
                    last = ree[1];
                    byte[] fjrbytes = ByteReader.toBytes(vec.size() - fjrcheckpos - 2);
                    vec.writeAt(fjrcheckpos, fjrbytes, 0, 2);
                    continue;
                }
                // Nine-byte record that receives two writes of 2: one after the first three bytes
                // and one after the 16-bit field at pos + 3.
                case 43:
                case 75:
                case 107:
                    vec.write(b, pos, 3);
                    vec.write(2);
                    vec.write(b, pos + 3, 2);
                    vec.write(2);
                    vec.write(b, pos + 5, 4);
                    pos += 9;
                    continue;
                // The four bytes after the opcode form a header handled by writeFrameHeader, for
                // five input bytes in all.
                case 44:
                case 76:
                case 108:
                    vec.write(b[pos]);
                    ++pos;
                    writeFrameHeader(b, pos, vec, translation, visibility);
                    pos += 4;
                    continue;
                // writeFrameDeltas copies the opcode itself and the eight bytes after it.
                case 45:
                case 77:
                case 109: {
                    writeFrameDeltas(b, pos, vec, translation, visibility);
                    pos += 9;
                    continue;
                }
                // Seven-byte record, copied unchanged unless a decoder is supplied.
                case 57:
                case 89:
                case 121: {
                    if (decodeWides != null) {
                        decodeWides.decode(b, pos, last, vecWides);
                        throw null;
                    }
                    vec.write(b, pos, 7);
                    pos += 7;
                    continue;
                }
                case 58:
                case 90:
                case 122:
                    if (decodeWides != null) {
                        decodeWides.decode(b, pos, last, vecWides);
                        throw null;
                    }
                    // With writeWides, bytes 3 to 6 are treated as a frame header; otherwise a
                    // write of 2 goes before bytes 5 and 6. Both forms consume seven input bytes.
                    if (writeWides) {
                        vec.write(b, pos, 3);
                        pos += 3;
                        writeFrameHeader(b, pos, vec, translation, visibility);
                        pos += 4;
                        continue;
                    }
                    vec.write(b, pos, 5);
                    vec.write(2);
                    vec.write(b, pos + 5, 2);
                    pos += 7;
                    continue;
                // Eleven-byte record: the case 37 layout shifted by two, with the marker test on
                // bytes 3 to 6 and the four-byte group at pos + 7.
                case 59:
                case 91:
                case 123: {
                    if (decodeWides != null) {
                        decodeWides.decode(b, pos, last, vecWides);
                        throw null;
                    }
                    vec.write(b, pos, 5);
                    vec.write(2);
                    // len is reused here as an index into b, not as a size.
                    len = pos + 5;
                    vec.write(b, len, 2);
                    int n3 = (b[pos + 3] == 0 && b[pos + 4] == 0 && (b[len] & 0xFF) == 255 && (b[len + 1] & 0xFF) == 255) ? 1 : 0;
                    if (n3 != 0) {
                        vec.write((byte) 15);
                        vec.write(1);
                    }
                    else vec.write(2);
                    len += 2;
                    if (b[len] == 0 && (b[len + 2] & 0xFF) == 255) {
                        vec.write(b, len, 3);
                        vec.write((byte) ((b[len + 3] & 0xFF) | 0x3F));
                    } else {
                        vec.write(b, len, 4);
                    }
                    pos += 11;
                    continue;
                }
                // Seven-byte record with a write of 2 before its last two bytes.
                case 60:
                case 92:
                case 124:
                    if (decodeWides != null) {
                        decodeWides.decode(b, pos, last, vecWides);
                        throw null;
                    }
                    vec.write(b, pos, 5);
                    vec.write(2);
                    vec.write(b, pos + 5, 2);
                    pos += 7;
                    continue;
                // Eleven-byte record with writes of 2 before byte 5 and before byte 7.
                case 61:
                case 93:
                case 125:
                    if (decodeWides != null) {
                        decodeWides.decode(b, pos, last, vecWides);
                        throw null;
                    }
                    vec.write(b, pos, 5);
                    vec.write(2);
                    vec.write(b, pos + 5, 2);
                    vec.write(2);
                    vec.write(b, pos + 7, 4);
                    pos += 11;
                    continue;
                // Single-byte records, including every unlisted opcode, are copied one byte at a
                // time.
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                default:
                    vec.write(b[pos]);
                    ++pos;
                    continue;
            }
        }
    }

    /**
     * Writes the opcode at pos, then rewrites the eight bytes after it: two 16-bit offsets
     * followed by two byte pairs. The second byte of each pair is a flag byte: bit 0x80 enables
     * the overflow marker for the matching offset, and bit 0x40 enables the byte adjustment for
     * the pair itself, by the same rules as writeFrameHeader.
     */
    private static void writeFrameDeltas(byte[] b, int pos, ByteVector vec, int translation, int visibility) {
        vec.write(b[pos]);
        ++pos;
        // Flags are read relative to pos after the opcode: pos + 5 belongs to the first pair and
        // pos + 7 to the second.
        boolean stackNochange = (b[pos + 5] & 0xFF & 0x80) == 0;
        boolean stackMap = (b[pos + 5] & 0xFF & 0x40) == 0;
        boolean visNochange = (b[pos + 7] & 0xFF & 0x80) == 0;
        boolean visMap = (b[pos + 7] & 0xFF & 0x40) == 0;
        int offset = ByteReader.readShort(b, pos) & 0xFFFF;
        if (!stackNochange && offset + translation > 65535) {
            vec.write(b, pos, 2);
            vec.write((byte) 15);
            vec.write(1);
        }
        else {
            vec.write(b, pos, 2);
            vec.write(2);
        }
        pos += 2;
        offset = ByteReader.readShort(b, pos) & 0xFFFF;
        // Example: offset 65535 with translation 1 gives 65536, which triggers the 15 marker when
        // bit 0x80 of the second pair's flag is set.
        if (!visNochange && translation + offset > 65535) {
            vec.write(b, pos, 2);
            vec.write((byte) 15);
            vec.write(1);
        }
        else {
            vec.write(b, pos, 2);
            vec.write(2);
        }
        pos += 2;
        // Example: byte 250 with visibility 10 gives 260, above 255, so with bit 0x40 set the byte
        // is kept and its flag byte becomes flag | 0x3F.
        if (!stackMap && (b[pos] & 0xFF) + visibility > 255) {
            vec.write(b[pos]);
            vec.write((byte) (b[pos + 1] & 0xFF | 0x3F));
        }
        else {
            vec.write(b, pos, 2);
        }
        pos += 2;
        if (!visMap && (b[pos] & 0xFF) + visibility > 255) {
            vec.write(b[pos]);
            vec.write((byte) (b[pos + 1] & 0xFF | 0x3F));
        }
        else {
            vec.write(b, pos, 2);
        }
    }
}
