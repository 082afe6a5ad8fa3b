/*
 * Serializes an ExtendedRecord into data as record type 64. encode first sizes the buffer from the
 * entry count, four optional strings and two optional formula blobs. It then packs the record's
 * settings into one flag word, and writes the flag word, the entry list, the strings and the
 * formulas in that order. Offsets in the write pass depend on sizes counted in the first pass, so
 * the two passes must change together.
 */
package app.chart;

import c.b.a.ac.util.ByteConverter;

class BinaryRecordEncoder extends RecordBase
{

    void encode(ExtendedRecord recf)
    {
        // Each entry takes 16 bytes and each string character 2. The flag word and the bytes
        // before the entries account for 8 of the fixed 24, and the other 16 match four strings at
        // the 4-byte overhead StringRecord6 allows for one. Example: 2 entries, name "Ab", no
        // other strings, both formulas null gives 24 + 32 + 4 + 8 + 8 = 76.
        int i = 24 + recf.entries.size() * 16;
        if (recf.getName() != null)
        {
            i += recf.getName().length() * 2;
        }
        if (recf.getLabel() != null)
        {
            i += recf.getLabel().length() * 2;
        }
        if (recf.getPrefix() != null)
        {
            i += recf.getPrefix().length() * 2;
        }
        if (recf.getSuffix() != null)
        {
            i += recf.getSuffix().length() * 2;
        }
        byte a1[] = recf.formula1;
        if (a1 != null)
        {
            i += a1.length;
        } else
        {
            // A missing formula still reserves 8 bytes, and they stay zero because nothing is
            // copied into them.
            i += 4 * 2;
        }
        byte a2[] = recf.formula2;
        if (a2 != null)
        {
            i += a2.length;
        } else
        {
            i += 4 * 2;
        }
        data = new byte[i];
        // The low three bits hold the type (1 to 7). Mode 0 sets 32 and mode 2 sets 16; hidden
        // sets 256 and not visible sets 512. Align 1 or 2 sets 1024 or 2048, and wrap and merge
        // set bits 18 and 19. Values outside the listed cases add nothing. Example: type 3, mode
        // 2, hidden gives 3 | 16 | 256 = 275.
        long l = 0L;
        switch (recf.getType())
        {
        case 1: // '\001'
            l |= 1L;
            break;

        case 2: // '\002'
            l |= 2L;
            break;

        case 3: // '\003'
            l |= 3L;
            break;

        case 4: // '\004'
            l |= 4L;
            break;

        case 5: // '\005'
            l |= 5L;
            break;

        case 6: // '\006'
            l |= 6L;
            break;

        case 7: // '\007'
            l |= 7L;
            break;
        }
        switch (recf.getMode())
        {
        case 0: // '\0'
            l |= 32L;
            break;

        case 1: // '\001'
            break;

        case 2: // '\002'
            l |= 16L;
            break;
        }
        if (recf.isHidden())
        {
            l |= 256L;
        }
        if (!recf.isVisible())
        {
            l |= 512L;
        }
        switch (recf.getAlign())
        {
        case 0: // '\0'
            break;

        case 1: // '\001'
            l |= (long)((1 << 10) & 0xffffffff);
            break;

        case 2: // '\002'
            l |= (long)((2 << 10) & 0xffffffff);
            break;
        }
        if (recf.isWrapped())
        {
            l |= 0x40000L;
        }
        if (recf.isMerged())
        {
            l |= 0x80000L;
        }
        // Patterns map to a 3-bit code at bit 20 in a different order: 7→1, 1→2, 8→3, 2→4, 4→5,
        // 3→6, 5→7. Pattern 6 and unlisted values leave the field 0. Example: pattern 4 gives 5 <<
        // 20 = 0x500000.
        switch (recf.getPattern())
        {
        case 6: // '\006'
        default:
            break;

        case 1: // '\001'
            l |= (long)((2 << 20) & 0xffffffff);
            break;

        case 2: // '\002'
            l |= (long)((4 << 20) & 0xffffffff);
            break;

        case 3: // '\003'
            l |= (long)((6 << 20) & 0xffffffff);
            break;

        case 4: // '\004'
            l |= (long)((5 << 20) & 0xffffffff);
            break;

        case 5: // '\005'
            l |= (long)((7 << 20) & 0xffffffff);
            break;

        case 7: // '\007'
            l |= (long)((1 << 20) & 0xffffffff);
            break;

        case 8: // '\b'
            l |= (long)((3 << 20) & 0xffffffff);
            break;
        }
        System.arraycopy(ByteConverter.toBytes(l), 0, data, 0, 4);
        CryptoHelper.writeBoundsList(recf.entries, data, 4);
        // Strings start right after the entry block, at 8 + 16 per entry, and each writeString
        // returns the offset of the next field.
        int i1 = 4 + 4 + recf.entries.size() * 16;
        i1 = CryptoHelper.writeString(data, i1, recf.getName());
        i1 = CryptoHelper.writeString(data, i1, recf.getLabel());
        i1 = CryptoHelper.writeString(data, i1, recf.getPrefix());
        i1 = CryptoHelper.writeString(data, i1, recf.getSuffix());
        if (a1 != null)
        {
            System.arraycopy(a1, 0, data, i1, a1.length);
            i1 += a1.length;
        } else
        {
            // Skipping the 8 reserved bytes keeps the second formula where the size pass counted
            // it.
            i1 += 8;
        }
        if (a2 != null)
        {
            System.arraycopy(a2, 0, data, i1, a2.length);
        }
    }

    BinaryRecordEncoder()
    {
        recordType = 64;
    }
}
