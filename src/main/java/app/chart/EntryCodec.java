/*
 * Converts between a byte payload and a ByteFilter's ScaledAmount entries, and returns preset
 * payloads by number. A payload has a 6-byte header holding an entry count and a type, then 8
 * bytes per entry: three color bytes, one unused byte, a two-byte fraction of 65536 and the
 * integer part of the rate divided by 100. encodeEntries writes this same layout, with type 8.
 */
package app.chart;

import c.b.a.ac.util.ValueHelper;
import app.chart.common.util.ByteReader;

class EntryCodec {

    /**
     * Returns the filter with the decoded entries added, or null without touching it when the type
     * is not 8 and type times count differs from the bytes after the header. When fromEnd is true,
     * each rate is mirrored to 100 minus it and inserted at the front, so the list ends up in
     * reverse payload order.
     */
    static ByteFilter parseEntries(ByteFilter  filter, byte[] payload, boolean fromEnd) {
        int count = ByteReader.readShort(payload, 0) & 0xffff;
        int type = ByteReader.readShort(payload, 4) & 0xffff;
        int offset = 6;
        if (type == 8 || (type * count == payload.length - 6)) {
            for (int k = 0; k < count; k++) {
                ScaledAmount entry = new ScaledAmount(filter);
                entry.amount.setValue(Band.ARGB, ((payload[offset] & 0xff) << 16) + ((payload[offset + 1] & 0xff) << 8) + (payload[offset + 2] & 0xff));
                offset += 4;
                // The rate is 100 times the fraction (two bytes over 65536) plus the integer byte:
                // fraction 16384 with integer 1 gives 100 × 1.25 = 125.
                entry.setRate(100.0f * (((float) (ByteReader.readShort(payload, offset) & 0xffff) / 65536.0f) + ((float) (payload[offset + 2] & 0xff))));
                offset += 4;
                if (fromEnd) {
                    entry.setRate(100.0 - entry.getRate());
                    filter.insert(0, entry);
                } else {
                    filter.add(entry);
                }
            }
            return filter;
        }
        return null;
    }

    /**
     * Ids 0 to 23 map one-to-one to PresetBank entries; any other id, negatives included, returns
     * null.
     */
    static byte[] loadPreset(int presetId) {
        switch (presetId) {
            case 0:
                return PresetBank.preset0();
            case 1:
                return PresetBank.preset1();
            case 2:
                return PresetBank.preset2();
            case 3:
                return PresetBank.preset3();
            case 4:
                return PresetBank.preset4();
            case 5:
                return PresetBank.preset5();
            case 6:
                return PresetBank.preset6();
            case 7:
                return PresetBank.preset7();
            case 8:
                return PresetBank.preset8();
            case 9:
                return PresetBank.preset9();
            case 10:
                return PresetBank.preset10();
            case 11:
                return PresetBank.preset11();
            case 12:
                return PresetBank.preset12();
            case 13:
                return PresetBank.preset13();
            case 14:
                return PresetBank.preset14();
            case 15:
                return PresetBank.preset15();
            case 16:
                return PresetBank.preset16();
            case 17:
                return PresetBank.preset17();
            case 18:
                return PresetBank.preset18();
            case 19:
                return PresetBank.preset19();
            case 20:
                return PresetBank.preset20();
            case 21:
                return PresetBank.preset21();
            case 22:
                return PresetBank.preset22();
            case 23:
                return PresetBank.preset23();
            default:
                return null;
        }
    }

    /**
     * Sizes the payload as 6 + 8 × count; colors are resolved against the context of the filter's
     * parent, so the filter must already have a parent.
     */
    static byte[] encodeEntries(ByteFilter filter) {
        Workbook3 workbook = filter.getParent().context;
        byte[] payload = new byte[(filter.getCount() * 8) + 6];
        // The count goes to both offset 0 and offset 2; parseEntries reads it only from offset 0.
        System.arraycopy(ByteReader.getBytes(filter.getCount()), 0, payload, 0, 2);
        System.arraycopy(ByteReader.getBytes(filter.getCount()), 0, payload, 2, 2);
        // type
        payload[4] = (byte) 8;
        int offset = 6;
        for (int k = 0; k < filter.getCount(); k++) {
            ScaledAmount entry = filter.get(k);
            Color amount = entry.amount.resolve(workbook);
            payload[offset] = ValueHelper.firstByte(amount);
            payload[offset + 1] = ValueHelper.secondByte(amount);
            payload[offset + 2] = ValueHelper.thirdByte(amount);
            // Splits rate/100 into whole and fractional parts: rate 125 gives times 1 and fraction
            // 0.25, stored as 16384.
            int times = (int) (entry.getRate() / 100.0);
            System.arraycopy(ByteReader.getBytes((int) (65536.0 * ((entry.getRate() / 100.0) - times))), 0, payload, offset + 4, 2);
            System.arraycopy(ByteReader.getBytes(times), 0, payload, offset + 6, 2);
            offset += 8;
        }
        return payload;
    }
}
