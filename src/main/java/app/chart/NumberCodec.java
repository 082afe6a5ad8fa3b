/*
 * Packs numbers into a 32-bit form whose two low bits choose how the other 30 are read, and turns
 * that form back into a double or into decimal text. Encoders put their result into a CellAddress:
 * type 6 with the packed Integer, or type 1 with a Double when no packed form holds the value
 * exactly. Decimal text is scaled by 100 by moving its point. The digits then pass through
 * encodeSplitDecimal, encodeDecimalText or encodeNumericString before anything is parsed as a
 * double.
 */
package app.chart;

import app.chart.common.util.ByteReader;
import app.chart.common.util.DoubleParser;
import app.chart.common.util.LongParser;
import app.chart.common.util.NumberParser2;
import c.b.a.ac.util.StringUtils;
import app.chart.common.util.config.ConfigSource;
import app.chart.NumberFormatter;

class NumberCodec {

    /**
     * Low bits 0 mean n is the high word of a double whose low word is zero, and 1 is the same
     * with the flag bits cleared, divided by 100. Low bits 2 mean n >> 2 is a signed integer, and
     * 3 is that integer divided by 100. For example, 495 has low bits 3 and 495 >> 2 = 123, giving
     * 1.23.
     */
    static double decodeDouble(int n) {
        switch (n & 3) {
        case 0:
            return Double.longBitsToDouble(((long) n) << 32);
        case 1:
            return Double.longBitsToDouble((n & 0xFFFFFFFCL)<< 32) / 100;
        case 2:
            return n >> 2;
        case 3:
            return ((double) (n >> 2)) / 100;
        }
        return Double.longBitsToDouble(((long) n) << 32);
    }

    static double readDouble(byte[] arr, int start){
        return decodeDouble(ByteReader.readInt(arr, start));
    }

    /**
     * Divides signed integer text by 100 by placing a point before its last two digits and padding
     * short input. "5" gives "0.05", "-5" gives "-0.05" and "12345" gives "123.45", while "0"
     * stays "0".
     */
    private static String insertDecimalPoint(String str){

        switch(str.length()){
        case 0: return "0.00";
        case 1: return str.charAt(0) == '0' ? "0" : ("0.0" + str);
        case 2:
            if(str.charAt(0) == '-')return "-0.0" + str.charAt(1);
            else return "0." + str;
        case 3:
            if(str.charAt(0) == '-') return "-0." + str.substring(1);
            else return str.charAt(0) + "." + str.substring(1);
        }

        int idx = str.length() - 2;
        return str.substring(0, idx-0) + "." + str.substring(idx, idx-0+2);
    }

    /**
     * Tries the forms from narrowest to widest. An exact integer within 30 bits becomes (n << 2) |
     * 2, so 7.0 gives 30. Next comes the bare high word, then the scaled-by-100 text retried with
     * flags 3 and 1, and last a Double.
     */
    static void encodeDouble(double n, CellAddress addr){
        // The bounds are tested exactly here because the test below is strict; together they
        // accept [-536870912, 536870911], the range that survives an int shift left by two.
        if(n == 5.36870911E8 || n == -5.36870912E8){
            addr.type = 6;
            addr.value = ((int)n << 2) | 2;
        }else if(n < 5.36870911E8 && n > -5.36870912E8 && Math.abs(n - (int)n) < Double.MIN_VALUE){
            addr.type = 6;
            addr.value = ((int)n << 2) | 2;
        }else{
            long l = Double.doubleToRawLongBits(n);
            // The mask covers the low word plus the high word's two lowest bits, which the flag
            // overwrites. For example, 0.5 has bits 0x3FE0000000000000 and is stored as
            // 0x3FE00000.
            if((l & 0x3FFFFFFFFL) == 0){
                addr.type = 6;
                addr.value = (int)(l >> 32);
            }else if(n > 1.7976931348623156E306 || n < -1.7976931348623156E306){
                addr.type = 1;
                addr.value = new Double(n);
            }else{
                // Scaling the text avoids binary rounding; 1.1 * 100 is 110.00000000000001 in
                // double arithmetic.
                String str = NumberFormatter.format(n);
                int exponent = str.indexOf('E') + 1;
                // Adding 2 to the exponent scales by 100, so "1.5E-10" becomes "1.5E-8". Because
                // exponent points just past the 'E', the kept prefix includes it.
                if(exponent > 0){
                    str = str.substring(0, 0+exponent) + (NumberParser2.parseInt(str.substring(exponent)) + 2);
                }else{
                    exponent = str.indexOf('.');
                    if(exponent >= 0){
                        // The point moves right two places, padding with zeros: "12." gives
                        // "1200", "1.5" gives "150" and "1.2345" gives "123.45".
                        switch(str.length() - exponent){
                        case 1:
                            str = str.substring(0, 0+exponent) + "00";
                            break;
                        case 2:
                            str = str.substring(0, 0+exponent) + str.charAt(exponent+1) + "0";
                            break;
                        case 3:
                            str = str.substring(0, 0+exponent) + str.substring(exponent+1);
                            break;
                        default:
                            str = str.substring(0, 0+exponent) + str.substring(exponent+1, exponent+3) + "." + str.substring(exponent+3);
                        }
                    }else{
                        str += "00";
                    }
                }

                double scaled = DoubleParser.parse(str, ConfigSource.getDefault());
                // Flag 3 marks hundredths: 1.23 scales to 123 and is stored as (123 << 2) | 3 =
                // 495.
                if(scaled == 5.36870911E8 || scaled == -5.36870912E8){
                    addr.type = 6;
                    addr.value = ((int)scaled << 2) | 3;
                }else if(scaled < 5.36870911E8 && scaled > -5.36870912E8 && Math.abs(scaled - (int)scaled) < Double.MIN_VALUE){
                    addr.type = 6;
                    addr.value = ((int)scaled << 2) | 3;
                }else{
                	l = Double.doubleToRawLongBits(scaled);
                	if((l & 0x3FFFFFFFFL) == 0){
                        addr.type = 6;
                        // The high word's two low bits are zero here, so OR 1 sets the flag that
                        // decodeDouble clears before dividing.
                        addr.value = (int)(l >> 32) | 1;
                    }else{
                    	addr.type = 1;
                        addr.value = Double.valueOf(n);
                    }
                }
            }
        }
    }

    /**
     * Values within 30 bits use flag 2. Larger ones become a double and are kept as a high word
     * when the low 34 bits are zero, as 2^40 is. Failing that, d * 100 is tried with flag 1, and
     * only then a Double.
     */
    static void encodeLong(long n, CellAddress addr){
        if(n <= 536870911 && n >= -536870912){
            addr.type = 6;
            addr.value = ((int)n << 2) | 2;
        }else{
            double d = n;
            long l = Double.doubleToRawLongBits(d);
            if((l & 0x3FFFFFFFFL) == 0){
                addr.type = 6;
                addr.value = (int)(l >> 32);
            }else{
                l = Double.doubleToRawLongBits(d*100);
                if((l & 0x3FFFFFFFFL) != 0){
                    addr.type = 1;
                    addr.value = new Double(d);
                }else{
                    addr.type = 6;
                    addr.value = (int)(l >> 32) | 1;
                }
            }
        }
    }

    /**
     * Encodes decimal text without rounding it through a double first. It trims trailing fraction
     * zeros and applies exponents from -19 to 19 by moving digits between the integer part and the
     * fraction. Wider exponents go through DoubleParser.
     */
    static void encodeDecimalString(String str, CellAddress addr){
        int idx = str.indexOf('E');
        if(idx < 0) idx = str.indexOf('e');

        if(idx < 0){
            int point = str.indexOf('.');
            if(point < 0){
                encodeDecimalText(str, addr);
            }else{
                for(int i=str.length()-1; i>point; i--){
                    if(str.charAt(i) != '0'){
                        // The fraction is cut after its last nonzero digit, so "3.1400" is passed
                        // as "3" and "14".
                        encodeSplitDecimal(str.substring(0, 0+point), str.substring(point+1, point+1+i-point), addr);
                        return;
                    }
                }
                // A zero fraction with nothing before the point is zero, encoded as (0 << 2) | 2 =
                // 2.
                if(point == 0){
                    addr.type = 6;
                    addr.value = 2;
                }else{
                    encodeDecimalText(str.substring(0, 0+point), addr);
                }
            }
            return;
        }

        int n = 0;

        int pos = idx+1;
        if(str.charAt(pos) == '+') pos++;
        n = NumberParser2.parseInt(str.substring(pos));

        // A zero exponent is handled like plain text on the mantissa alone: "5.20E0" gives "5" and
        // "2".
        if(n == 0){
            pos = str.indexOf('.');
            if(pos > -1 && pos < idx){
                for(int i=idx-1; i>pos; i--){
                    if(str.charAt(i) != '0'){
                        encodeSplitDecimal(str.substring(0, 0+pos), str.substring(pos+1, pos+1+i-pos), addr);
                        return;
                    }
                }
                // only zeros after the pos: drop the fraction
                idx = pos;
            }
            encodeDecimalText(str.substring(0, 0+idx), addr);
        }else if(n < 0 && n > -20){
            pos = str.indexOf('.');
            if(pos > -1 && pos < idx){
                // idx moves back to the pos when the fraction holds only zeros
                while(--idx > pos){
                    if(str.charAt(idx) != '0'){
                        if(str.charAt(0) == '-'){
                            // With a sign, pos also counts the '-', hence 1 - n. For "-1.5E-2",
                            // pos is 2 and shift is 3, so one zero is padded, giving "-0" and
                            // "015".
                            int shift = 1 - n;
                            if(pos <= shift){
                                if(pos == shift){
                                    encodeSplitDecimal("-0", str.substring(1, 1+pos-1) + str.substring(pos+1, pos+1+idx-pos), addr);
                                }else{
                                    encodeSplitDecimal("-0", StringUtils.repeat('0', shift-pos) + str.substring(1, 1+pos-1) + str.substring(pos+1, pos+1+idx-pos), addr);
                                }
                            }else{
                                // Here the point lands among the integer digits: "-123.45E-1"
                                // splits into "-12" and "345".
                                encodeSplitDecimal(str.substring(0, 0+pos+n), str.substring(pos+n, pos+n-n) + str.substring(pos+1, pos+1+idx-pos), addr);
                            }
                        }else{
                            int shift = -n;
                            if(pos <= shift){
                                if(pos == shift){
                                    encodeSplitDecimal("0", str.substring(0, 0+pos) + str.substring(pos+1, pos+1+idx-pos), addr);
                                }else{
                                    encodeSplitDecimal("0", StringUtils.repeat('0', shift-pos) + str.substring(0, 0+pos) + str.substring(pos+1, pos+1+idx-pos), addr);
                                }
                            }else{
                                // "123.4E-1" splits at pos + n = 2 into "12" and "34".
                                encodeSplitDecimal(str.substring(0, 0+pos+n), str.substring(pos+n, pos+n+shift) + str.substring(pos+1, pos+1+idx-pos), addr);
                            }
                        }
                        return;
                    }
                }
            }
            // Reached with no point in the mantissa, or with a zero fraction that left idx on the
            // point; the integer digits are scanned from the right.
            if(str.charAt(0) == '-'){
                for(int i=idx-1; i>0; i--){
                    if(str.charAt(i) != '0'){
                        int shift = 1 - n;
                        if(i+1 > shift){
                            // There are more digits than the shift, so "-125E-1" gives "-12" and
                            // "5".
                            encodeSplitDecimal(str.substring(0, 0+i+1+n), str.substring(i+1+n, i+1+n-n), addr);
                        }else{
                            if(i+1 == shift){
                                encodeSplitDecimal("-0", str.substring(1, 1+i-1+1), addr);
                            }else{
                                encodeSplitDecimal("-0", StringUtils.repeat('0', shift-i-1) + str.substring(1, 1+i-1+1), addr);
                            }
                        }
                        return;
                    }
                    // Each trailing zero cancels one step of the exponent, so "-1200E-2" ends as
                    // "-12".
                    n++;
                    if(n == 0){
                        encodeDecimalText(str.substring(0, 0+i), addr);
                        return;
                    }
                }
            }else{
                for(int i=idx-1; i>-1; i--){
                    if(str.charAt(i) != '0'){
                        int shift = -n;
                        if(i+1 > shift){
                            encodeSplitDecimal(str.substring(0, 0+i+1+n), str.substring(i+1+n, i+1+n+shift), addr);
                        }else{
                            if(i+1 == shift){
                                encodeSplitDecimal("0", str.substring(0, 0+i+1), addr);
                            }else{
                                // "15E-3" needs shift 3 but has two digits, so it gives "0" and
                                // "015".
                                encodeSplitDecimal("0", StringUtils.repeat('0', shift-i-1) + str.substring(0, 0+i+1), addr);
                            }
                        }
                        return;
                    }
                    n++;
                    if(n == 0){
                        encodeDecimalText(str.substring(0, 0+i), addr);
                        return;
                    }
                }
            }
            // Every digit was zero, so the result is the integer zero.
            addr.type = 6;
            addr.value = 2;
        }else if(n > 0 && n < 20){
            pos = str.indexOf('.');
            if(pos < 0 || pos > idx){
                encodeDecimalText(str.substring(0, 0+idx) + StringUtils.repeat('0', n), addr);
            }else{
                int m = idx-pos-1;
                if(n > m){
                    encodeDecimalText(str.substring(0, 0+pos)+str.substring(pos+1, pos+1+m) + StringUtils.repeat('0', n-m), addr);
                }else if(n == m){
                    encodeDecimalText(str.substring(0, 0+pos)+str.substring(pos+1, pos+1+m), addr);
                }else{
                    encodeSplitDecimal(str.substring(0, 0+pos)+str.substring(pos+1, pos+1+n), str.substring(pos+1+n, pos+1+n+m-n), addr);
                }
            }
        }else{
            double d = DoubleParser.parse(str, ConfigSource.getDefault());
            long l = Double.doubleToRawLongBits(d);
            if((l & 0x3FFFFFFFFL) == 0){
                addr.type = 6;
                addr.value = (int)(l >> 32);
            }else if(n < 306){
                // The two increments raise the exponent by 2, scaling the mantissa text by 100.
                n++;
                n++;
                // the parsed value is not used; the check below looks at d again
                DoubleParser.parse(str.substring(0, 0+idx) + "E" + n, ConfigSource.getDefault());
                l = Double.doubleToRawLongBits(d);
                if((l & 0x3FFFFFFFFL) == 0){
                    addr.type = 6;
                    addr.value = (int)(l >> 32) | 1;
                }else{
                	addr.type = 1;
                    addr.value = Double.valueOf(d);
                }
            }else{
            	addr.type = 1;
                addr.value = Double.valueOf(d);
            }
        }
    }

    /**
     * p1 is the signed integer part and p2 the fraction digits. With at most two fraction digits,
     * the joined text is the value times 100, so "3" and "5" give "350". Longer fractions try the
     * high word, then flag 1, then a Double.
     */
    static void encodeSplitDecimal(String p1, String p2, CellAddress addr){
        if(p2.length() < 3){
            if(p2.length() == 1){
                encodeNumericString(p1+p2+"0", addr);
            }else{
                encodeNumericString(p1+p2, addr);
            }
            return;
        }

        // ("0", "125") parses to 0.125, whose bits 0x3FC0000000000000 fit flag 0.
        double d = DoubleParser.parse(p1+"."+p2, ConfigSource.getDefault());
        long l = Double.doubleToRawLongBits(d);
        if((l & 0x3FFFFFFFFL) == 0){
            addr.type = 6;
            addr.value = (int)(l >> 32);
        }else if(p2.length() > 2){
            double scaled = DoubleParser.parse(p1+p2.substring(0,2) + "." + p2.substring(2), ConfigSource.getDefault());
            l = Double.doubleToRawLongBits(scaled);
            if((l & 0x3FFFFFFFFL) == 0){
                addr.type = 6;
                addr.value = (int)(l >> 32) | 1;
            }else{
                addr.type = 1;
                addr.value = Double.valueOf(d);
            }
        }else{
            addr.type = 1;
            addr.value = Double.valueOf(d);
        }
    }

    /**
     * The text inverse of decodeDouble, dividing hundredths on the digits rather than in floating
     * point. With flag 3, 495 gives "123" and then "1.23". With flag 1, the point of the formatted
     * double moves two places left.
     */
    static String decodeToString(int n){
        switch (n & 3) {
            case 1:
                double d = Double.longBitsToDouble((n & 0xFFFFFFFCL)<< 32);
                String str = NumberFormatter.format(d);
                int idx = str.indexOf('.');
                if(idx < 0){
                    return insertDecimalPoint(str);
                }else if(idx == 1){
                    if(str.charAt(0) == '-'){
                        return "-0.00" + str.substring(2);
                    }else{
                        return "0.0" + str.charAt(0) + str.substring(2);
                    }
                }
                return insertDecimalPoint(str.substring(0, 0+idx)) + str.substring(idx+1);
            case 2:
                return NumberParser2.format(n >> 2);
            case 3:
                return insertDecimalPoint(NumberParser2.format(n >> 2));
        }
        double d = Double.longBitsToDouble(((long) n) << 32);
        return NumberFormatter.format(d);
    }

    /**
     * str is integer text equal to the value times 100. Within 30 bits it takes flag 3, and
     * otherwise its double is tried as a high word with flag 1. Failing that, a point goes before
     * the last two characters and the quotient is stored as a high word with flag 0, or else as a
     * Double.
     */
    private static void encodeNumericString(String str, CellAddress addr){
        double d;
        long l;
        if(fitsInLong(str)){
            l = LongParser.parse(str, ConfigSource.getDefault());
            if(l <= 536870911 && l >= -536870912){
                addr.type = 6;
                addr.value = ((int)l << 2) | 3;
                return;
            }
            d = l;
        }else{
            d = DoubleParser.parse(str, ConfigSource.getDefault());
        }

        l = Double.doubleToRawLongBits(d);
        if((l & 0x3FFFFFFFFL) == 0){
            addr.type = 6;
            addr.value = (int)(l >> 32) | 1;
        }else{
            String divResult = str.substring(0,
                    str.length()-2+0)
                    + "."
                    + str.substring(str.length()-2);
            double rawDiv = DoubleParser.parse(divResult, ConfigSource.getDefault());
            long divLong = Double.doubleToRawLongBits(rawDiv);
            if(((0x3FFFFFFFFL) & divLong) != 0){
                addr.type = 1;
                addr.value = Double.valueOf(rawDiv);
            }else{
                addr.type = 6;
                addr.value = (int)(divLong >> 32);
            }
        }
    }

    /**
     * Fewer than 19 characters always fit. After skipping a '-' and leading zeros, a number
     * starting with 9 needs at most 18 digits and any other at most 19, since 19-digit numbers
     * starting 1 to 8 stay below Long.MAX_VALUE.
     */
    private static boolean fitsInLong(String str){
        if(str.length() < 19) return true;

        int i=0;
        if(str.charAt(0)=='-')i=1;
        char c;
        while(i < str.length()){
            c = str.charAt(i);
            if(c != '0'){
                if(c == '9'){
                    return (str.length() - i) >= 19 ? false : true;
                }
                return (str.length() - i) >= 20 ? false : true;
            }
            i++;
        }
        return true;
    }

    /**
     * Integer text goes to encodeLong when fitsInLong allows. Otherwise its double is tried as a
     * high word, very large magnitudes stay a Double, and the text with "00" appended is tried
     * with flag 1.
     */
    static void encodeDecimalText(String str, CellAddress addr){
        if(fitsInLong(str)){
            encodeLong(LongParser.parse(str, ConfigSource.getDefault()), addr);
            return;
        }

        double d = DoubleParser.parse(str, ConfigSource.getDefault());
        long l = Double.doubleToRawLongBits(d);
        if((l & 0x3FFFFFFFFL) == 0){
            addr.type = 6;
            addr.value = (int)(l >> 32);
        }else if(d > 1.7976931348623156E306 || d < -1.7976931348623156E306){
            addr.type = 1;
            addr.value = Double.valueOf(d);
        }else{
        	double scaled = DoubleParser.parse(str + "00", ConfigSource.getDefault());
        	l = Double.doubleToRawLongBits(scaled);
        	if((l & 0x3FFFFFFFFl) != 0){
        		addr.type = 1;
                addr.value = Double.valueOf(d);
        	}else{
        		addr.type = 6;
        		addr.value = (int)(l >> 32) | 1;
        	}
        }
    }
}
