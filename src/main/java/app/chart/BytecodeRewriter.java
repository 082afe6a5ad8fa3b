/*
 * Walks formula token bytes to read, rewrite or test the cell, area, name and table references
 * inside them. The walking methods take either an explicit start and end, or start -1: then the
 * array begins with a 2-byte length and the tokens run from index 2 up to that length plus 2. Each
 * loop reads the code byte at the current position and steps over the token by the length that
 * code implies. It stops early on a code it does not list. The shift and resolve methods edit the
 * array in place. convertTableRefs builds a shorter copy whose size comes from countMarkers, and
 * shiftIndex and shiftRange hold the shared rules for moving one index or the two ends of a range.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import java.util.HashMap;

/**
 * Formula token utilities: counting table references, reading constants,
 * moving cell references when rows or columns shift, and rewriting table
 * references as 3D areas.
 */
class BytecodeRewriter {

    /** Counts the table references (token 24 followed by 25) in a token range. */
    static int countMarkers(byte[] bc, int offset, int end) {
        int count = 0;
        // Start -1 selects the whole prefixed formula. The first 2 bytes hold the token length, so
        // a prefix of 20 makes end 22 and the walk covers indexes 2 through 21; an explicit start
        // and end are used as given.
        if (offset == -1) {
            end = (ByteReader.readShort(bc, 0) & 0xFFFF) + 2;
            offset = 2;
        }
        while (offset < end) {
            // The code byte alone fixes how far to step. The nested switches group codes by token
            // length, and their labelled breaks send a code to the shared 4, 5, 7 or 11 byte steps
            // written after them, so a code's length is set by which label it breaks to.
            byte op = bc[offset];
            advance5: {
                if (op != 1) {
                    advance4: switch (op) {
                        // Codes 3 through 22 are single bytes with no operands.
                        case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                        case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                            offset++;
                            continue;
                        case 23: {
                            // A string token has the character count at +1 and a flag at +2, where
                            // a nonzero flag means two bytes per character. With 5 characters and
                            // flag 1 the token spans 5*2+3 = 13 bytes; with flag 0 it spans 8.
                            int size = bc[offset + 1] & 0xFF;
                            if (bc[offset + 2] != 0) {
                                size *= 2;
                            }
                            size += 3;
                            offset += size & 0xFFFF;
                            continue;
                        }
                        case 24: {
                            // Code 24 is read together with the byte after it. 24 then 25 is a
                            // table reference spanning 14 bytes and is the only case counted. 24
                            // then 29 spans 6 bytes, and any other follower leaves just the 24
                            // byte to step over.
                            int next = offset + 1;
                            if (bc[next] == 25) {
                                // convertTableRefs sizes its output from this count, 3 bytes
                                // smaller per table reference, so anything counted here must be a
                                // 14-byte token it also rewrites.
                                count++;
                                offset += 14;
                                continue;
                            }
                            if (bc[next] == 29) {
                                offset += 6;
                                continue;
                            }
                            offset = next;
                            continue;
                        }
                        case 25:
                            if (bc[offset + 1] == 4) {
                                // Code 25 followed by 4 carries a 2-byte count at +2 and spans
                                // count*2+6 bytes, so a count of 3 steps 12 bytes. Code 25
                                // followed by anything else breaks out to the 4-byte step.
                                offset += (ByteReader.readShort(bc, offset + 2) & 0xFFFF) * 2 + 6;
                                continue;
                            }
                            break;
                        default:
                            // Codes from 28 upward repeat the same length table in several blocks:
                            // 37, 69 and 101 each step 9; 36, 68 and 100 each step 5; 59, 91 and
                            // 123 each step 11. So a change to one block's lengths must be
                            // mirrored in the others and in the other walkers.
                            advance7: switch (op) {
                                case 28: case 29: offset += 2; continue;
                                case 30: case 33: case 41: offset += 3; continue;
                                case 31: case 37: case 43: case 45: offset += 9; continue;
                                case 32: offset += 8; continue;
                                // 34 and its counterparts 66 and 98 break to the 4-byte step. 35,
                                // 36, 42 and 44 and their counterparts break to the 5-byte step at
                                // the bottom of the loop.
                                case 34: break advance4;
                                case 35: case 36: case 42: case 44: break advance5;
                                // A plain break out of this switch lands on the 7-byte step
                                // further down, the same place break advance7 reaches from deeper
                                // switches.
                                case 38: case 39: case 40: break;
                                default:
                                    advance11: switch (op) {
                                        // 57, 58 and 60 step 7 bytes; 59 and 61 leave the inner
                                        // switch and fall onto the 11-byte step.
                                        case 57: case 58: case 60: break advance7;
                                        case 59: case 61: break;
                                        default:
                                            switch (op) {
                                                case 64: offset += 8; continue;
                                                case 65: case 73: offset += 3; continue;
                                                case 66: break advance4;
                                                case 67: case 68: case 74: case 76: break advance5;
                                                case 69: case 75: case 77: offset += 9; continue;
                                                case 70: case 71: case 72: break advance7;
                                                default:
                                                    switch (op) {
                                                        case 89: case 90: case 92: break advance7;
                                                        case 91: case 93: break advance11;
                                                        default:
                                                            switch (op) {
                                                                case 96: offset += 8; continue;
                                                                case 97: case 105: offset += 3; continue;
                                                                case 98: break advance4;
                                                                case 99: case 100: case 106: case 108: break advance5;
                                                                case 101: case 107: case 109: offset += 9; continue;
                                                                case 102: case 103: case 104: break advance7;
                                                                default:
                                                                    switch (op) {
                                                                        case 121: case 122: case 124: break advance7;
                                                                        case 123: case 125: break advance11;
                                                                        default:
                                                                            // A code not matched by any block ends the walk and
                                                                            // returns the table references counted so far,
                                                                            // without looking at the rest of the range.
                                                                            return count;
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                                    // The 11-byte step, reached by 59, 61, 91, 93, 123 and 125.
                                    offset += 11;
                                    continue;
                            }
                            // The 7-byte step, reached by 38 to 40, 57, 58, 60, 70 to 72, 89, 90,
                            // 92, 102 to 104, 121, 122 and 124.
                            offset += 7;
                            continue;
                    }
                    // The 4-byte step, reached by 34, 66 and 98 and by code 25 whose next byte is
                    // not 4.
                    offset += 4;
                    continue;
                }
            }
            // The 5-byte step, reached by code 1 and by 35, 36, 42, 44, 67, 68, 74, 76, 99, 100,
            // 106 and 108.
            offset += 5;
        }
        // The loop ends once offset reaches or passes end; a token running past end is still
        // stepped over whole, and the count stays as it was.
        return count;
    }

    /** Reads a single string, integer or number constant making up a whole formula. */
    static Object readConstant(byte[] bc, int index) {
        // Without -1 the whole array is taken as the formula. The length checks below then compare
        // against bc.length, and index only says where the code byte sits.
        int length = bc.length;
        boolean compressed = false;
        if (index == -1) {
            // With -1 the length is the 2-byte prefix and the code sits at index 2. Unlike the
            // walkers, 2 is not added, because length here counts only the token bytes that must
            // match the constant's size.
            length = ByteReader.readShort(bc, 0) & 0xFFFF;
            index = 2;
        }
        // An empty formula has no constant and gives null before any byte at index is read.
        if (length == 0) {
            return null;
        }
        byte op = bc[index];
        // The formula counts as a constant only when its single token fills the whole length
        // exactly. A second token after it makes the length test fail, and the method returns
        // null.
        if (op != 23) {
            if (op != 30) {
                // Code 31 needs exactly 9 bytes: the code plus an 8-byte double. This is the shape
                // encodeConstant writes for numbers, so a formula from it with prefix 9 reads back
                // as that double.
                if (op == 31 && length == 9) {
                    return ByteReader.readDouble(bc, index + 1);
                }
            } else if (length == 3) {
                // Code 30 needs exactly 3 bytes and yields its 2-byte operand as an unsigned
                // Integer from 0 to 65535.
                return ByteReader.readShort(bc, index + 1) & 0xFFFF;
            }
        } else {
            // For a string, the count at +1 and flag at +2 set the expected length: 0 means one
            // byte per character. For count 4 it is 7 when compressed and 11 otherwise.
            // encodeConstant writes flag 1, so its strings take the two-byte path and match when
            // count*2+3 equals the prefix.
            int count = bc[index + 1] & 0xFF;
            if (bc[index + 2] == 0) {
                compressed = true;
            }
            if (compressed) {
                if (count + 3 == length) {
                    return StringCodec.decodeString(bc, index + 3, compressed, count);
                }
            } else if (count * 2 + 3 == length) {
                return StringCodec.decodeString(bc, index + 3, compressed, count);
            }
        }
        // Any other code, or a length that does not match the token, gives null rather than an
        // exception.
        return null;
    }

    /** Moves relative rows by {@code delta} and relative columns by {@code regs}, clamping to the sheet. */
    static void shiftOffsets(int threshold, int delta, int markerStart, int markerLen,
                              int regs, int classCount, byte[] bc, int start, int end) {
        // Start -1 walks the whole prefixed formula. Rows change by delta and columns by regs. In
        // 3D areas markerStart bounds rows from below only while delta is negative, and classCount
        // bounds the last column from below whenever it is shifted.
        if (start == -1) {
            end = (ByteReader.readShort(bc, 0) & 0xFFFF) + 2;
            start = 2;
        }
        while (start < end) {
            // Token lengths match countMarkers. The reference codes are routed to labelled blocks
            // that edit the operands in place before stepping, and the other codes are only
            // stepped over.
            byte op = bc[start];
            advance5: {
                if (op != 1) {
                    advance4: switch (op) {
                        case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                        case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                            start++;
                            continue;
                        case 23: {
                            int size = bc[start + 1] & 0xFF;
                            if (bc[start + 2] != 0) {
                                size *= 2;
                            }
                            size += 3;
                            start += size & 0xFFFF;
                            continue;
                        }
                        case 24: {
                            int next = start + 1;
                            if (bc[next] == 25) {
                                start += 14;
                                continue;
                            }
                            if (bc[next] == 29) {
                                start += 6;
                                continue;
                            }
                            start = next;
                            continue;
                        }
                        case 25:
                            if (bc[start + 1] == 4) {
                                start += (ByteReader.readShort(bc, start + 2) & 0xFFFF) * 2 + 6;
                                continue;
                            }
                            break;
                        default: {
                            ref: {
                                area: {
                                    // 36, 68 and 100 go to the reference block, and 37, 69 and 101
                                    // to the area block. 58, 90 and 122 go to the 3D reference
                                    // block, and 59, 91 and 123 to the 3D area block. 44, 45 and
                                    // their counterparts are not edited here.
                                    advance7: switch (op) {
                                        case 28: case 29: start += 2; continue;
                                        case 30: case 33: case 41: start += 3; continue;
                                        case 31: case 43: case 45: start += 9; continue;
                                        case 32: start += 8; continue;
                                        case 34: break advance4;
                                        case 35: case 42: case 44: break advance5;
                                        case 36: break ref;
                                        case 37: break area;
                                        case 38: case 39: case 40: break;
                                        default:
                                            ref3d: {
                                                advance11: {
                                                    area3d: switch (op) {
                                                        case 57: case 60: break advance7;
                                                        case 58: break ref3d;
                                                        case 59: break;
                                                        case 61: break advance11;
                                                        default:
                                                            switch (op) {
                                                                case 64: start += 8; continue;
                                                                case 65: case 73: start += 3; continue;
                                                                case 66: break advance4;
                                                                case 67: case 74: case 76: break advance5;
                                                                case 68: break ref;
                                                                case 69: break area;
                                                                case 70: case 71: case 72: break advance7;
                                                                case 75: case 77: start += 9; continue;
                                                                default:
                                                                    switch (op) {
                                                                        case 89: case 92: break advance7;
                                                                        case 90: break ref3d;
                                                                        case 91: break area3d;
                                                                        case 93: break advance11;
                                                                        default:
                                                                            switch (op) {
                                                                                case 96: start += 8; continue;
                                                                                case 97: case 105: start += 3; continue;
                                                                                case 98: break advance4;
                                                                                case 99: case 106: case 108: break advance5;
                                                                                case 100: break ref;
                                                                                case 101: break area;
                                                                                case 102: case 103: case 104: break advance7;
                                                                                case 107: case 109: start += 9; continue;
                                                                                default:
                                                                                    switch (op) {
                                                                                        case 121: case 124: break advance7;
                                                                                        case 122: break ref3d;
                                                                                        case 123: break area3d;
                                                                                        case 125: break advance11;
                                                                                        default:
                                                                                            // An unknown code stops the rewrite, leaving the
                                                                                            // tokens after it untouched.
                                                                                            return;
                                                                                    }
                                                                            }
                                                                    }
                                                            }
                                                    }
                                                    // 3D area: rows at +3/+5, columns at +7/+9, flags at +8/+10
                                                    if (delta != 0) {
                                                        if (CellRefFlags.isRowRelative(bc[start + 8])) {
                                                            int pos = start + 3;
                                                            // Example: first row 10 with delta -5 and
                                                            // markerStart 8 gives 5, which is below markerStart
                                                            // while shrinking, so 8 is stored. With delta +5 the
                                                            // result 15 is stored, and markerStart is not
                                                            // consulted.
                                                            int row = (ByteReader.readShort(bc, pos) & 0xFFFF) + delta;
                                                            if (row > 65535) {
                                                                row = 65535;
                                                            } else if (row < 0) {
                                                                row = 0;
                                                            } else if (row < markerStart && delta < 0) {
                                                                row = markerStart;
                                                            }
                                                            System.arraycopy(ByteReader.toShortBytes(row), 0, bc, pos, 2);
                                                        }
                                                        if (CellRefFlags.isRowRelative(bc[start + 10])) {
                                                            int pos = start + 5;
                                                            int row = ByteReader.readShort(bc, pos) & 0xFFFF;
                                                            // A last row of 65535 is left as it is, so an area
                                                            // already reaching the bottom row still reaches it
                                                            // after any shift.
                                                            if (row != 65535) {
                                                                int shifted = row + delta;
                                                                if (shifted > 65535) {
                                                                    shifted = 65535;
                                                                }
                                                                // A shrinking last row that falls below markerStart
                                                                // is raised to it. Example: last row 12, delta -6,
                                                                // markerStart 8 gives 6, stored as 8.
                                                                if (shifted < markerStart && delta < 0) {
                                                                    shifted = markerStart;
                                                                }
                                                                System.arraycopy(ByteReader.toShortBytes(shifted), 0, bc, pos, 2);
                                                            }
                                                        }
                                                    }
                                                    // Columns are single unsigned bytes, 0 to 255. They
                                                    // move by regs only where the flag byte marks the
                                                    // column relative.
                                                    if (regs != 0) {
                                                        if (CellRefFlags.isColumnRelative(bc[start + 8])) {
                                                            int pos = start + 7;
                                                            int col = (bc[pos] & 0xFF) + regs;
                                                            // When the first column would go negative, the code
                                                            // byte gains 2: 59 becomes 61, 91 becomes 93 and 123
                                                            // becomes 125. The shift methods step over these as
                                                            // 11 bytes without editing them. The last column is
                                                            // then left alone and the walk moves on.
                                                            if (col < 0) {
                                                                bc[start] = (byte) ((bc[start] & 0xFF) + 2);
                                                                break advance11;
                                                            }
                                                            if (col > 255) {
                                                                col = 255;
                                                            }
                                                            bc[pos] = (byte) col;
                                                        }
                                                        if (CellRefFlags.isColumnRelative(bc[start + 10])) {
                                                            int pos = start + 9;
                                                            // The last column is capped at 255 and raised to
                                                            // classCount if it lands below it. Example: column 4
                                                            // with regs -3 and classCount 2 gives 1, which is
                                                            // stored as 2.
                                                            int col = Math.min((bc[pos] & 0xFF) + regs, 255);
                                                            if (col < classCount) {
                                                                col = classCount;
                                                            }
                                                            bc[pos] = (byte) col;
                                                        }
                                                    }
                                                }
                                                // The 3D area spans 11 bytes whether or not it was
                                                // edited or renumbered.
                                                start += 11;
                                                continue;
                                            }
                                            // 3D reference: row at +3, column at +5, flags at +6
                                            if (delta != 0 && CellRefFlags.isRowRelative(bc[start + 6])) {
                                                int pos = start + 3;
                                                int row = (ByteReader.readShort(bc, pos) & 0xFFFF) + delta;
                                                if (row > 65535) {
                                                    row = 65535;
                                                } else if (row < 0) {
                                                    row = 0;
                                                }
                                                System.arraycopy(ByteReader.toShortBytes(row), 0, bc, pos, 2);
                                            }
                                            if (regs != 0 && CellRefFlags.isColumnRelative(bc[start + 6])) {
                                                int pos = start + 5;
                                                int col = (bc[pos] & 0xFF) + regs;
                                                // A negative column turns 58 into 60, 90 into 92 or
                                                // 122 into 124, which the shift methods step over as
                                                // 7 bytes. The column byte is then not written.
                                                if (col < 0) {
                                                    bc[start] = (byte) ((bc[start] & 0xFF) + 2);
                                                    break;
                                                }
                                                bc[pos] = (byte) Math.min(col, 255);
                                            }
                                            // Leaving the switch lands on the 7-byte step, the
                                            // length of a 3D reference.
                                            break;
                                    }
                                    start += 7;
                                    continue;
                                }
                                // area: rows at +1/+3, columns at +5/+7, flags at +6/+8
                                if (delta != 0) {
                                    if ((bc[start + 6] & 0xFF & 0x80) != 0) {
                                        int pos = start + 1;
                                        // Rows are clamped to 0..65535, so row 3 with delta -10
                                        // becomes 0 rather than marking the area. Only columns can
                                        // change the code here.
                                        int row = (ByteReader.readShort(bc, pos) & 0xFFFF) + delta;
                                        if (row > 65535) {
                                            row = 65535;
                                        } else if (row < 0) {
                                            row = 0;
                                        }
                                        System.arraycopy(ByteReader.toShortBytes(row), 0, bc, pos, 2);
                                    }
                                    if ((bc[start + 8] & 0xFF & 0x80) != 0) {
                                        int pos = start + 3;
                                        int row = (ByteReader.readShort(bc, pos) & 0xFFFF) + delta;
                                        if (row > 65535) {
                                            row = 65535;
                                        } else if (row < 0) {
                                            row = 0;
                                        }
                                        System.arraycopy(ByteReader.toShortBytes(row), 0, bc, pos, 2);
                                    }
                                }
                                if (regs != 0) {
                                    if ((bc[start + 6] & 0xFF & 0x40) != 0) {
                                        int pos = start + 5;
                                        int col = (bc[pos] & 0xFF) + regs;
                                        // A first column below 0 turns 37, 69 or 101 into 43, 75
                                        // or 107, which the shift methods step over as 9 bytes.
                                        // The last column is skipped by jumping straight to the
                                        // next token.
                                        if (col < 0) {
                                            bc[start] = (byte) ((bc[start] & 0xFF) + 6);
                                            start += 9;
                                            continue;
                                        }
                                        if (col > 255) {
                                            col = 255;
                                        }
                                        bc[pos] = (byte) col;
                                    }
                                    if ((bc[start + 8] & 0xFF & 0x40) != 0) {
                                        int pos = start + 7;
                                        int col = (bc[pos] & 0xFF) + regs;
                                        // The last column is clamped to 0..255 instead and never
                                        // changes the code.
                                        if (col < 0) {
                                            col = 0;
                                        } else if (col > 255) {
                                            col = 255;
                                        }
                                        bc[pos] = (byte) col;
                                    }
                                }
                                start += 9;
                                continue;
                            }
                            // reference: row at +1, column at +3, flags at +4
                            byte flags = bc[start + 4];
                            if (delta != 0 && (flags & 0xFF & 0x80) != 0) {
                                int pos = start + 1;
                                int row = (ByteReader.readShort(bc, pos) & 0xFFFF) + delta;
                                // Only a row within 0..65535 is written back. A negative row turns
                                // 36, 68 or 100 into 42, 74 or 106, which the shift methods step
                                // over as 5 bytes, and the column update is then skipped.
                                if (row <= 65535) {
                                    if (row < 0) {
                                        bc[start] = (byte) ((bc[start] & 0xFF) + 6);
                                        break advance5;
                                    }
                                    System.arraycopy(ByteReader.toShortBytes(row), 0, bc, pos, 2);
                                }
                            }
                            if (regs != 0 && (flags & 0xFF & 0x40) != 0) {
                                int pos = start + 3;
                                int col = (bc[pos] & 0xFF) + regs;
                                // A negative column likewise adds 6 to the code. Otherwise the
                                // column is capped at 255 and written.
                                if (col < 0) {
                                    bc[start] = (byte) ((bc[start] & 0xFF) + 6);
                                } else {
                                    bc[pos] = (byte) Math.min(col, 255);
                                }
                            }
                            break advance5;
                        }
                    }
                    start += 4;
                    continue;
                }
                // token 1: row at +1, column at +3
                if (delta != 0) {
                    int pos = start + 1;
                    int row = (ByteReader.readShort(bc, pos) & 0xFFFF) + delta;
                    if (row < 0) {
                        row = 0;
                    } else if (row > 65535) {
                        row = 65535;
                    }
                    System.arraycopy(ByteReader.toShortBytes(row), 0, bc, pos, 2);
                }
                if (regs != 0) {
                    int pos = start + 3;
                    int col = (bc[pos] & 0xFF) + regs;
                    if (col < 0) {
                        col = 0;
                    } else if (col > 255) {
                        col = 255;
                    }
                    bc[pos] = (byte) col;
                }
            }
            // The 5-byte step, reached by token 1, by an edited reference and by the other 5-byte
            // codes.
            start += 5;
        }
    }

    /** Shifts row references at or after {@code from} by {@code delta} after rows are inserted or deleted. */
    static void shiftRows(Sheet sheet, boolean sameSheet, int from, int delta, int base, int origin,
                          int start, int end, byte[] bc) {
        // Rows at or after from move by delta; with a negative delta, references into rows from
        // through from-delta-1 are marked removed. Plain tokens change only when sameSheet is set,
        // and 3D tokens only when their extern sheet entry names this sheet. base turns a stored
        // relative offset into an absolute row, and origin turns it back.
        if (start == -1) {
            end = (ByteReader.readShort(bc, 0) & 0xFFFF) + 2;
            start = 2;
        }
        while (start < end) {
            byte op = bc[start];
            advance5: {
                if (op != 1) {
                    advance4: switch (op) {
                        case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                        case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                            start++;
                            continue;
                        case 23: {
                            int size = bc[start + 1] & 0xFF;
                            if (bc[start + 2] != 0) {
                                size *= 2;
                            }
                            size += 3;
                            start += size & 0xFFFF;
                            continue;
                        }
                        case 24: {
                            int next = start + 1;
                            if (bc[next] == 25) {
                                start += 14;
                                continue;
                            }
                            if (bc[next] == 29) {
                                start += 6;
                                continue;
                            }
                            start = next;
                            continue;
                        }
                        case 25:
                            if (bc[start + 1] == 4) {
                                start += (ByteReader.readShort(bc, start + 4) & 0xFFFF) + 4;
                                continue;
                            }
                            break;
                        default:
                            ref: {
                                area: {
                                    refRelative: {
                                        // Here 44, 76 and 108 go to the relative reference block
                                        // and 45, 77 and 109 to the relative area block, alongside
                                        // the reference, area, 3D reference and 3D area routes.
                                        // The other known codes are only stepped over, several
                                        // directly by their own length.
                                        areaRelative: switch (op) {
                                            case 28: case 29: start += 2; continue;
                                            case 30: case 33: case 41: start += 3; continue;
                                            case 31: case 43: start += 9; continue;
                                            case 32: start += 8; continue;
                                            case 34: break advance4;
                                            case 35: case 42: break advance5;
                                            case 36: break ref;
                                            case 37: break area;
                                            case 38: case 39: case 40: start += 7; continue;
                                            case 44: break refRelative;
                                            case 45: break;
                                            default: {
                                                ref3d: {
                                                    advance11: {
                                                        area3d: switch (op) {
                                                            case 57: case 60: start += 7; continue;
                                                            case 58: break ref3d;
                                                            case 59: break;
                                                            case 61: break advance11;
                                                            default:
                                                                switch (op) {
                                                                    case 64: start += 8; continue;
                                                                    case 65: case 73: start += 3; continue;
                                                                    case 66: break advance4;
                                                                    case 67: case 74: break advance5;
                                                                    case 68: break ref;
                                                                    case 69: break area;
                                                                    case 70: case 71: case 72: start += 7; continue;
                                                                    case 75: start += 9; continue;
                                                                    case 76: break refRelative;
                                                                    case 77: break areaRelative;
                                                                    default:
                                                                        switch (op) {
                                                                            case 89: case 92: start += 7; continue;
                                                                            case 90: break ref3d;
                                                                            case 91: break area3d;
                                                                            case 93: break advance11;
                                                                            default:
                                                                                switch (op) {
                                                                                    case 96: start += 8; continue;
                                                                                    case 97: case 105: start += 3; continue;
                                                                                    case 98: break advance4;
                                                                                    case 99: case 106: break advance5;
                                                                                    case 100: break ref;
                                                                                    case 101: break area;
                                                                                    case 102: case 103: case 104: start += 7; continue;
                                                                                    case 107: start += 9; continue;
                                                                                    case 108: break refRelative;
                                                                                    case 109: break areaRelative;
                                                                                    default:
                                                                                        switch (op) {
                                                                                            case 121: case 124: start += 7; continue;
                                                                                            case 122: break ref3d;
                                                                                            case 123: break area3d;
                                                                                            case 125: break advance11;
                                                                                            default:
                                                                                                return;
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                        // 3D area on this sheet: rows at +3/+5
                                                        int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                        if (sheet.getWorkbook().getExternSheets().refersToSheet(refIndex, sheet)) {
                                                            int firstPos = start + 3;
                                                            int first = ByteReader.readShort(bc, firstPos) & 0xFFFF;
                                                            int lastPos = start + 5;
                                                            int last = ByteReader.readShort(bc, lastPos) & 0xFFFF;
                                                            // An area spanning rows 0 to 65535 is never shifted,
                                                            // whatever from and delta are.
                                                            if (first != 0 || last != 65535) {
                                                                int[] firstRef = {first};
                                                                int[] lastRef = {last};
                                                                // shiftRange moves both ends. Example: rows 3..10
                                                                // with from 5 and delta -2 become 3..8. Rows 5..8
                                                                // with from 5 and delta -4 become 5..4, which is
                                                                // empty, so the code byte gains 2 (59 to 61, 91 to
                                                                // 93, 123 to 125) and the row bytes keep their old
                                                                // values.
                                                                boolean removed = shiftRange(from, delta, firstRef, lastRef, 65535);
                                                                if (removed) {
                                                                    bc[start] = (byte) ((bc[start] & 0xFF) + 2);
                                                                } else {
                                                                    System.arraycopy(ByteReader.toShortBytes(firstRef[0]), 0, bc, firstPos, 2);
                                                                    System.arraycopy(ByteReader.toShortBytes(lastRef[0]), 0, bc, lastPos, 2);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    start += 11;
                                                    continue;
                                                }
                                                // 3D reference on this sheet: row at +3
                                                int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                if (!sheet.getWorkbook().getExternSheets().refersToSheet(refIndex, sheet)) {
                                                    start += 7;
                                                    continue;
                                                }
                                                int pos = start + 3;
                                                // A removed 3D reference gains 2 in its code (58 to
                                                // 60, 90 to 92, 122 to 124) and keeps its old row
                                                // bytes. Otherwise the shifted row, capped at 65535,
                                                // is written back.
                                                int[] rowRef = {ByteReader.readShort(bc, pos) & 0xFFFF};
                                                boolean removed = shiftIndex(from, delta, rowRef, 65535);
                                                if (removed) {
                                                    bc[start] = (byte) ((bc[start] & 0xFF) + 2);
                                                    start += 7;
                                                    continue;
                                                }
                                                System.arraycopy(ByteReader.toShortBytes(rowRef[0]), 0, bc, pos, 2);
                                                start += 7;
                                                continue;
                                            }
                                        }
                                        // relative area: rows at +1/+3, flags at +6/+8
                                        if (sameSheet) {
                                            boolean firstRelative = CellRefFlags.isRowRelative(bc[start + 6]);
                                            boolean lastRelative = CellRefFlags.isRowRelative(bc[start + 8]);
                                            int firstPos = start + 1;
                                            int first = firstRelative ? ByteReader.readSignedShort(bc, firstPos) + base
                                                    : ByteReader.readShort(bc, firstPos) & 0xFFFF;
                                            int lastPos = start + 3;
                                            int last = lastRelative ? ByteReader.readSignedShort(bc, lastPos) + base
                                                    : ByteReader.readShort(bc, lastPos) & 0xFFFF;
                                            int[] firstRef = {first};
                                            int[] lastRef = {last};
                                            // Example: base 10 and a relative first row stored as
                                            // -2 mean row 8. With from 5 and delta 3 it becomes
                                            // 11, and origin 13 stores it as -2 again. An absolute
                                            // row 8 would be stored as 11.
                                            boolean removed = shiftRange(from, delta, firstRef, lastRef, 65535);
                                            if (removed) {
                                                // Removal subtracts 2, turning 45, 77 or 109 into
                                                // 43, 75 or 107. These are 9-byte codes the shift
                                                // walkers step over without editing.
                                                bc[start] = (byte) ((bc[start] & 0xFF) - 2);
                                            } else {
                                                if (firstRelative) {
                                                    System.arraycopy(ByteReader.toShortBytes((short) (firstRef[0] - origin)), 0, bc,
                                                            start + 1, 2);
                                                } else {
                                                    System.arraycopy(ByteReader.toShortBytes(firstRef[0]), 0, bc, start + 1, 2);
                                                }
                                                if (lastRelative) {
                                                    System.arraycopy(ByteReader.toShortBytes((short) (lastRef[0] - origin)), 0, bc,
                                                            start + 3, 2);
                                                } else {
                                                    System.arraycopy(ByteReader.toShortBytes(lastRef[0]), 0, bc, start + 3, 2);
                                                }
                                            }
                                        }
                                        start += 9;
                                        continue;
                                    }
                                    // relative reference: row at +1, flags at +4
                                    if (sameSheet) {
                                        // Same signed-offset scheme as the relative area, with the
                                        // row at +1 and its flags at +4.
                                        boolean relative = CellRefFlags.isRowRelative(bc[start + 4]);
                                        int pos = start + 1;
                                        int row;
                                        if (relative) {
                                            row = ByteReader.readSignedShort(bc, pos) + base;
                                        } else {
                                            row = ByteReader.readShort(bc, pos) & 0xFFFF;
                                        }
                                        // atBase records whether the row is the base row itself. A
                                        // removed reference to that row keeps both its code and
                                        // its old offset. Any other removed reference has its code
                                        // lowered by 2: 44 to 42, 76 to 74, 108 to 106.
                                        boolean atBase = row == base;
                                        int[] rowRef = {row};
                                        boolean removed = shiftIndex(from, delta, rowRef, 65535);
                                        if (removed) {
                                            if (!atBase) {
                                                bc[start] = (byte) ((bc[start] & 0xFF) - 2);
                                            }
                                        } else if (relative) {
                                            System.arraycopy(ByteReader.toShortBytes((short) (rowRef[0] - origin)), 0, bc, start + 1, 2);
                                        } else {
                                            System.arraycopy(ByteReader.toShortBytes(rowRef[0]), 0, bc, start + 1, 2);
                                        }
                                    }
                                    break advance5;
                                }
                                // area: rows at +1/+3
                                if (sameSheet) {
                                    int firstPos = start + 1;
                                    int first = ByteReader.readShort(bc, firstPos) & 0xFFFF;
                                    int lastPos = start + 3;
                                    int last = ByteReader.readShort(bc, lastPos) & 0xFFFF;
                                    // Rows 0..65535 stay untouched, as in the 3D area.
                                    if (first != 0 || last != 65535) {
                                        int[] firstRef = {first};
                                        int[] lastRef = {last};
                                        boolean removed = shiftRange(from, delta, firstRef, lastRef, 65535);
                                        if (removed) {
                                            bc[start] = (byte) ((bc[start] & 0xFF) + 6);
                                        } else {
                                            System.arraycopy(ByteReader.toShortBytes(firstRef[0]), 0, bc, firstPos, 2);
                                            System.arraycopy(ByteReader.toShortBytes(lastRef[0]), 0, bc, lastPos, 2);
                                        }
                                    }
                                }
                                start += 9;
                                continue;
                            }
                            // reference: row at +1
                            if (sameSheet) {
                                // A removed reference gains 6 (36 to 42, 68 to 74, 100 to 106).
                                // Otherwise the row from shiftIndex, capped at 65535, is stored.
                                int pos = start + 1;
                                int[] rowRef = {ByteReader.readShort(bc, pos) & 0xFFFF};
                                boolean removed = shiftIndex(from, delta, rowRef, 65535);
                                if (removed) {
                                    bc[start] = (byte) ((bc[start] & 0xFF) + 6);
                                } else {
                                    System.arraycopy(ByteReader.toShortBytes(rowRef[0]), 0, bc, pos, 2);
                                }
                            }
                            break advance5;
                    }
                    start += 4;
                    continue;
                }
                // token 1: row at +1
                if (sameSheet) {
                    int pos = start + 1;
                    int row = ByteReader.readShort(bc, pos) & 0xFFFF;
                    // Token 1 is never marked removed. A row at or after from gets delta added and
                    // is capped at 65535.
                    if (row >= from) {
                        int shifted = row + delta;
                        if (shifted > 65535) {
                            shifted = 65535;
                        }
                        System.arraycopy(ByteReader.toShortBytes(shifted), 0, bc, pos, 2);
                    }
                }
            }
            start += 5;
        }
    }

    /** Adds fixed offsets to relative rows and columns (wrapping around) and makes the references absolute. */
    static void resolveRelative(byte[] bc, int start, int end, int rowOffset, int colOffset) {
        // Relative references and areas are turned into their plain codes by adding rowOffset and
        // colOffset to each part whose flag marks it relative, wrapping at the row and column
        // limits. Start -1 covers the whole prefixed formula.
        if (start == -1) {
            end = (ByteReader.readShort(bc, 0) & 0xFFFF) + 2;
            start = 2;
        }
        while (start < end) {
            byte op = bc[start];
            // Code 25 is checked before the switch. Followed by 4 it spans count*2+6 bytes, with
            // the count at +2; otherwise it falls to the 4-byte step at the bottom.
            if (op != 25) {
                advance4: switch (op) {
                    case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                    case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                        start++;
                        continue;
                    case 23: {
                        int size = bc[start + 1] & 0xFF;
                        if (bc[start + 2] != 0) {
                            size *= 2;
                        }
                        size += 3;
                        start += size & 0xFFFF;
                        continue;
                    }
                    default:
                        advance5: {
                            refRelative: {
                                // Only 44, 76 and 108 (relative references) and 45, 77 and 109
                                // (relative areas) are edited. The other listed codes are stepped
                                // over, and a code not listed ends the walk.
                                areaRelative: switch (op) {
                                    case 28: case 29: start += 2; continue;
                                    case 30: case 33: case 41: start += 3; continue;
                                    case 31: case 37: case 43: start += 9; continue;
                                    case 32: start += 8; continue;
                                    case 34: break advance4;
                                    case 35: case 36: case 42: break advance5;
                                    case 38: case 39: case 40: start += 7; continue;
                                    case 44: break refRelative;
                                    case 45: break;
                                    default:
                                        advance11: switch (op) {
                                            case 57: case 58: case 60: start += 7; continue;
                                            case 59: case 61: break;
                                            default:
                                                switch (op) {
                                                    case 64: start += 8; continue;
                                                    case 65: case 73: start += 3; continue;
                                                    case 66: break advance4;
                                                    case 67: case 68: case 74: break advance5;
                                                    case 69: case 75: start += 9; continue;
                                                    case 70: case 71: case 72: start += 7; continue;
                                                    case 76: break refRelative;
                                                    case 77: break areaRelative;
                                                    default:
                                                        switch (op) {
                                                            case 89: case 90: case 92: start += 7; continue;
                                                            case 91: case 93: break advance11;
                                                            default:
                                                                switch (op) {
                                                                    case 96: start += 8; continue;
                                                                    case 97: case 105: start += 3; continue;
                                                                    case 98: break advance4;
                                                                    case 99: case 100: case 106: break advance5;
                                                                    case 101: case 107: start += 9; continue;
                                                                    case 102: case 103: case 104: start += 7; continue;
                                                                    case 108: break refRelative;
                                                                    case 109: break areaRelative;
                                                                    default:
                                                                        switch (op) {
                                                                            case 121: case 122: case 124: start += 7; continue;
                                                                            case 123: case 125: break advance11;
                                                                            default:
                                                                                return;
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                        start += 11;
                                        continue;
                                }
                                // relative area becomes an area
                                bc[start] &= 0xF7;
                                int firstFlags = start + 6;
                                if ((bc[firstFlags] & 0xFF & 0x80) != 0) {
                                    int pos = start + 1;
                                    // Rows are read unsigned, so a stored offset of -2 appears as
                                    // 65534. Adding rowOffset 10 gives 65544, and subtracting
                                    // 65536 wraps it to row 8. A sum of 65535 or less is stored
                                    // unchanged.
                                    int row = (ByteReader.readShort(bc, pos) & 0xFFFF) + rowOffset;
                                    if (row > 65535) {
                                        row -= 65536;
                                    }
                                    System.arraycopy(ByteReader.toShortBytes(row), 0, bc, pos, 2);
                                }
                                if ((bc[firstFlags] & 0xFF & 0x40) != 0) {
                                    int pos = start + 5;
                                    // Columns wrap at 256 the same way: a stored 254 plus
                                    // colOffset 5 is 259, which becomes column 3.
                                    int col = (bc[pos] & 0xFF) + colOffset;
                                    if (col > 255) {
                                        col -= 256;
                                    }
                                    bc[pos] = (byte) col;
                                }
                                int lastFlags = start + 8;
                                if ((bc[lastFlags] & 0xFF & 0x80) != 0) {
                                    int pos = start + 3;
                                    int row = (ByteReader.readShort(bc, pos) & 0xFFFF) + rowOffset;
                                    if (row > 65535) {
                                        row -= 65536;
                                    }
                                    System.arraycopy(ByteReader.toShortBytes(row), 0, bc, pos, 2);
                                }
                                if ((bc[lastFlags] & 0xFF & 0x40) != 0) {
                                    int pos = start + 7;
                                    int col = (bc[pos] & 0xFF) + colOffset;
                                    if (col > 255) {
                                        col -= 256;
                                    }
                                    bc[pos] = (byte) col;
                                }
                                start += 9;
                                continue;
                            }
                            // relative reference becomes a reference
                            bc[start] &= 0xF7;
                            int flags = start + 4;
                            if ((bc[flags] & 0xFF & 0x80) != 0) {
                                int pos = start + 1;
                                int row = (ByteReader.readShort(bc, pos) & 0xFFFF) + rowOffset;
                                if (row > 65535) {
                                    row -= 65536;
                                }
                                System.arraycopy(ByteReader.toShortBytes(row), 0, bc, pos, 2);
                            }
                            if ((bc[flags] & 0xFF & 0x40) != 0) {
                                int pos = start + 3;
                                int col = (bc[pos] & 0xFF) + colOffset;
                                if (col > 255) {
                                    col -= 256;
                                }
                                bc[pos] = (byte) col;
                            }
                        }
                        // The 5-byte step, reached by a converted reference and by the 5-byte
                        // codes routed through advance5.
                        start += 5;
                        continue;
                }
            } else {
                if (bc[start + 1] == 4) {
                    start += (ByteReader.readShort(bc, start + 2) & 0xFFFF) * 2 + 6;
                    continue;
                }
            }
            // The 4-byte step, reached by code 25 not followed by 4 and by 34, 66 and 98.
            start += 4;
        }
    }

    /** Marks in {@code used} every defined name the formula refers to (keys are zero-based name indexes). */
    static void markUsedNames(byte[] bc, int start, int end, HashMap used, Workbook4 book) {
        // A key already present in used is set to true, and an absent key is never added, so the
        // caller chooses which names are tracked by seeding the map. Start -1 covers the whole
        // prefixed formula.
        if (start == -1) {
            end = (ByteReader.readShort(bc, 0) & 0xFFFF) + 2;
            start = 2;
        }
        while (start < end) {
            byte op = bc[start];
            // size holds the length of tokens that leave through the skip label, the string and
            // the code-25-then-4 cases. It is added at the bottom of the loop instead of stepping
            // inside the switch.
            int size;
            skip: {
                advance4: switch (op) {
                    case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                    case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                        start++;
                        continue;
                    case 23: {
                        int count = bc[start + 1] & 0xFF;
                        if (bc[start + 2] != 0) {
                            count *= 2;
                        }
                        count += 3;
                        size = count & 0xFFFF;
                        break skip;
                    }
                    case 24: {
                        int next = start + 1;
                        if (bc[next] == 25) {
                            start += 14;
                            continue;
                        }
                        if (bc[next] == 29) {
                            start += 6;
                            continue;
                        }
                        start = next;
                        continue;
                    }
                    case 25:
                        if (bc[start + 1] == 4) {
                            size = (ByteReader.readShort(bc, start + 2) & 0xFFFF) * 2 + 6;
                            break skip;
                        }
                        break;
                    default:
                        advance5: {
                            name: {
                                // 35, 67 and 99 reach the name block, and 57, 89 and 121 reach the
                                // external name block. The other listed codes are only stepped
                                // over, and a code not listed ends the walk.
                                advance7: switch (op) {
                                    case 28: case 29: start += 2; continue;
                                    case 30: case 33: case 41: start += 3; continue;
                                    case 31: case 37: case 43: case 45: start += 9; continue;
                                    case 32: start += 8; continue;
                                    case 34: break advance4;
                                    case 35: break name;
                                    case 36: case 42: case 44: break advance5;
                                    case 38: case 39: case 40: break;
                                    default: {
                                        nameX: {
                                            advance11: switch (op) {
                                                case 57: break nameX;
                                                case 58: case 60: break advance7;
                                                case 59: case 61: break;
                                                default:
                                                    switch (op) {
                                                        case 64: start += 8; continue;
                                                        case 65: case 73: start += 3; continue;
                                                        case 66: break advance4;
                                                        case 67: break name;
                                                        case 68: case 74: case 76: break advance5;
                                                        case 69: case 75: case 77: start += 9; continue;
                                                        case 70: case 71: case 72: break advance7;
                                                        default:
                                                            switch (op) {
                                                                case 89: break nameX;
                                                                case 90: case 92: break advance7;
                                                                case 91: case 93: break advance11;
                                                                default:
                                                                    switch (op) {
                                                                        case 96: start += 8; continue;
                                                                        case 97: case 105: start += 3; continue;
                                                                        case 98: break advance4;
                                                                        case 99: break name;
                                                                        case 100: case 106: case 108: break advance5;
                                                                        case 101: case 107: case 109: start += 9; continue;
                                                                        case 102: case 103: case 104: break advance7;
                                                                        default:
                                                                            switch (op) {
                                                                                case 121: break nameX;
                                                                                case 122: case 124: break advance7;
                                                                                case 123: case 125: break advance11;
                                                                                default:
                                                                                    return;
                                                                            }
                                                                    }
                                                            }
                                                    }
                                            }
                                            start += 11;
                                            continue;
                                        }
                                        // external name: counts only when it belongs to this workbook
                                        int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                        // The extern sheet entry at the index in +1 gives a book
                                        // index. Only when that index equals the local supbook
                                        // index is the 2-byte number at +3 taken as one of this
                                        // workbook's names.
                                        if ((book.getExternSheets().getEntry(refIndex).bookIndex & 0xFFFF) == book.getLocalSupBook()) {
                                            // Stored name numbers start at 1, so a stored 3 marks
                                            // key 2.
                                            int nameIndex = (ByteReader.readShort(bc, start + 3) & 0xFFFF) - 1;
                                            if (used.get(nameIndex) != null) {
                                                used.put(nameIndex, true);
                                            }
                                        }
                                        // Leaving this switch lands on the 7-byte step, the length
                                        // of an external name token, whether or not a name was
                                        // marked.
                                        break;
                                    }
                                }
                                start += 7;
                                continue;
                            }
                            // A local name token holds its 1-based number at +1. HashMap lookups
                            // here use a boxed Integer, so only Integer keys can match.
                            int nameIndex = (ByteReader.readShort(bc, start + 1) & 0xFFFF) - 1;
                            if (used.get(nameIndex) != null) {
                                used.put(nameIndex, true);
                            }
                        }
                        start += 5;
                        continue;
                }
                start += 4;
                continue;
            }
            // Adds the string or code-25 length computed in the switch.
            start += size;
        }
    }

    /** Shifts a single index at or after {@code from}; returns true when it falls before {@code from}. */
    static boolean shiftIndex(int from, int delta, int[] index, int max) {
        // Indexes before from never move. A shifted index that falls below from lies in the
        // deleted span: with from 5 and delta -3, index 6 becomes 3 and true is returned, while
        // index 10 becomes 7. The array keeps the moved value, so callers write nothing when true
        // comes back.
        if (index[0] >= from) {
            index[0] += delta;
            if (index[0] < from) {
                return true;
            }
            // Past max the index is capped, so 65530 plus 10 with max 65535 gives 65535 and false.
            if (index[0] > max) {
                index[0] = max;
            }
        }
        return false;
    }

    /** Shifts both ends of a range; returns true when the range becomes empty. */
    static boolean shiftRange(int from, int delta, int[] first, int[] last, int max) {
        boolean empty = false;
        // Each end moves only if it is at or after from. A first end pulled below from is raised
        // to from, and a last end pulled below from is set to from-1. So a range lying wholly
        // inside the deleted span ends with last below first. Example: 6..8 with from 5 and delta
        // -4 gives 5..4 and true, while 3..8 gives 3..4 and false.
        if (first[0] >= from) {
            first[0] += delta;
            if (first[0] < from) {
                first[0] = from;
            } else if (first[0] > max) {
                first[0] = max;
            }
        }
        if (last[0] >= from) {
            last[0] += delta;
            if (last[0] < from) {
                last[0] = from - 1;
            } else if (last[0] > max) {
                // Ends pushed past max are capped. Rows 65000..65535 shifted by 1000 become
                // 65535..65535, which is not empty.
                last[0] = max;
            }
        }
        // The result is true exactly when the moved range has last before first; the arrays still
        // hold the moved ends either way.
        return last[0] < first[0] ? true : empty;
    }

    /** Tells whether the formula uses a 3D reference outside this workbook or an external name. */
    static boolean hasForeignReferences(byte[] bc, int start, int end, Workbook4 book) {
        // Returns true at the first qualifying token and false when the walk reaches end or meets
        // a code not listed. Code 1 and code 25 are handled before the switch with lengths 5 and
        // 4, or count*2+6 after a 4.
        if (start == -1) {
            end = (ByteReader.readShort(bc, 0) & 0xFFFF) + 2;
            start = 2;
        }
        while (start < end) {
            byte op = bc[start];
            advance5: {
                if (op != 1) {
                    if (op != 25) {
                        advance4: switch (op) {
                            case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                            case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                                start++;
                                continue;
                            case 23: {
                                int size = bc[start + 1] & 0xFF;
                                if (bc[start + 2] != 0) {
                                    size *= 2;
                                }
                                size += 3;
                                start += size & 0xFFFF;
                                continue;
                            }
                            default:
                                advance7: switch (op) {
                                    case 28: case 29: start += 2; continue;
                                    case 30: case 33: case 41: start += 3; continue;
                                    case 31: case 37: case 43: case 45: start += 9; continue;
                                    case 32: start += 8; continue;
                                    case 34: break advance4;
                                    case 35: case 36: case 42: case 44: break advance5;
                                    case 38: case 39: case 40: break;
                                    default: {
                                        nameX: {
                                            ref3d: {
                                                area3d: {
                                                    refErr3d: {
                                                        // Each 3D kind is checked, including 60/92/124 and
                                                        // 61/93/125, which the shift walkers only step over.
                                                        // 57, 89 and 121 use refersToBook instead of the
                                                        // supbook index.
                                                        areaErr3d: switch (op) {
                                                            case 57: break nameX;
                                                            case 58: break ref3d;
                                                            case 59: break area3d;
                                                            case 60: break refErr3d;
                                                            case 61: break;
                                                            default:
                                                                switch (op) {
                                                                    case 64: start += 8; continue;
                                                                    case 65: case 73: start += 3; continue;
                                                                    case 66: break advance4;
                                                                    case 67: case 68: case 74: case 76: break advance5;
                                                                    case 69: case 75: case 77: start += 9; continue;
                                                                    case 70: case 71: case 72: break advance7;
                                                                    default:
                                                                        switch (op) {
                                                                            case 89: break nameX;
                                                                            case 90: break ref3d;
                                                                            case 91: break area3d;
                                                                            case 92: break refErr3d;
                                                                            case 93: break areaErr3d;
                                                                            default:
                                                                                switch (op) {
                                                                                    case 96: start += 8; continue;
                                                                                    case 97: case 105: start += 3; continue;
                                                                                    case 98: break advance4;
                                                                                    case 99: case 100: case 106: case 108: break advance5;
                                                                                    case 101: case 107: case 109: start += 9; continue;
                                                                                    case 102: case 103: case 104: break advance7;
                                                                                    default:
                                                                                        switch (op) {
                                                                                            case 121: break nameX;
                                                                                            case 122: break ref3d;
                                                                                            case 123: break area3d;
                                                                                            case 124: break refErr3d;
                                                                                            case 125: break areaErr3d;
                                                                                            default:
                                                                                                return false;
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                        // The extern sheet index at +1 is resolved to its
                                                        // supbook index. Any value other than the local
                                                        // supbook index makes the formula count as foreign
                                                        // at once, so later tokens are not examined.
                                                        int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                        if (book.getExternSheets().getSupBookIndex(refIndex) != book.getLocalSupBook()) {
                                                            return true;
                                                        }
                                                        // 11-byte 3D area kinds step here. The 7-byte kinds
                                                        // break out of the switch to the shared 7-byte step.
                                                        start += 11;
                                                        continue;
                                                    }
                                                    int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                    if (book.getExternSheets().getSupBookIndex(refIndex) != book.getLocalSupBook()) {
                                                        return true;
                                                    }
                                                    break;
                                                }
                                                int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                if (book.getExternSheets().getSupBookIndex(refIndex) != book.getLocalSupBook()) {
                                                    return true;
                                                }
                                                start += 11;
                                                continue;
                                            }
                                            int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                            if (book.getExternSheets().getSupBookIndex(refIndex) != book.getLocalSupBook()) {
                                                return true;
                                            }
                                            break;
                                        }
                                        int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                        // External name tokens count as foreign when refersToBook
                                        // returns true for their extern sheet index and this
                                        // workbook.
                                        if (book.getExternSheets().refersToBook(refIndex, book)) {
                                            return true;
                                        }
                                        break;
                                    }
                                }
                                start += 7;
                                continue;
                        }
                    } else {
                        if (bc[start + 1] == 4) {
                            start += (ByteReader.readShort(bc, start + 2) & 0xFFFF) * 2 + 6;
                            continue;
                        }
                    }
                    start += 4;
                    continue;
                }
            }
            start += 5;
        }
        return false;
    }

    /**
     * Tells whether a 3D reference points at a sheet whose entry in {@code sheets} is set and not
     * {@link SheetState#UNCHANGED}, or a name is marked true in {@code names}.
     */
    static boolean referencesChanged(byte[] bc, int start, int end, Workbook4 book, HashMap sheets, HashMap names) {
        // Returns true at the first 3D reference, 3D area or external name whose extern sheet
        // index maps to a SheetState other than UNCHANGED in sheets. It also returns true at the
        // first name token whose index maps to true in names. Indexes missing from either map
        // count as unchanged.
        if (start == -1) {
            end = (ByteReader.readShort(bc, 0) & 0xFFFF) + 2;
            start = 2;
        }
        while (start < end) {
            byte op = bc[start];
            advance5: {
                if (op != 1) {
                    if (op != 25) {
                        advance4: switch (op) {
                            case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                            case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                                start++;
                                continue;
                            case 23: {
                                int size = bc[start + 1] & 0xFF;
                                if (bc[start + 2] != 0) {
                                    size *= 2;
                                }
                                size += 3;
                                start += size & 0xFFFF;
                                continue;
                            }
                            default: {
                                name: {
                                    advance7: switch (op) {
                                        case 28: case 29: start += 2; continue;
                                        case 30: case 33: case 41: start += 3; continue;
                                        case 31: case 37: case 43: case 45: start += 9; continue;
                                        case 32: start += 8; continue;
                                        case 34: break advance4;
                                        case 35: break name;
                                        case 36: case 42: case 44: break advance5;
                                        case 38: case 39: case 40: break;
                                        default: {
                                            nameX: {
                                                ref3d: {
                                                    area3d: {
                                                        refErr3d: {
                                                            areaErr3d: switch (op) {
                                                                case 57: break nameX;
                                                                case 58: break ref3d;
                                                                case 59: break area3d;
                                                                case 60: break refErr3d;
                                                                case 61: break;
                                                                default:
                                                                    switch (op) {
                                                                        case 64: start += 8; continue;
                                                                        case 65: case 73: start += 3; continue;
                                                                        case 66: break advance4;
                                                                        case 67: break name;
                                                                        case 68: case 74: case 76: break advance5;
                                                                        case 69: case 75: case 77: start += 9; continue;
                                                                        case 70: case 71: case 72: break advance7;
                                                                        default:
                                                                            switch (op) {
                                                                                case 89: break nameX;
                                                                                case 90: break ref3d;
                                                                                case 91: break area3d;
                                                                                case 92: break refErr3d;
                                                                                case 93: break areaErr3d;
                                                                                default:
                                                                                    switch (op) {
                                                                                        case 96: start += 8; continue;
                                                                                        case 97: case 105: start += 3; continue;
                                                                                        case 98: break advance4;
                                                                                        case 99: break name;
                                                                                        case 100: case 106: case 108: break advance5;
                                                                                        case 101: case 107: case 109: start += 9; continue;
                                                                                        case 102: case 103: case 104: break advance7;
                                                                                        default:
                                                                                            switch (op) {
                                                                                                case 121: break nameX;
                                                                                                case 122: break ref3d;
                                                                                                case 123: break area3d;
                                                                                                case 124: break refErr3d;
                                                                                                case 125: break areaErr3d;
                                                                                                default:
                                                                                                    return false;
                                                                                            }
                                                                                    }
                                                                            }
                                                                    }
                                                            }
                                                            int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                            // sheets is keyed by the extern sheet index read at
                                                            // +1, as a boxed Integer. The same test runs for the
                                                            // 7-byte and the 11-byte 3D kinds and for external
                                                            // names.
                                                            if (sheets.get(refIndex) != null && sheets.get(refIndex) != SheetState.UNCHANGED) {
                                                                return true;
                                                            }
                                                            start += 11;
                                                            continue;
                                                        }
                                                        int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                        if (sheets.get(refIndex) != null && sheets.get(refIndex) != SheetState.UNCHANGED) {
                                                            return true;
                                                        }
                                                        break;
                                                    }
                                                    int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                    if (sheets.get(refIndex) != null && sheets.get(refIndex) != SheetState.UNCHANGED) {
                                                        return true;
                                                    }
                                                    start += 11;
                                                    continue;
                                                }
                                                int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                if (sheets.get(refIndex) != null && sheets.get(refIndex) != SheetState.UNCHANGED) {
                                                    return true;
                                                }
                                                break;
                                            }
                                            int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                            if (sheets.get(refIndex) != null && sheets.get(refIndex) != SheetState.UNCHANGED) {
                                                return true;
                                            }
                                            break;
                                        }
                                    }
                                    start += 7;
                                    continue;
                                }
                                // Uses the same key as markUsedNames, the stored number minus 1.
                                // Its values must be Boolean, or the cast fails.
                                int nameIndex = (ByteReader.readShort(bc, start + 1) & 0xFFFF) - 1;
                                if (names.get(nameIndex) != null && (Boolean) names.get(nameIndex)) {
                                    return true;
                                }
                                break advance5;
                            }
                        }
                    } else {
                        if (bc[start + 1] == 4) {
                            start += (ByteReader.readShort(bc, start + 2) & 0xFFFF) * 2 + 6;
                            continue;
                        }
                    }
                    start += 4;
                    continue;
                }
            }
            start += 5;
        }
        return false;
    }

    /** Encodes a constant value as a formula (numbers as token 31, strings as token 23); null for other types. */
    static byte[] encodeConstant(Object value) {
        // The value must be non-null, because its class is read first. A type code other than the
        // five handled gives null, so callers must allow for no encoding.
        int type = TypeCodes2.codeOf(value.getClass());
        byte[] bc;
        switch (type) {
            // Short, Integer, Double and CalendarDate values all become the 11-byte number formula.
            // It holds the length prefix 9 (code plus 8-byte double), code 31 at index 2, and the
            // double at 3.
            case 7:
                bc = new byte[11];
                bc[0] = 9;
                bc[2] = 31;
                System.arraycopy(ByteReader.toDoubleBytes((double) ((Short) value).shortValue()), 0, bc, 3, 8);
                break;
            case 9:
                bc = new byte[11];
                bc[0] = 9;
                bc[2] = 31;
                System.arraycopy(ByteReader.toDoubleBytes((double) ((Integer) value).intValue()), 0, bc, 3, 8);
                break;
            case 14:
                bc = new byte[11];
                bc[0] = 9;
                bc[2] = 31;
                System.arraycopy(ByteReader.toDoubleBytes(((Double) value).doubleValue()), 0, bc, 3, 8);
                break;
            case 16:
                bc = new byte[11];
                bc[0] = 9;
                bc[2] = 31;
                // Dates are stored as their serial number from SerialDates.
                System.arraycopy(ByteReader.toDoubleBytes(SerialDates.toSerial((CalendarDate) value, false)), 0, bc, 3, 8);
                break;
            case 18: {
                String text = (String) value;
                // A string of n characters takes 2n+5 bytes: the 2-byte prefix holding 2n+3, code
                // 23, the count byte, flag 1 for two bytes per character, then the encoded text.
                // For "ab" that is 9 bytes with prefix 7, and readConstant with -1 reads it back
                // because 2*2+3 equals 7.
                int size = text.length() * 2 + 5;
                bc = new byte[size];
                System.arraycopy(ByteReader.toShortBytes(size - 2), 0, bc, 0, 2);
                bc[2] = 23;
                bc[3] = (byte) text.length();
                bc[4] = 1;
                // The copy takes exactly 2n bytes from the encoder output, so arraycopy needs that
                // output to be at least 2n bytes long.
                System.arraycopy(TextCodec.getInstance().encode(text), 0, bc, 5, text.length() * 2);
                break;
            }
            default:
                bc = null;
                break;
        }
        return bc;
    }

    /** Replaces every table reference (14 bytes) with a 3D area (11 bytes) covering the table column's data rows. */
    static byte[] convertTableRefs(byte[] bc, int start, int end, Sheet sheet) {
        // The output shrinks by 3 bytes per table reference, since each 14-byte token becomes an
        // 11-byte 3D area. With none found, the input array itself is returned rather than a copy.
        int tableRefs = countMarkers(bc, start, end);
        if (tableRefs == 0) {
            return bc;
        }
        int length = bc.length;
        int removed = tableRefs * 3;
        byte[] out = new byte[length - removed];
        int in;
        int outPos;
        // With -1 the new prefix is the old one minus the removed bytes, and bytes after the
        // formula are copied unchanged behind the shorter formula. A prefix of 30 with two table
        // references becomes 24, and the tail that started at 32 now starts at 26.
        if (start == -1) {
            int size = ByteReader.readShort(bc, 0) & 0xFFFF;
            end = size + 2;
            short newSize = (short) (size - removed);
            System.arraycopy(ByteReader.toShortBytes((int) newSize), 0, out, 0, 2);
            if (end <= bc.length) {
                System.arraycopy(bc, end, out, newSize + 2, bc.length - end);
            }
            in = 2;
            outPos = 2;
        } else {
            in = start;
            outPos = 0;
        }
        // Converted references point at this sheet through the extern sheet entry for the local
        // supbook and the sheet's index. area3d holds code 91 and that 2-byte index as a template
        // for the first 3 bytes of each replacement.
        int refIndex = sheet.getWorkbook().getExternSheets().indexOf(sheet.getWorkbook().getLocalSupBook(),
                sheet.getIndex());
        byte[] area3d = new byte[3];
        area3d[0] = 91;
        System.arraycopy(ByteReader.toShortBytes(refIndex), 0, area3d, 1, 2);
        if (start == -1) {
            outPos = 2;
        }
        while (in < end) {
            byte op = bc[in];
            copy5: {
                if (op != 1) {
                    copy7: switch (op) {
                        case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                        case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                            out[outPos++] = bc[in++];
                            continue;
                        case 23: {
                            byte count = bc[in + 1];
                            int size;
                            if (bc[in + 2] == 0) {
                                size = (count & 0xFF) + 3;
                                System.arraycopy(bc, in, out, outPos, size);
                                outPos += size;
                            } else {
                                size = (count & 0xFF) * 2 + 3;
                                System.arraycopy(bc, in, out, outPos, size);
                                outPos += size;
                            }
                            in += size & 0xFFFF;
                            continue;
                        }
                        case 24: {
                            int next = in + 1;
                            if (bc[next] == 25) {
                                // A table reference carries a 4-byte table id at +6, a 2-byte
                                // column number at +10 and its flags at +5. The table is looked up
                                // on this sheet only.
                                int tableId = ByteReader.readInt(bc, in + 6);
                                int column = ByteReader.readShort(bc, in + 10) & 0xFFFF;
                                Table2 table = sheet.getTables().findById(tableId);
                                // An unknown table, or a column number at or past the table's
                                // column count, yields code 61 with zero row and column bytes
                                // instead of an area.
                                if (table != null && column < table.getColumns().getCount()) {
                                    System.arraycopy(area3d, 0, out, outPos, 3);
                                    int flagsPos = in + 5;
                                    // Flag 8 picks code 123, else flag 4 picks 91, else 59. These
                                    // are the three 3D area codes that each walker here handles
                                    // with 11 bytes.
                                    if ((8 & (bc[flagsPos] & 0xFF)) != 0) {
                                        out[outPos] = 123;
                                    } else if ((bc[flagsPos] & 0xFF & 4) != 0) {
                                        out[outPos] = 91;
                                    } else {
                                        out[outPos] = 59;
                                    }
                                    // Example: a table spanning rows 4 to 20 with getMode() above
                                    // 0 and a totals row shown, starting at column 2 and
                                    // referenced at column 1, becomes rows 5..19 in column 3. The
                                    // flag bytes at +8 and +10 stay 0 from the new array.
                                    int col = table.getFirstColumn() + column;
                                    int firstRow = table.getFirstRow();
                                    if (table.getMode() > 0) {
                                        firstRow++;
                                    }
                                    int lastRow = table.getLastRow();
                                    if (table.isTotalsRowShown()) {
                                        lastRow--;
                                    }
                                    System.arraycopy(ByteReader.toShortBytes(firstRow), 0, out, outPos + 3, 2);
                                    System.arraycopy(ByteReader.toShortBytes(lastRow), 0, out, outPos + 5, 2);
                                    byte colByte = (byte) col;
                                    out[outPos + 7] = colByte;
                                    out[outPos + 9] = colByte;
                                } else {
                                    System.arraycopy(area3d, 0, out, outPos, 3);
                                    out[outPos] = 61;
                                }
                                // The input advances 14 bytes while the output advances 11, the
                                // 3-byte saving counted at the start.
                                outPos += 11;
                                in += 14;
                                continue;
                            }
                            // Other code-24 tokens are copied with the lengths countMarkers uses:
                            // 6 bytes after 29, otherwise just the code byte.
                            if (bc[next] == 29) {
                                System.arraycopy(bc, in, out, outPos, 6);
                                outPos += 6;
                                in += 6;
                                continue;
                            }
                            out[outPos] = bc[in];
                            in = next;
                            outPos++;
                            continue;
                        }
                        case 25:
                            if (bc[in + 1] != 4) {
                                System.arraycopy(bc, in, out, outPos, 4);
                                outPos += 4;
                                in += 4;
                                continue;
                            }
                            int len = (ByteReader.readShort(bc, in + 2) & 0xFFFF) * 2 + 6;
                            System.arraycopy(bc, in, out, outPos, len);
                            outPos += len;
                            in += len;
                            continue;
                        // Codes 26 and 27 copy only their code byte and end the conversion. The
                        // rest of the output stays zero apart from any tail copied earlier.
                        case 26: case 27:
                            out[outPos] = bc[in];
                            return out;
                        case 28: case 29:
                            System.arraycopy(bc, in, out, outPos, 2);
                            outPos += 2;
                            in += 2;
                            continue;
                        case 30: case 33: case 41:
                            System.arraycopy(bc, in, out, outPos, 3);
                            outPos += 3;
                            in += 3;
                            continue;
                        case 31: case 37: case 43: case 45:
                            System.arraycopy(bc, in, out, outPos, 9);
                            outPos += 9;
                            in += 9;
                            continue;
                        case 32:
                            System.arraycopy(bc, in, out, outPos, 8);
                            outPos += 8;
                            in += 8;
                            continue;
                        case 34:
                            System.arraycopy(bc, in, out, outPos, 4);
                            outPos += 4;
                            in += 4;
                            continue;
                        case 35: case 36: case 42: case 44:
                            break copy5;
                        case 38: case 39: case 40:
                            break;
                        default:
                            copy11: switch (op) {
                                case 57: case 58: case 60:
                                    break copy7;
                                case 59: case 61:
                                    break;
                                default:
                                    switch (op) {
                                        case 64:
                                            System.arraycopy(bc, in, out, outPos, 8);
                                            outPos += 8;
                                            in += 8;
                                            continue;
                                        case 65: case 73:
                                            System.arraycopy(bc, in, out, outPos, 3);
                                            outPos += 3;
                                            in += 3;
                                            continue;
                                        case 66:
                                            System.arraycopy(bc, in, out, outPos, 4);
                                            outPos += 4;
                                            in += 4;
                                            continue;
                                        case 67: case 68: case 74: case 76:
                                            break copy5;
                                        case 69: case 75: case 77:
                                            System.arraycopy(bc, in, out, outPos, 9);
                                            outPos += 9;
                                            in += 9;
                                            continue;
                                        case 70: case 71: case 72:
                                            break copy7;
                                        default:
                                            switch (op) {
                                                case 89: case 90: case 92:
                                                    break copy7;
                                                case 91: case 93:
                                                    break copy11;
                                                default:
                                                    switch (op) {
                                                        case 96:
                                                            System.arraycopy(bc, in, out, outPos, 8);
                                                            outPos += 8;
                                                            in += 8;
                                                            continue;
                                                        case 97: case 105:
                                                            System.arraycopy(bc, in, out, outPos, 3);
                                                            outPos += 3;
                                                            in += 3;
                                                            continue;
                                                        case 98:
                                                            System.arraycopy(bc, in, out, outPos, 4);
                                                            outPos += 4;
                                                            in += 4;
                                                            continue;
                                                        case 99: case 100: case 106: case 108:
                                                            break copy5;
                                                        case 101: case 107: case 109:
                                                            System.arraycopy(bc, in, out, outPos, 9);
                                                            outPos += 9;
                                                            in += 9;
                                                            continue;
                                                        case 102: case 103: case 104:
                                                            break copy7;
                                                        default:
                                                            switch (op) {
                                                                case 121: case 122: case 124:
                                                                    break copy7;
                                                                case 123: case 125:
                                                                    break copy11;
                                                                default:
                                                                    // A code not listed returns what was built so far,
                                                                    // with the rest of the output zero.
                                                                    return out;
                                                            }
                                                    }
                                            }
                                    }
                            }
                            // Copies the 11-byte 3D area kinds unchanged; only table references
                            // are rewritten.
                            System.arraycopy(bc, in, out, outPos, 11);
                            outPos += 11;
                            in += 11;
                            continue;
                    }
                    // Copies the 7-byte kinds, including 3D references and external names,
                    // unchanged.
                    System.arraycopy(bc, in, out, outPos, 7);
                    outPos += 7;
                    in += 7;
                    continue;
                }
            }
            // Copies token 1 and the other 5-byte codes unchanged.
            System.arraycopy(bc, in, out, outPos, 5);
            outPos += 5;
            in += 5;
        }
        return out;
    }

    /** Shifts column references at or after {@code from} by {@code delta} after columns are inserted or deleted. */
    static void shiftColumns(Sheet sheet, boolean sameSheet, int from, int delta, int base, int origin,
                             int start, int end, byte[] bc) {
        // This is the column version of shiftRows, with the same routing, removal codes, sameSheet
        // gate and extern sheet test. It works on 1-byte columns bounded by 255 instead of 2-byte
        // rows bounded by 65535, and base and origin convert relative column offsets.
        if (start == -1) {
            end = (ByteReader.readShort(bc, 0) & 0xFFFF) + 2;
            start = 2;
        }
        while (start < end) {
            byte op = bc[start];
            advance5: {
                if (op != 1) {
                    advance4: switch (op) {
                        case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:
                        case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
                            start++;
                            continue;
                        case 23: {
                            int count = bc[start + 1] & 0xFF;
                            // The string length is computed inline with the usual rule: count+3
                            // bytes when the flag at +2 is zero, else count*2+3.
                            start += (bc[start + 2] == 0 ? count + 3 : count * 2 + 3) & 0xFFFF;
                            continue;
                        }
                        case 24: {
                            int next = start + 1;
                            if (bc[next] == 25) {
                                start += 14;
                                continue;
                            }
                            if (bc[next] == 29) {
                                start += 6;
                                continue;
                            }
                            start = next;
                            continue;
                        }
                        case 25:
                            if (bc[start + 1] == 4) {
                                start += (ByteReader.readShort(bc, start + 4) & 0xFFFF) + 4;
                                continue;
                            }
                            break;
                        default:
                            ref: {
                                area: {
                                    refRelative: {
                                        areaRelative: switch (op) {
                                            case 28: case 29: start += 2; continue;
                                            case 30: case 33: case 41: start += 3; continue;
                                            case 31: case 43: start += 9; continue;
                                            case 32: start += 8; continue;
                                            case 34: break advance4;
                                            case 35: case 42: break advance5;
                                            case 36: break ref;
                                            case 37: break area;
                                            case 38: case 39: case 40: start += 7; continue;
                                            case 44: break refRelative;
                                            case 45: break;
                                            default:
                                                advance7: {
                                                    ref3d: {
                                                        advance11: {
                                                            area3d: {
                                                                // This switch separates 57/89/121 and 60/92/124,
                                                                // both stepped 7 bytes, and 61/93/125, stepped 11
                                                                // bytes, from the 3D reference and 3D area codes
                                                                // that are edited.
                                                                refErr3d: switch (op) {
                                                                    case 57: break advance7;
                                                                    case 58: break ref3d;
                                                                    case 59: break area3d;
                                                                    case 60: break;
                                                                    case 61: break advance11;
                                                                    default:
                                                                        switch (op) {
                                                                            case 64: start += 8; continue;
                                                                            case 65: case 73: start += 3; continue;
                                                                            case 66: break advance4;
                                                                            case 67: case 74: break advance5;
                                                                            case 68: break ref;
                                                                            case 69: break area;
                                                                            case 70: case 71: case 72: start += 7; continue;
                                                                            case 75: start += 9; continue;
                                                                            case 76: break refRelative;
                                                                            case 77: break areaRelative;
                                                                            default:
                                                                                switch (op) {
                                                                                    case 89: break advance7;
                                                                                    case 90: break ref3d;
                                                                                    case 91: break area3d;
                                                                                    case 92: break refErr3d;
                                                                                    case 93: break advance11;
                                                                                    default:
                                                                                        switch (op) {
                                                                                            case 96: start += 8; continue;
                                                                                            case 97: case 105: start += 3; continue;
                                                                                            case 98: break advance4;
                                                                                            case 99: case 106: break advance5;
                                                                                            case 100: break ref;
                                                                                            case 101: break area;
                                                                                            case 102: case 103: case 104: start += 7; continue;
                                                                                            case 107: start += 9; continue;
                                                                                            case 108: break refRelative;
                                                                                            case 109: break areaRelative;
                                                                                            default:
                                                                                                switch (op) {
                                                                                                    case 121: break advance7;
                                                                                                    case 122: break ref3d;
                                                                                                    case 123: break area3d;
                                                                                                    case 124: break refErr3d;
                                                                                                    case 125: break advance11;
                                                                                                    default:
                                                                                                        return;
                                                                                                }
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                                start += 7;
                                                                continue;
                                                            }
                                                            // 3D area on this sheet: columns at +7/+9
                                                            int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                            if (sheet.getWorkbook().getExternSheets().refersToSheet(refIndex, sheet)) {
                                                                int firstPos = start + 7;
                                                                int first = bc[firstPos] & 0xFF;
                                                                int lastPos = start + 9;
                                                                int last = bc[lastPos] & 0xFF;
                                                                // Columns 0..255 stay unchanged. Other spans are
                                                                // moved, and the token then steps 11 bytes like any
                                                                // other 3D area.
                                                                if (first != 0 || last != 255) {
                                                                    int[] firstRef = {first};
                                                                    int[] lastRef = {last};
                                                                    // Example: columns 2..9 with from 4 and delta -3
                                                                    // become 2..6. Columns 4..6 with the same shift give
                                                                    // 4..3, an empty span, so the code gains 2 and the
                                                                    // column bytes stay as they were.
                                                                    boolean removed = shiftRange(from, delta, firstRef, lastRef, 255);
                                                                    if (removed) {
                                                                        bc[start] = (byte) ((bc[start] & 0xFF) + 2);
                                                                    } else {
                                                                        bc[firstPos] = (byte) firstRef[0];
                                                                        bc[lastPos] = (byte) lastRef[0];
                                                                    }
                                                                    start += 11;
                                                                    continue;
                                                                }
                                                            }
                                                        }
                                                        start += 11;
                                                        continue;
                                                    }
                                                    // 3D reference on this sheet: column at +5
                                                    int refIndex = ByteReader.readShort(bc, start + 1) & 0xFFFF;
                                                    if (sheet.getWorkbook().getExternSheets().refersToSheet(refIndex, sheet)) {
                                                        int pos = start + 5;
                                                        int[] colRef = {bc[pos] & 0xFF};
                                                        // shiftIndex caps at 255 here. A removed 3D
                                                        // reference gains 2, turning 58, 90 or 122 into 60,
                                                        // 92 or 124.
                                                        boolean removed = shiftIndex(from, delta, colRef, 255);
                                                        if (removed) {
                                                            bc[start] = (byte) ((bc[start] & 0xFF) + 2);
                                                        } else {
                                                            bc[pos] = (byte) colRef[0];
                                                        }
                                                    }
                                                }
                                                start += 7;
                                                continue;
                                        }
                                        // relative area: columns at +5/+7, flags at +6/+8
                                        if (sameSheet) {
                                            // Relative columns are signed offsets in one byte. A
                                            // stored 254 counts as -2, so with base 10 it means
                                            // column 8. Stored values from 127 up are treated as
                                            // negative here, and absolute columns are used as
                                            // read.
                                            boolean firstRelative = CellRefFlags.isColumnRelative(bc[start + 6]);
                                            boolean lastRelative = CellRefFlags.isColumnRelative(bc[start + 8]);
                                            int firstPos = start + 5;
                                            int first = bc[firstPos] & 0xFF;
                                            if (firstRelative) {
                                                int signed = bc[firstPos] & 0xFF;
                                                if (signed >= 127) {
                                                    signed -= 256;
                                                }
                                                first = signed + base;
                                            }
                                            int lastPos = start + 7;
                                            int last = bc[lastPos] & 0xFF;
                                            if (lastRelative) {
                                                if (last >= 127) {
                                                    last -= 256;
                                                }
                                                last += base;
                                            }
                                            int[] firstRef = {first};
                                            int[] lastRef = {last};
                                            boolean removed = shiftRange(from, delta, firstRef, lastRef, 255);
                                            if (removed) {
                                                bc[start] = (byte) ((bc[start] & 0xFF) - 2);
                                            } else {
                                                if (firstRelative) {
                                                    // A column after origin is written back as the plain
                                                    // difference. Any other column adds 256 so the value
                                                    // fits the byte: origin 10 and column 8 give
                                                    // 255-10+8+1 = 254, that is -2. Column 13 gives 3,
                                                    // and column 10 itself gives 256, which the byte
                                                    // cast stores as 0.
                                                    if (firstRef[0] > origin) {
                                                        bc[firstPos] = (byte) (firstRef[0] - origin);
                                                    } else {
                                                        bc[firstPos] = (byte) (255 - origin + firstRef[0] + 1);
                                                    }
                                                } else {
                                                    bc[firstPos] = (byte) firstRef[0];
                                                }
                                                if (lastRelative) {
                                                    if (lastRef[0] > origin) {
                                                        bc[lastPos] = (byte) (lastRef[0] - origin);
                                                    } else {
                                                        bc[lastPos] = (byte) (255 - origin + lastRef[0] + 1);
                                                    }
                                                } else {
                                                    bc[lastPos] = (byte) lastRef[0];
                                                }
                                            }
                                        }
                                        start += 9;
                                        continue;
                                    }
                                    // relative reference: column at +3, flags at +4
                                    if (sameSheet) {
                                        // Uses the same signed-byte conversion as the relative
                                        // area, with the flag at +4 and the column at +3. Unlike
                                        // shiftRows there is no exception for the base column, so
                                        // each removed relative reference has its code lowered by
                                        // 2.
                                        boolean relative = CellRefFlags.isColumnRelative(bc[start + 4]);
                                        int pos = start + 3;
                                        int col = bc[pos] & 0xFF;
                                        if (relative) {
                                            if (col >= 127) {
                                                col -= 256;
                                            }
                                            col += base;
                                        }
                                        int[] colRef = {col};
                                        boolean removed = shiftIndex(from, delta, colRef, 255);
                                        if (removed) {
                                            bc[start] = (byte) ((bc[start] & 0xFF) - 2);
                                        } else if (relative) {
                                            if (colRef[0] > origin) {
                                                bc[pos] = (byte) (colRef[0] - origin);
                                            } else {
                                                bc[pos] = (byte) (255 - origin + colRef[0] + 1);
                                            }
                                        } else {
                                            bc[pos] = (byte) colRef[0];
                                        }
                                    }
                                    break advance5;
                                }
                                // area: columns at +5/+7
                                if (sameSheet) {
                                    // Absolute area, gated by sameSheet. Removal adds 6 to the
                                    // code, as in shiftRows.
                                    int firstPos = start + 5;
                                    int first = bc[firstPos] & 0xFF;
                                    int lastPos = start + 7;
                                    int last = bc[lastPos] & 0xFF;
                                    if (first != 0 || last != 255) {
                                        int[] firstRef = {first};
                                        int[] lastRef = {last};
                                        boolean removed = shiftRange(from, delta, firstRef, lastRef, 255);
                                        if (removed) {
                                            bc[start] = (byte) ((bc[start] & 0xFF) + 6);
                                        } else {
                                            bc[firstPos] = (byte) firstRef[0];
                                            bc[lastPos] = (byte) lastRef[0];
                                        }
                                    }
                                }
                                start += 9;
                                continue;
                            }
                            // reference: column at +3
                            if (sameSheet) {
                                // An absolute reference removed by shiftIndex gains 6. Otherwise
                                // its column is written back, capped at 255.
                                int pos = start + 3;
                                int[] colRef = {bc[pos] & 0xFF};
                                boolean removed = shiftIndex(from, delta, colRef, 255);
                                if (removed) {
                                    bc[start] = (byte) ((bc[start] & 0xFF) + 6);
                                } else {
                                    bc[pos] = (byte) colRef[0];
                                }
                            }
                            break advance5;
                    }
                    start += 4;
                    continue;
                }
                // token 1: column at +3
                if (sameSheet) {
                    int pos = start + 3;
                    int col = bc[pos] & 0xFF;
                    // Token 1 is never marked removed. A column at or after from moves by delta
                    // and is capped at 255.
                    if (col >= from) {
                        bc[pos] = (byte) Math.min(col + delta, 255);
                    }
                }
            }
            start += 5;
        }
    }
}
