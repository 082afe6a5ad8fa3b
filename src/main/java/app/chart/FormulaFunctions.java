/*
 * Evaluates built-in spreadsheet functions for a formula engine. Each static method takes argument
 * nodes and a CellCalc context and returns a result node: a NumberValue, TextValue or
 * BoolExpression, or an ErrorValue. Most methods first coerce their arguments through
 * ArgEvaluator.evalArgs into typed arrays of doubles, strings, booleans, dates or complex numbers,
 * and return the first error it reports before reading any element. A switch on an integer
 * function code then picks the computation, and several methods return null for a code they do not
 * handle, leaving that case to the caller. Node kinds are told apart by getDepth() after getParent
 * or getChild resolves the node, and shared state is read from ctx.calcStack: the date parser,
 * text codec, double-byte flag, formats, workbook and random registry.
 */
package app.chart;

import c.b.a.ac.util.DateMath;
import app.chart.calc.util.RoundUtil;
import app.chart.common.util.BuilderStrings;
import app.chart.common.util.ByteReader;
import app.chart.common.util.MathUtil;
import app.chart.common.util.NumberParser;
import app.chart.common.util.RandomUtil;

class FormulaFunctions {

    /**
     * Reads a text argument as a date or number and returns its whole part for code 0x8C or its
     * fractional part for code 0x8D; any other code gives #VALUE!. A depth-0 node is handed back
     * unchanged, and any depth other than 0 or 2 gives #VALUE!.
     */
    static NodeView evalIntegerPart(
            int functionCode, NodeView node, CellCalc ctx) {
        NodeView nv = node.getParent(ctx);
        switch (nv.getDepth()) {
            case 0:
                return nv;
            case 2:
                break;
            default:
                return ErrorValue.VALUE;
        }
        // The cast holds because only depth 2 gets past the switch above.
        String name = ((TextValue)nv).getText();
        // Text that the date parser cannot read gives #VALUE! before getResult is reached.
        if (ctx.calcStack.dateParser.parse(name) == null) {
            return ErrorValue.VALUE;
        }
        // getResult takes no text and is called only after parse has read it, so these two calls
        // must stay in this order.
        ColumnSpec lop = ctx.calcStack.dateParser.getResult();
        // A parsed value must also fit the context's formats; otherwise it is rejected here with
        // #VALUE!.
        if (!lop.isValidFor(ctx.calcStack.formats)) {
            return ErrorValue.VALUE;
        }
        int type = lop.getType();
        double numVal;
        Object objVal = lop.getValue();
        // Type 1 carries a CalendarDate, which ctx.toNumber turns into a number. Every other type
        // is read as a boxed Double.
        if (type == 1) {
            numVal = ctx.toNumber((CalendarDate)objVal);
        }
        else {
            numVal = (Double)objVal;
        }
        if (functionCode == 0x8C) {
            // The (int) cast truncates toward zero, so 3.75 gives 3 and -3.75 gives -3, not -4.
            return new NumberValue((int)numVal);
        }
        if (functionCode == 0x8D) {
            // Subtracting the truncated part keeps the sign of the input, so 3.75 gives 0.75 and
            // -3.75 gives -0.75.
            return new NumberValue(numVal - (int)numVal);
        }
        return ErrorValue.VALUE;
    }

    /**
     * Takes two dates and a positive number, checks the date range, and then sends the three
     * values to one of three FinanceMath routines chosen by the function code. Each failed check
     * gives #NUM!.
     */
    static NodeView evalDateFunc(
            int functionCode, NodeView[] args, CellCalc ctx) {
        // Each of the first three arguments is checked for depth 10 before any of them is coerced,
        // so args must hold at least three entries. One such argument makes the whole call #N/A.
        for (int i = 0; i < 3; ++i) {
            if (args[i].getDepth() == 10) {
                return ErrorValue.NA;
            }
        }
        // evalArgs at offset 0 fills dateArr from args[0] and args[1] using coercion method 7. The
        // number is read later, starting at offset 2.
        CalendarDate[] dateArr = new CalendarDate[2];
        ErrorValue errRes =
                ArgEvaluator.evalArgs(args, ctx, 0, dateArr, 7);
        if (errRes != null) {
            return errRes;
        }

        double[] numArr10 = new double[1];
        errRes = ArgEvaluator.evalArgs(args, ctx, 2, numArr10, 7);
        if (errRes != null) {
            return errRes;
        }
        // Zero or a negative value in the third argument is rejected before the dates are
        // compared.
        if (numArr10[0] <= 0.0) {
            return ErrorValue.NUM;
        }
        // DateMath.rangeInvalid decides whether the start and end pair is acceptable; a true
        // result gives #NUM!.
        if (DateMath.rangeInvalid(dateArr[0], dateArr[1])) {
            return ErrorValue.NUM;
        }
        // This is checked before addYears(1) on the start date below, so the shifted year is at
        // most 9999.
        if (dateArr[0].getYear() > 9998) {
            return ErrorValue.NUM;
        }
        // DateMath.beyondLimit compares the end date with the start date moved forward one year; a
        // true result gives #NUM!.
        if (DateMath.beyondLimit(dateArr[0].addYears(1), dateArr[1])) {
            return ErrorValue.NUM;
        }
        double cmplxVal;

        switch (functionCode) {
        case 0x1B6:
            cmplxVal = FinanceMath.discountFactor(dateArr[0], dateArr[1],
                    numArr10[0]);
            break;
        case 0x1B7:
            cmplxVal = FinanceMath.discountMargin(dateArr[0], dateArr[1],
                    numArr10[0]);
            break;
        case 0x1B8:
            cmplxVal = FinanceMath.discountYield(dateArr[0], dateArr[1],
                    numArr10[0]);
            break;
        // An unmatched code returns null rather than an error value.
        default:
            return null;
        }
        return new NumberValue(cmplxVal);
    }

    /**
     * Coerces numArgs string arguments starting at args[0], then applies a text function chosen by
     * the code. Branches that read stringArr[1] need numArgs of at least 2.
     */
    static NodeView evalTextFunc(int functionCode, NodeView[] args,
            CellCalc ctx, int numArgs) {
        double dblVal = 0.0;
        String[] stringArr = new String[numArgs];
        ErrorValue errRes =
                ArgEvaluator.evalArgs(args, ctx, 0, stringArr);
        if (errRes != null) {
            return errRes;
        }
        switch (functionCode) {
        case 0x20:
            // String.length counts UTF-16 chars, so a character outside the basic plane counts as
            // 2.
            return new NumberValue(stringArr[0].length());
        // Returns the code of the first character. With no codec this is the char's UTF-16 value;
        // with a codec it is the encoded byte or byte pair. Empty text gives #VALUE! on both
        // paths.
        case 0x79:
            TextCodec codec = ctx.calcStack.textCodec;
            if (codec == null) {
                if (stringArr[0].length() < 1) {
                    return ErrorValue.VALUE;
                } else {
                    return new NumberValue((int)stringArr[0].charAt(0));
                }
            } else {
                if (stringArr[0].length() < 1) {
                    return ErrorValue.VALUE;
                }
                byte[] byteArray = codec.encode(
                        new char[] {stringArr[0].charAt(0)});
                // the two bytes of a double-byte code are swapped before reading
                if (byteArray.length > 1) {
                    byte b = byteArray[0];
                    byteArray[0] = byteArray[1];
                    byteArray[1] = b;
                }
                int charCode;
                if (byteArray.length < 2) {
                    // Masking with 0xFF reads the byte as unsigned, so a byte of -126 gives 130
                    // rather than a negative code.
                    charCode = byteArray[0] & 0xFF;
                } else {
                    // The 0xFFFF mask keeps the 16-bit reading unsigned, so codes stay in 0 to
                    // 65535.
                    charCode = ByteReader.readShort(byteArray, 0)
                            & 0xFFFF;
                }
                return new NumberValue(charCode);
            }
        case 0xA2:
            return new TextValue(TextUtil.clean(stringArr[0]));
        case 0xD3:
            // The codec's length is used only when double-byte mode is on and a codec exists.
            // Otherwise the plain char count is returned, the same as code 0x20.
            if (ctx.calcStack.doubleByte && ctx.calcStack.textCodec != null) {
              return new NumberValue(ctx.calcStack.textCodec.length(
                  stringArr[0]));
            }
            else {
                return new NumberValue(stringArr[0].length());
            }
        // Converts hexadecimal text to a number. Empty text gives 0, and text that normalizeHex
        // rejects (returns null for) gives #NUM!. The base-16 string is first rewritten as a
        // base-10 string by convertRadix and then parsed.
        case 0x181:
            if (stringArr[0].length() == 0) {
                return NumberValue.ZERO;
            }
            else {
                String integerStr = BaseConverter.normalizeHex(stringArr[0]);
                if (integerStr == null) {
                    return ErrorValue.NUM;
                }
                dblVal = NumberParser.parse(BaseConverter.convertRadix(
                        integerStr, 16, 10));
            }
            return new NumberValue(dblVal);
        case 0x75:
            // String.equals compares exactly, so text that differs only in letter case gives
            // FALSE.
            return stringArr[0].equals(stringArr[1]) ? BoolExpression.TRUE :
                BoolExpression.FALSE;
        case 0x76:
            return new TextValue(TextUtil.trim(stringArr[0]));
        case 0xD6:
            // Without double-byte mode the text is returned unchanged; the conversion runs only
            // when the flag is set.
            if (ctx.calcStack.doubleByte) {
                return new TextValue(TextUtil.toSingleByte(stringArr[0]));
            }
            else {
                return new TextValue(stringArr[0]);
            }
        case 0xD7:
            if (ctx.calcStack.doubleByte) {
                return new TextValue(TextUtil.toDoubleByte(stringArr[0]));
            }
            else {
                return new TextValue(stringArr[0]);
            }
        // Works like the hexadecimal branch but with base 8 and normalizeOctal: empty text gives 0
        // and rejected text gives #NUM!.
        case 0x188:
            if (stringArr[0].length() == 0) {
                return NumberValue.ZERO;
            }
            else {
                String str = BaseConverter.normalizeOctal(stringArr[0]);
                if (str == null) {
                    return ErrorValue.NUM;
                }
                dblVal = NumberParser.parse(BaseConverter.convertRadix(
                        str, 8, 10));
            }
            return new NumberValue(dblVal);
        // Works like the hexadecimal branch but with base 2 and normalizeBinary.
        case 0x189:
            if (stringArr[0].length() == 0) {
                return NumberValue.ZERO;
            }
            else {
                String str = BaseConverter.normalizeBinary(stringArr[0]);
                if (str == null) {
                    return ErrorValue.NUM;
                }
                dblVal = NumberParser.parse(BaseConverter.convertRadix(
                        str, 2, 10));
            }
            return new NumberValue(dblVal);
        case 0x70:
            // The no-argument toLowerCase and toUpperCase use the JVM's default locale, so the
            // results can depend on that setting.
            return new TextValue(stringArr[0].toLowerCase());
        case 0x71:
            return new TextValue(stringArr[0].toUpperCase());
        case 0x72:
            return new TextValue(TextUtil.properCase(stringArr[0]));
        }
        // Codes not listed above return null.
        return null;
    }

    /**
     * Coerces numArgs numbers with the given coercion method and then evaluates one numeric
     * function by code. Each branch checks its own domain and returns #NUM!, #DIV/0! or #VALUE!
     * before computing. An unmatched code gives null.
     */
    static NodeView evalMathFunc(int functionCode, NodeView[] args, CellCalc ctx, int method, int numArgs) {
        double[] numArr = new double[numArgs];

        ErrorValue errRes =
                ArgEvaluator.evalArgs(args, ctx, 0, numArr, method);
        if (errRes != null) {
            return errRes;
        }
        // resultVal must start at 0.0 because the loop in code 292 uses it as its counter.
        double resultVal = 0.0;

        switch (functionCode) {
        case 65: {
            // year, month and day to a date
            if (numArr[0] < 0.0) {
                return ErrorValue.NUM;
            }
            int year = (int)numArr[0];
            if (year < 1900) {
                year += 1900;
            }
            try {
                CalendarDate date = CalendarDate.ORIGIN.addYears(year - 1)
                        .addMonths((int)numArr[1] - 1)
                        .addDays((double)((int)numArr[2] - 1));
                if (date.getYear() >= 1900) {
                    return ctx.toCell(date);
                }
            }
            catch (Exception e) {
                // a date that cannot be built gives #NUM!
            }
            return ErrorValue.NUM;
        }
        case 66: {
            // hours, minutes and seconds to a fraction of a day
            double hours = (int)numArr[0] + (int)numArr[1] / 60.0
                    + (int)numArr[2] / 3600.0;
            if (hours < 0.0) {
                return ErrorValue.NUM;
            }
            double dayFrac = hours / 24.0;
            if (dayFrac >= 1.0) {
                dayFrac = dayFrac - (int)dayFrac;
            }
            return new NumberValue(dayFrac);
        }
        case 142:
        case 297:
            // Computes (x - mean) / deviation, and a zero third argument gives #DIV/0!.
            if (numArr[2] == 0.0) {
                return ErrorValue.DIV0;
            }
            return new NumberValue((numArr[0] - numArr[1]) / numArr[2]);
        case 143:
            // Needs a period above zero and no greater than the life. For example, cost 1000,
            // salvage 100, life 5 and period 1 give 900 * 5 * 2 / 30 = 300.
            if (!(numArr[3] <= 0.0) && !(numArr[2] < numArr[3])) {
                return new NumberValue((numArr[0] - numArr[1])
                        * (numArr[2] - numArr[3] + 1.0) * 2.0
                        / (numArr[2] * (numArr[2] + 1.0)));
            }
            return ErrorValue.NUM;
        case 212:
            // Digit counts at or below -309 are rejected for the rounding with a true flag. The
            // rounding with a false flag below has no such limit.
            if (numArr[1] <= -309.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(RoundUtil.roundDirected(numArr[0],
                    (int)numArr[1], true));
        case 213:
            return new NumberValue(RoundUtil.roundDirected(numArr[0],
                    (int)numArr[1], false));
        case 15:
            resultVal = Math.sin(numArr[0]);
            return new NumberValue(resultVal);
        case 16:
            resultVal = Math.cos(numArr[0]);
            return new NumberValue(resultVal);
        case 17:
            // An infinite tangent gives #NUM!. Other results, including very large finite ones,
            // are returned as they are.
            double tanVal = Math.tan(numArr[0]);
            if (Double.isInfinite(tanVal)) {
                return ErrorValue.NUM;
            }
            resultVal = tanVal;
            return new NumberValue(resultVal);
        case 18:
            resultVal = Math.atan(numArr[0]);
            return new NumberValue(resultVal);
        case 20:
            if (numArr[0] < 0.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(Math.sqrt(numArr[0]));
        case 21:
            // Math.exp overflows to infinity for inputs above about 709.78, and such inputs give
            // #NUM!.
            double powRes = Math.exp(numArr[0]);
            if (Double.isInfinite(powRes)) {
                return ErrorValue.NUM;
            }
            return new NumberValue(powRes);
        case 22:
            // Zero and negative inputs give #NUM! for both logarithms.
            if (numArr[0] <= 0.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(Math.log(numArr[0]));
        case 23:
            if (numArr[0] <= 0.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(Math.log10(numArr[0]));
        case 24:
            return new NumberValue(Math.abs(numArr[0]));
        case 25:
            resultVal = Math.floor(numArr[0]);
            return new NumberValue(resultVal);
        case 26:
            // A NaN input fails both comparisons and returns 0.0.
            if (numArr[0] < 0.0) {
                return new NumberValue(-1.0);
            }
            if (numArr[0] > 0.0) {
                return new NumberValue(1.0);
            }
            return new NumberValue(0.0);
        case 27:
            // The input is passed through PrecisionUtil.forRound before rounding to the truncated
            // digit count.
            return new NumberValue(RoundUtil.round(
                    PrecisionUtil.forRound(numArr[0]), (int)numArr[1]));
        case 39:
            // Only a divisor of exactly zero has a magnitude below Double.MIN_VALUE, so this tests
            // for zero. A zero dividend then returns 0 directly.
            if (Math.abs(numArr[1]) < Double.MIN_VALUE) {
                return ErrorValue.DIV0;
            }
            if (Math.abs(numArr[0]) < Double.MIN_VALUE) {
                return new NumberValue(0.0);
            }
            resultVal = numArr[0] % numArr[1];
            // Java's % takes the sign of the dividend, and adding the divisor moves the result to
            // the divisor's sign. For example, -7 mod 3 is -1 + 3 = 2, and 7 mod -3 is 1 - 3 = -2.
            if ((resultVal != 0.0) && (Math.signum(numArr[0]) != Math.signum(numArr[1]))) {
                resultVal += numArr[1];
            }
            return new NumberValue(resultVal);
        case 111: {
            // Turns a character code into text. Codes must lie in 1 to 65535. Without a codec,
            // only codes up to 255 are accepted and cast straight to a char. With a codec, codes
            // under 256 become one byte, codes 256 to 33024 give #VALUE!, and larger codes become
            // a high byte then a low byte. For example, 33025 becomes 0x81 then 0x01. The first
            // char of the decoded string is returned.
            int intVal = (int)numArr[0];
            if ((intVal < 1) || (intVal > 65535)) {
                return ErrorValue.VALUE;
            } else if (ctx.calcStack.textCodec == null) {
                if (intVal > 255) {
                    return ErrorValue.VALUE;
                } else {
                    char ch = (char)intVal;
                    String c = Character.toString(ch);
                    return new TextValue(c);
                }
            } else {
                byte[] byteArr;
                if (intVal < 256) {
                    byteArr = new byte[] {(byte)intVal};
                } else if (intVal < 33025) {
                    return ErrorValue.VALUE;
                } else {
                    byteArr = new byte[] {(byte)(intVal >> 8),
                            (byte)(intVal & 0xFF)};
                }
                String str = ctx.calcStack.textCodec.decode(
                        byteArr);
                return new TextValue(str.substring(0,1));
            }
        }
        case 184:
            if (numArr[0] < 0) {
                return ErrorValue.NUM;
            }
            // The input is truncated before the factorial, so 5.9 gives 5! = 120.
            resultVal = FactorialCalc.factorial((int)numArr[0]);
            return new NumberValue(resultVal);
        case 271:
            // Only positive inputs are accepted.
            if (numArr[0] <= 0.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(GammaMath.logGamma(numArr[0]));
        case 294:
            return new NumberValue(NormalDist.cumulative(numArr[0]));
        case 295:
        case 501:
            // The probability must lie in the closed range 0 to 1, and the third argument must not
            // be negative.
            if ((numArr[0] < 0) || (numArr[0] > 1) || (numArr[2] < 0)) {
                return ErrorValue.NUM;
            }
            double normVal = NormalDist.scaledQuantile(numArr[0], numArr[1],
                    numArr[2]);
            return new NumberValue(normVal);
        case 296:
        case 502:
            // The bounds are open here, so probabilities of exactly 0 or 1 give #NUM!.
            if ((numArr[0] <= 0) || (numArr[0] >= 1)) {
                return ErrorValue.NUM;
            }
            resultVal = NormalDist.quantile(numArr[0]);
            return new NumberValue(resultVal);
        case 298: {
            // Rounds away from zero to an odd integer. Take the ceiling of the magnitude; if it is
            // even, add one. For example, 2.5 gives 3, 3.2 gives a ceiling of 4 and so 5, -1.5
            // gives -3, and 0 gives 1.
            double value = numArr[0];
            boolean isNeg = value < 0.0;
            double ceil = Math.ceil(Math.abs(value));
            if (ceil % 2.0 <= 1e-14) {
                return new NumberValue(isNeg ? -ceil - 1.0 : ceil + 1.0);
            }
            return new NumberValue(isNeg ? -ceil : ceil);
        }
        case 299:
            // Both arguments must be non-negative, and the first must be at least the second.
            if ((numArr[0] < 0) || (numArr[1] < 0) ||
                    (numArr[0] < numArr[1])) {
                return ErrorValue.NUM;
            }
            resultVal =
                    StatFunctions.combination(numArr[0], numArr[1]);
            return new NumberValue(resultVal);
        case 301:
            return StatFunctions.sumTerms(numArr[0], numArr[1], (int)numArr[2]);
        case 332:
        case 538:
            return StatFunctions.seriesTail(numArr[0], (long)numArr[1]);
        case 337:
            resultVal = 0.0;
            // Zero base: a negative exponent gives #DIV/0!, a positive one gives 0, and an
            // exponent of zero gives #NUM!.
            if (Math.abs(numArr[0]) < Double.MIN_VALUE) {
                if (numArr[1] < 0.0) {
                    return ErrorValue.DIV0;
                }
                if (numArr[1] > 0.0) {
                    return new NumberValue(resultVal);
                }
                return ErrorValue.NUM;
            }
            // Negative base with an exponent of magnitude below 1. An exponent of zero gives 1. If
            // 1/exponent leaves a nonzero remainder mod 2, the result is the negated power of the
            // magnitude, so (-8)^(1/3) gives -2. A remainder of zero, as for an exponent of 0.5,
            // gives #NUM!. Larger exponents fall through to Math.pow, whose NaN for non-integer
            // powers also gives #NUM!.
            if (numArr[0] < 0) {
                if (Math.abs(numArr[1]) < Double.MIN_VALUE) {
                    return NumberValue.ONE;
                }
                if (Math.abs(numArr[1]) < 1.0) {
                    if ((1 / numArr[1]) % 2 != 0) {
                        resultVal = -Math.pow(-numArr[0], numArr[1]);
                        if (Double.isNaN(resultVal)) {
                            return ErrorValue.NUM;
                        }
                        return new NumberValue(resultVal);
                    } else {
                        return ErrorValue.NUM;
                    }
                }
            }
            resultVal = Math.pow(numArr[0], numArr[1]);
            if (Double.isNaN(resultVal)) {
                return ErrorValue.NUM;
            }
            return new NumberValue(resultVal);
        case 342:
            // Degrees to radians and back use the same literal pi, so 180 degrees gives pi and pi
            // gives 180.
            return new NumberValue(numArr[0] * 3.141592653589793 / 180.0);
        case 343:
            return new NumberValue(numArr[0] * 180.0 / 3.141592653589793);
        case 350:
            // Computes first * fourth * (second / third - 1), and a zero third argument gives
            // #DIV/0!.
            if (numArr[2] == 0.0) {
                return ErrorValue.DIV0;
            }
            return new NumberValue(numArr[0] * numArr[3]
                    * (numArr[1] / numArr[2] - 1.0));
        case 415:
            if (numArr[0] < 0) {
                return ErrorValue.NUM;
            }
            resultVal = FactorialCalc.doubleFactorial((int)numArr[0]);
            return new NumberValue(resultVal);
        case 416:
            if (numArr[0] < 0) {
                return ErrorValue.NUM;
            }
            // Computes the square root of x times pi, so 1 gives about 1.7725; negative inputs
            // give #NUM!.
            resultVal = Math.sqrt(numArr[0] * 3.141592653589793);
            return new NumberValue(resultVal);
        case 417:
            if (numArr[1] == 0.0) {
                return ErrorValue.DIV0;
            }
            // The (int) cast truncates toward zero, so -7 divided by 2 gives -3.
            return new NumberValue((int)(numArr[0] / numArr[1]));
        case 420:
            // Parity is judged on the truncated value, so 2.9 counts as even. For -3, Java gives
            // -3 % 2 = -1, which is nonzero, so -3 counts as odd.
            return ((int)numArr[0] % 2 == 0) ? BoolExpression.TRUE
                    : BoolExpression.FALSE;
        case 421:
            return ((int)numArr[0] % 2 != 0) ? BoolExpression.TRUE
                    : BoolExpression.FALSE;
        case 422:
            // Rounds to the nearest multiple. Arguments of opposite sign give #NUM!, and either
            // one being zero gives 0. For example, 7 and 3 give 7/3 + 0.5 = 2.83, truncated to 2,
            // so the result is 6; -7 and -3 give -6 by the same steps.
            if (numArr[0] != 0.0 && numArr[1] != 0.0) {
                if (Math.signum(numArr[0]) != Math.signum(numArr[1])) {
                    return ErrorValue.NUM;
                }
                return new NumberValue(numArr[1]
                        * (int)(numArr[0] / numArr[1] + 0.5));
            }
            return new NumberValue(0.0);
        case 424:
            if (numArr[0] < 0) {
                return ErrorValue.NUM;
            }
            // Returns 1 - erf(x) and accepts only non-negative x.
            return new NumberValue(1.0 - BaseConverter.erf(numArr[0]));
        case 425:
            // The order argument of each of the four Bessel branches must not be negative and is
            // truncated to an int.
            if (numArr[1] < 0.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(BaseConverter.besselI(numArr[0], (int)numArr[1]));
        case 426:
            if (numArr[1] < 0.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(BaseConverter.besselJ(numArr[0], (int)numArr[1]));
        case 427:
            if (numArr[1] < 0.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(BaseConverter.besselK(numArr[0], (int)numArr[1]));
        case 428:
            if (numArr[1] < 0.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(BaseConverter.besselY(numArr[0], (int)numArr[1]));
        case 443: {
            // Turns a fractional-notation value into a decimal. The fractional digits are divided
            // by the truncated divisor and scaled by 10 to the power of the divisor's digit count.
            // For example, 1.02 with 16 gives 0.02 / 16 * 100 = 0.125, so the result is 1.125.
            if (numArr[1] < 0.0) {
                return ErrorValue.NUM;
            }
            int fraction = (int)numArr[1];
            if (fraction == 0) {
                return ErrorValue.DIV0;
            }
            double divisor = fraction;
            return new NumberValue((int)numArr[0] + numArr[0] % 1.0 / divisor
                    * Math.pow(10.0, (int)Math.floor(Math.log10(divisor)) + 1.0));
        }
        case 444: {
            // Reverses code 443. For example, 1.125 with 16 gives 0.125 * 16 / 100 = 0.02, so the
            // result is 1.02.
            if (numArr[1] < 0.0) {
                return ErrorValue.NUM;
            }
            int fraction = (int)numArr[1];
            if (fraction == 0) {
                return ErrorValue.DIV0;
            }
            double divisor = fraction;
            return new NumberValue((int)numArr[0] + numArr[0] % 1.0 * divisor
                    / Math.pow(10.0, (int)Math.floor(Math.log10(divisor)) + 1.0));
        }
        case 445:
            // Requires a rate above zero and a period count of at least 1, which is truncated. It
            // computes ((1 + r)^(1/n) - 1) * n.
            if (!(numArr[0] <= 0.0) && !(numArr[1] < 1.0)) {
                double periods = (int)numArr[1];
                return new NumberValue((Math.pow(numArr[0] + 1.0, 1.0 / periods)
                        - 1.0) * periods);
            }
            return ErrorValue.NUM;
        case 446:
            // Computes (1 + r/n)^n - 1 under the same checks. For example, 0.1 with 4 gives
            // 1.025^4 - 1, about 0.1038.
            if (!(numArr[0] <= 0.0) && !(numArr[1] < 1.0)) {
                double periods = (int)numArr[1];
                return new NumberValue(Math.pow(numArr[0] / periods + 1.0, periods)
                        - 1.0);
            }
            return ErrorValue.NUM;
        case 464: {
            // The low bound is rounded up with ceil, but the high bound passed to
            // RandomUtil.between is truncated. When both ceilings match, that integer is returned
            // without a draw, so 1.2 and 1.8 give 2.
            if (numArr[0] > numArr[1]) {
                return ErrorValue.NUM;
            }
            int intVal = (int)Math.ceil(numArr[0]);
            if (intVal == (int)Math.ceil(numArr[1])) {
                return new NumberValue(intVal);
            }
            return new NumberValue(RandomUtil.between(
                    ctx.calcStack.getRegistry(), intVal, (int)numArr[1]));
        }
        case 274:
        case 508:
            return StatFunctions.chiSquareResult(numArr[0], (int)numArr[1]);
        case 275:
        case 510:
            return StatFunctions.seriesInverse(numArr[0], (long)numArr[1]);
        case 277:
        case 512:
            // Needs alpha strictly between 0 and 1, a positive deviation and a size of at least 1.
            // It returns quantile(1 - alpha/2) * deviation / sqrt(size).
            if (!(numArr[0] <= 0.0) && !(numArr[0] >= 1.0) &&
                    !(numArr[1] <= 0.0) && !(numArr[2] < 1.0)) {
                double invNorm = NormalDist.quantile(1.0 - numArr[0] * 0.5);
                return new NumberValue(invNorm * numArr[1] / Math.sqrt(numArr[2]));
            }
            return ErrorValue.NUM;
        case 281:
        case 517:
            return StatFunctions.shiftedCount(
                    numArr[0], (long)numArr[1], (long)numArr[2], true);
        case 282:
        case 519:
            return StatFunctions.shiftedInverse(
                    numArr[0], (long)numArr[1], (long)numArr[2]);
        case 287:
        case 522:
            return StatFunctions.ratioTerm(numArr[0], numArr[1], numArr[2]);
        // These two codes reuse sumTerms with the third argument fixed at 2 and at 1.
        case 535:
            return StatFunctions.sumTerms(numArr[0], numArr[1], 2);
        case 536:
            return StatFunctions.sumTerms(numArr[0], numArr[1], 1);
        case 97:
            // Math.atan2 takes y first, so the second argument is passed as y and the first as x.
            // If both are zero, the result is #DIV/0!.
            if (numArr[0] == 0.0 && numArr[1] == 0.0) {
                return ErrorValue.DIV0;
            }
            resultVal = Math.atan2(numArr[1], numArr[0]);
            return new NumberValue(resultVal);
        case 98:
            // Inputs outside -1 to 1 give #NUM! for both inverse sine and inverse cosine.
            if ((numArr[0] > 1.0) || numArr[0] < -1.0) {
                return ErrorValue.NUM;
            }
            resultVal = Math.asin(numArr[0]);
            return new NumberValue(resultVal);
        case 99:
            if ((numArr[0] > 1.0) || numArr[0] < -1.0) {
                return ErrorValue.NUM;
            }
            return new NumberValue(Math.acos(numArr[0]));
        case 100: {
            // args[0] holds the index itself, so index 1 selects args[1]. The chosen node is
            // returned without being evaluated here, and the index must also be below args.length.
            int index = (int)numArr[0];
            if (index >= 1 && index <= 255 && index < args.length) {
                return args[index];
            }
            return ErrorValue.VALUE;
        }
        case 229:
            return new NumberValue(Math.sinh(numArr[0]));
        case 230:
            return new NumberValue(Math.cosh(numArr[0]));
        case 231:
            return new NumberValue(Math.tanh(numArr[0]));
        case 232:
            // Computes the inverse hyperbolic sine as ln(x + sqrt(x^2 + 1)), which is defined for
            // every real x.
            resultVal = Math.log(
                    numArr[0] + Math.sqrt(numArr[0] * numArr[0] + 1.0));
            return new NumberValue(resultVal);
        case 233:
            // The inverse hyperbolic cosine needs x of at least 1, because x^2 - 1 under the root
            // must not be negative.
            if (numArr[0] < 1) {
                return ErrorValue.NUM;
            }

            resultVal = Math.log(
                    numArr[0] + Math.sqrt(numArr[0] * numArr[0] - 1.0));
            return new NumberValue(resultVal);
        case 234:
        case 283:
            // The inverse hyperbolic tangent needs x strictly inside -1 to 1, because at plus or
            // minus 1 the ratio reaches 0 or divides by zero.
            if (numArr[0] >= 1 || numArr[0] <= -1) {
                return ErrorValue.NUM;
            }
            resultVal = Math.log((numArr[0] + 1.0) / (1.0 - numArr[0])) * 0.5;
            return new NumberValue(resultVal);
        case 276:
            if ((numArr[0] < 0) || (numArr[1] < 0) ||
                    (numArr[0] < numArr[1])) {
                return ErrorValue.NUM;
            }
            // Both values are truncated, and the result is n! / (k! * (n-k)!), built from three
            // factorials.
            int n = (int)numArr[0];
            int k = (int)numArr[1];
            return new NumberValue(FactorialCalc.factorial(n)
                  /(FactorialCalc.factorial(k) *
                            FactorialCalc.factorial(n-k)));
        case 278:
            return StatFunctions.coefficientInverse((int)numArr[0], numArr[1],
                    numArr[2]);
        case 279: {
            // Rounds away from zero to an even integer. A value that is already even is returned
            // unchanged. Otherwise take floor(|x| + 1), and add one more if it is odd. For
            // example, 2.5 gives 4, 3 gives 4, 1.5 gives 2, and -2.5 gives -4.
            if (Math.abs(numArr[0] % 2) < 1.0e-14) {
                return new NumberValue(numArr[0]);
            }
            boolean isNeg = numArr[0] < 0;
            double absVal = Math.abs(numArr[0]);
            double except = Math.floor(absVal + 1.0);
            if (except % 2 < 1.0e-14) {
                return new NumberValue(isNeg ? -except : except);
            }
            return new NumberValue(isNeg ? -except - 1.0 : except + 1.0);
        }
        case 284: {
            double exp = Math.exp(numArr[0] * 2.0);
            return new NumberValue((exp - 1.0) / (exp + 1.0));
        }
        case 285: {
            // Rounds toward zero to a multiple. A zero number gives 0, a zero significance gives
            // #DIV/0!, and opposite signs give #NUM!. A significance within -1 to 1 is applied
            // through its reciprocal, so 7.5 with 0.5 gives (int)15 * 0.5 = 7.5, while 7 with 2
            // gives (int)3.5 * 2 = 6.
            double number = numArr[0];
            double significance = numArr[1];
            if (number == 0.0) {
                return NumberValue.ZERO;
            }
            if (significance == 0.0) {
                return ErrorValue.DIV0;
            }
            if (number < 0.0) {
                if (significance > 0.0) {
                    return ErrorValue.NUM;
                }
            }
            else if (significance < 0.0) {
                return ErrorValue.NUM;
            }
            if (significance >= -1.0 && significance <= 1.0) {
                return new NumberValue((int)(number * (1.0 / significance))
                        * significance);
            }
            return new NumberValue(numArr[1] * (int)(numArr[0] / numArr[1]));
        }
        case 288: {
            double number = numArr[0];
            double significance = numArr[1];
            // Only a positive number with a negative significance gives #NUM!, and a zero in
            // either argument gives 0. The number goes through PrecisionUtil.forCeiling before
            // ceil, so 7 with 2 gives 8 and -7 with 2 gives ceil(-3.5) * 2 = -6.
            if (number != 0.0 && significance != 0.0) {
                if (number > 0.0 && significance < 0.0) {
                    return ErrorValue.NUM;
                }
                return new NumberValue(Math.ceil(
                        PrecisionUtil.forCeiling(number) / significance) * significance);
            }
            return NumberValue.ZERO;
        }
        case 289:
            return StatFunctions.compoundTerm(numArr[0], numArr[1], numArr[2],
                    numArr[3]);
        case 290:
            // Evaluates the normal cumulative at (ln x - mean) / deviation, and needs x and the
            // deviation above zero.
            if (!(numArr[0] <= 0.0) && !(numArr[2] <= 0.0)) {
                return new NumberValue(NormalDist.cumulative(
                        (Math.log(numArr[0]) - numArr[1]) / numArr[2]));
            }
            return ErrorValue.NUM;
        case 291:
            // Computes exp(mean + deviation * quantile(p)), with p in the closed range 0 to 1 and
            // a positive deviation.
            if (!(numArr[0] < 0.0) && !(numArr[0] > 1.0) && !(numArr[2] <= 0.0)) {
                return new NumberValue(Math.exp(numArr[1]
                        + numArr[2] * NormalDist.quantile(numArr[0])));
            }
            return ErrorValue.NUM;
        case 292:
            if ((numArr[0] < 0) || (numArr[1] < 0) || (numArr[2] < 0) ||
                    (numArr[2] > 1)) {
                return ErrorValue.NUM;
            }
            // Starts from p^r and, for each k from 0 while k is below the first argument,
            // multiplies by (r + k) / (k + 1) * (1 - p). For example, 2 with r = 1 and p = 0.5
            // gives 0.5, then 0.25, then 0.125. A fractional first argument gives as many steps as
            // its ceiling.
            double z = 1.0 - numArr[2];
            double pow = Math.pow(numArr[2], numArr[1]);
            while (resultVal < numArr[0]) {
                double nex = numArr[1] + resultVal;
                resultVal += 1.0;
                pow *= nex / resultVal * z;
            }
            return new NumberValue(pow);
        default:
            return null;
        }
    }

    /**
     * Coerces numString strings from args[0], then numNums numbers starting right after them, then
     * runs a text slicing function. The replace branches also read one more string from args[3],
     * so they expect one string and two numbers before it.
     */
    static NodeView evalTextSliceFunc(int functionCode, NodeView[] args,
            CellCalc ctx, int numString, int numNums, int method) {
        int intVal = 0;
        String[] stringArr = new String[numString];
        double[] numArr = new double[numNums];
        int int0 = 0;
        ErrorValue errRes =
                ArgEvaluator.evalArgs(args, ctx, 0, stringArr);
        if (errRes != null) {
            return errRes;
        }
        errRes = ArgEvaluator.evalArgs(
                args, ctx, numString, numArr, method);
        if (errRes != null) {
            return errRes;
        }
        switch (functionCode) {
        case 0x1E:
            if (numArr[0] < 0.0) {
                return ErrorValue.VALUE;
            }
            intVal = (int)numArr[0];
            // The length is multiplied as a long, so a huge count cannot overflow int before the
            // 0x7FFF limit is checked. For example, "ab" repeated 3 times gives "ababab", and a
            // count of 0 gives an empty string.
            if (((long)stringArr[0].length()*intVal) > 0x7FFF) {
                return ErrorValue.VALUE;
            }
            if (stringArr[0].length() < 1) {
                return new TextValue("");
            }
            char[] charArr0 = new char[stringArr[0].length()*intVal];
            char[] charArr1 = stringArr[0].toCharArray();
            for (int ind = 0; ind < intVal; ++ind) {
                System.arraycopy(charArr1, 0, charArr0,
                        charArr1.length*ind, charArr1.length);
            }
            return new TextValue(new String(charArr0));
        case 0x1F: {
            if ((numArr[0] < 1) || (numArr[1] < 0)) {
                return ErrorValue.VALUE;
            }
            intVal = (int)numArr[0];
            int count = (int)numArr[1];
            // The start position is 1-based. For example, "hello" from 2 with count 3 gives "ell",
            // and from 4 with count 10 is cut to the 2 remaining chars, giving "lo". A start past
            // the end, or a count of 0, gives empty text.
            int0 = intVal-1;
            if ((count > 0) && (int0 < stringArr[0].length())) {
                return new TextValue(stringArr[0].substring(
                        int0, Math.min(count,
                        stringArr[0].length()-int0)+int0));
            }
            return new TextValue("");
        }
        case 0x77: {
            if ((numArr[0] < 1) || (numArr[1] < 0)) {
                return ErrorValue.VALUE;
            }
            String[] newText = new String[1];
            errRes = ArgEvaluator.evalArgs(args, ctx, 3, newText);
            if (errRes != null) {
                return errRes;
            }
            intVal = (int)numArr[0];
            int count = (int)numArr[1];
            // A start beyond the text's length appends the new text to the end.
            if (intVal > stringArr[0].length()) {
                return new TextValue(stringArr[0] + newText[0]);
            }
            int0 = intVal-1;
            int end = int0 + count;

            // When the replaced span ends inside the text, the destination holds the prefix, then
            // the new text, then the tail. For example, "abcdef" from 2 with count 3 and "X" gives
            // "a" + "X" + "ef" = "aXef".
            if (end < stringArr[0].length()) {
                char[] charArrSource = stringArr[0].toCharArray();
                char[] charArrTarget = newText[0].toCharArray();
                char[] charArrDest = new char[charArrSource.length-
                        count + charArrTarget.length];
                if (int0 > 0) {
                    System.arraycopy(charArrSource, 0, charArrDest,
                            0, int0);
                }
                System.arraycopy(charArrTarget, 0, charArrDest,
                        int0, charArrTarget.length);
                System.arraycopy(charArrSource, end,
                        charArrDest, charArrTarget.length+int0,
                        charArrSource.length - int0 - count);
                return new TextValue(new String(charArrDest));
            }
            else {
                // When the span reaches or passes the end, only the prefix before the start is
                // kept. For example, "abcdef" from 5 with count 9 and "X" gives "abcdX".
                return new TextValue(stringArr[0].substring(0,
                        int0 + 0) + newText[0]);
            }
        }
        case 0xCF: {
            if ((numArr[0] < 1) || (numArr[1] < 0)) {
                return ErrorValue.VALUE;
            }
            String[] newText = new String[1];
            errRes = ArgEvaluator.evalArgs(args, ctx, 3, newText);
            if (errRes != null) {
                return errRes;
            }
            // Does the same checks as the char-based replace, but positions and counts go to
            // TextUtil.replaceBytes, which works on bytes.
            return new TextValue(TextUtil.replaceBytes(stringArr[0],
                    (int)numArr[0], (int)numArr[1], newText[0]));
        }
        case 0xD2:
            if ((numArr[0] < 1) || (numArr[1] < 0)) {
                return ErrorValue.VALUE;
            }
            return new TextValue(TextUtil.midBytes(stringArr[0],
                    (int)numArr[0], (int)numArr[1]));
        default:
            return null;
        }
    }

    /**
     * Resolves a reference with getChild, takes the top-left cell of its area and returns that
     * cell's string value. A non-reference gives #N/A, an area that cannot be built gives #VALUE!,
     * and an empty or missing cell gives #N/A.
     */
    static NodeView evalReferenceText(NodeView node, CellCalc ctx) {
        node = node.getChild(ctx);
        if (node.getDepth() == 0) {
            return node;
        }
        if (node.getDepth() != 8) {
            return ErrorValue.NA;
        }
        CellRange rangeSpec =
            ((LayerRef)node).getRef().toAreaRef(ctx);
        if (rangeSpec == null) {
            return ErrorValue.VALUE;
        }
        Cell2 targetCell = rangeSpec.createCell(0, 0);
        if ((targetCell == null) || !targetCell.hasValue()) {
            return ErrorValue.NA;
        }
        String text = targetCell.getStringValue();
        return new TextValue(text);
    }

    /**
     * Formats a value with an optional format text through calcStack.formatValue. First it picks
     * the object to format and an integer type code: a boolean keeps the default 3, text that
     * parses as a number uses its numeric value with 14, other text uses 18, and the remaining
     * kinds take their code from ValueTypes.typeOf. The format argument goes through
     * FormatUtil.formatString; a boolean format gives #VALUE!, and no format leaves it as empty
     * text.
     */
    static NodeView evalFormatText(NodeView val,
            NodeView format, CellCalc ctx) {
        NodeView nv = val.getParent(ctx);
        int cmplxVal = 3;
        String temp = "";
        Object obj;
        NumberValue data;
        switch (nv.getDepth()) {
        case 0:
            return nv;
        case 1:
            obj = nv.getData();
            break;
        case 2:
            data = ArgEvaluator.parseNumber(
                    ((TextValue)nv).getText(), ctx);
            if (data == null) {
                obj = nv.getData();
                cmplxVal = 18;
            }
            else {
                obj = data.getValue();
                cmplxVal = 14;
            }
            break;
        default:
            obj = nv.getData();
            // Depth 3 nodes and nodes with no data use 14 without a class lookup, which also
            // avoids calling getClass on null.
            if (nv.getDepth() != 3 && obj != null) {
                cmplxVal = ValueTypes.typeOf(obj.getClass());
            }
            else {
                cmplxVal = 14;
            }
            break;
        }
        if (format != null) {
            NodeView nvTemp = format.getParent(ctx);
            switch (nvTemp.getDepth()) {
            case 0:
                return nvTemp;
            case 1:
                return ErrorValue.VALUE;
            default:
                TextValue textVal = nvTemp.getOwner(ctx);
                if (textVal != null) {
                    temp = FormatUtil.formatString(
                            textVal.getText(),
                            ctx.calcStack.workbook, true);
                }
                break;
            }
        }
        // A null object is formatted as 0.0.
        if (obj == null) {
            obj = Double.valueOf(0.0);
        }
        try {
            // An error result from formatValue, or any exception it throws, is turned into
            // #VALUE!.
            CellValue2 cv = ctx.calcStack.formatValue(temp, cmplxVal, obj);
            return cv.isError()
                        ? (NodeView)ErrorValue.VALUE
                    : new TextValue(cv.getText());
        }
        catch (Exception e) {
            return ErrorValue.VALUE;
        }
    }

    /**
     * Counts the rows when isLast is true and the columns when it is false. A depth-8 reference
     * gives last minus first plus one, so rows 3 to 7 give 5. A depth-3 node counts as 1. Other
     * kinds are dereferenced and counted again, and if dereferencing returns the same node the
     * result is #VALUE!, which stops the recursion.
     */
    static NodeView evalBoundIndex(boolean isLast, NodeView nv, CellCalc ctx) {
        switch (nv.getDepth()) {
        case 0:
            return nv;
        case 3:
            return new NumberValue(1.0);
        case 5:
            {
                ListSeparatorFormat lsf = (ListSeparatorFormat) nv;
                int val =
                    isLast ? lsf.getStyleCount()
                        : lsf.getMaxColumns();
                return new NumberValue(val);
            }
        case 8:
            {
                int num1 = 0;
                int num2 = 0;
                CellRef2 ref = ((LayerRef) nv).getRef();
                if (isLast) {
                    num1 = ref.getLastRow();
                    num2 = ref.getRow();
                }
                else {
                    num1 = ref.getLastColumnIndex();
                    num2 = ref.getColumnIndex();
                }
                return new NumberValue(num1 - num2 + 1.0);
            }
        default:
            {
                NodeView derefed = ArgEvaluator.dereference(nv, ctx);
                if (derefed == nv) {
                    return ErrorValue.VALUE;
                }
                return evalBoundIndex(isLast, derefed, ctx);
            }
        }
    }

    /**
     * Coerces to a number or passes a node through. Depth 10 gives 0, text that parses as a number
     * gives that number, depth 0 and depth 3 are returned as they are, and everything else,
     * including text that does not parse, gives #VALUE!.
     */
    static NodeView evalArrayOrNumber(NodeView node, CellCalc ctx) {
        node = node.getParent(ctx);
        switch (node.getDepth()) {
        case 0:
            return node;
        case 10:
            return NumberValue.ZERO;
        case 2:
            TextValue tv = (TextValue)node;
            NumberValue data = ArgEvaluator.parseNumber(
                    tv.getText(), ctx);
            if (data != null) {
                return data;
            }
            break;
        case 3:
            return node;
        }
        return ErrorValue.VALUE;
    }

    /**
     * Depth 0 and depth 2 nodes are returned unchanged; every other kind becomes empty text.
     */
    static NodeView evalNumericOrEmpty(NodeView node, CellCalc ctx) {
        node = node.getParent(ctx);
        switch (node.getDepth()) {
        case 0:
        case 2:
            return node;
        }
        return TextValue.EMPTY;
    }

    /**
     * Booleans become 1 or 0, depth 3 and depth 0 nodes are kept, and every other kind becomes 0.
     */
    static NodeView evalNumberCoerce(NodeView node, CellCalc ctx) {
        node = node.getParent(ctx);
        switch (node.getDepth()) {
        case 0:
            return node;
        case 1:
            node = (((BoolExpression)node).isTrue())
                             ? (NodeView) NumberValue.ONE
                             : (NodeView) NumberValue.ZERO;
            break;
        case 3:
            break;
        default:
            node = new NumberValue(0.0);
        }
        return node;
    }

    /**
     * The depth-5 test runs on the node before getParent resolves it. The other codes come from
     * the resolved depth: 16, 4, 2, 1 for depth 3 or 10, and 0 otherwise.
     */
    static NodeView evalTypeCode(NodeView node, CellCalc ctx) {
        if (node.getDepth() == 5) {
            return new NumberValue(64.0);
        }
        switch (node.getParent(ctx).getDepth()) {
        case 0:
            return new NumberValue(16.0);
        case 1:
            return new NumberValue(4.0);
        case 2:
            return new NumberValue(2.0);
        case 3:
        case 10:
            return NumberValue.ONE;
        default:
            return NumberValue.ZERO;
        }
    }

    /**
     * Counts references by recursing through operator nodes. A wrapper passes straight to its
     * operand, a binary node adds the counts of its two sides, and a depth-8 node counts 1. An
     * error from either side is returned at once, so a binary node over two depth-8 references
     * gives 2.
     */
    static NodeView evalAreaCount(NodeView node, CellCalc ctx) {
        NodeView nv = node.getChild(ctx);
        switch (nv.getDepth()) {
        case 0:
            return nv;
        case 4:
            {
                OperatorNode2 op = (OperatorNode2) nv;
                if (op.isWrapper()) {
                    return evalAreaCount((UnaryNode) op, ctx);
                }
                Expression2 binary = (Expression2) nv;
                NodeView first = evalAreaCount(binary.left(), ctx);
                if (first.getDepth() == 0) {
                    return first;
                }
                double count = ((NumberValue) first).getValue();
                NodeView second = evalAreaCount(binary.right(), ctx);
                if (second.getDepth() == 0) {
                    return second;
                }
                return new NumberValue(count + ((NumberValue) second).getValue());
            }
        case 8:
            return NumberValue.ONE;
        default:
            return NumberValue.ZERO;
        }
    }

    static NodeView evalBitShift(NodeView[] args0, CellCalc ctx, boolean oper) {
        double[] numArr = new double[2];
        ErrorValue errRes =
            ArgEvaluator.evalArgs(
                args0, ctx, 0, numArr, 7);
        if (errRes != null) {
            return errRes;
        }
        // The round-trip comparison rejects fractions such as 2.5, and the bounds keep the value
        // in 0 to 2^48 - 1.
        double d1 = numArr[0];
        long l1 = (long) d1;
        if (l1 < 0
            || l1 > 281474976710655L
            || (double) l1 != d1) {
            return ErrorValue.NUM;
        }
        // The shift amount is truncated, so 1.9 shifts by 1.
        int i2 = (int) numArr[1];
        if (Math.abs(i2) > 53) {
            return ErrorValue.NUM;
        }
        // a negative shift amount moves the bits the other way
        int leftShift = oper ? i2 : -i2;
        // The bound is the largest value that still fits after the shift. For example, 1 shifted
        // by 47 passes because the limit shifted right 47 is 1, but 1 shifted by 48 is rejected
        // because the limit shifted right 48 is 0.
        if (leftShift > 0 && l1 > (281474976710655L >> leftShift)) {
            return ErrorValue.NUM;
        }
        // Both shift directions work on a value already limited to 48 bits, and shifts are limited
        // to 53. A left shift past 2^48 - 1 gives #NUM!. A right shift drops the low
        // bits, for example 6 shifted by -1 gives 3.
        return ArgEvaluator.fromLong(leftShift >= 0 ? l1 << leftShift : l1 >> -leftShift);
    }

    /**
     * Tests the kind of a node and returns TRUE or FALSE. Code 105 looks at the unresolved child
     * for a depth-8 reference; every other code looks at the node after getParent. Code 2 matches
     * only the #N/A instance, code 3 matches any depth-0 node, and code 126 matches depth-0 nodes
     * other than #N/A. Code 190 is TRUE for anything that is not depth 2, and unknown codes give
     * FALSE.
     */
    static BoolExpression evalTypeTest(int offset0, NodeView node, CellCalc ctx) {
        if (offset0 == 105) {
            if (node.getChild(ctx).getDepth() == 8) {
                return BoolExpression.TRUE;
            } else {
                return BoolExpression.FALSE;
            }
        }
        node = node.getParent(ctx);
        switch (offset0) {
            case 2:
                return (node == ErrorValue.NA)
                           ? BoolExpression.TRUE
                           : BoolExpression.FALSE;
            case 3:
                return (node.getDepth() == 0)
                           ? BoolExpression.TRUE
                           : BoolExpression.FALSE;
            case 190:
                return (node.getDepth() != 2)
                           ? BoolExpression.TRUE
                           : BoolExpression.FALSE;
            case 198:
                return (node.getDepth() == 1)
                           ? BoolExpression.TRUE
                           : BoolExpression.FALSE;
            case 126:
                return (node.getDepth() == 0 &&
                        node != ErrorValue.NA) ? BoolExpression.TRUE :
                    BoolExpression.FALSE;
            case 127:
                return (node.getDepth() == 2) ?
                    BoolExpression.TRUE : BoolExpression.FALSE;
            case 128:
                return (node.getDepth() == 3) ?
                    BoolExpression.TRUE : BoolExpression.FALSE;
            case 129:
                return (node.getDepth() == 10) ?
                    BoolExpression.TRUE : BoolExpression.FALSE;
            default:
                return BoolExpression.FALSE;
        }
    }

    static NodeView evalDistributionFunc(
            int functionCode, NodeView[] args, CellCalc ctx) {
        // A depth-10 node among the first six arguments gives #N/A before any of them is coerced.
        for (int i = 0; i < 6; ++i) {
            if (args[i].getDepth() == 10) {
                return ErrorValue.NA;
            }
        }
        double[] numArr = new double[6];
        ErrorValue errRes =
            ArgEvaluator.evalArgs(args, ctx, 0, numArr, 1);
        if (errRes != null) {
            return errRes;
        }
        double resultVal = 0.0;
        // Needs the first four values above zero, a start period no greater than the end period,
        // and a type of exactly 0 or 1. The periods and the type are truncated to ints for
        // FinanceMath.
        if (!(numArr[0] <= 0.0) && !(numArr[1] <= 0.0) && !(numArr[2] <= 0.0)
                && !(numArr[3] <= 0.0) && !(numArr[3] > numArr[4])
                && (numArr[5] == 0.0 || numArr[5] == 1.0)) {
            if (functionCode == 0x1BF) {
                resultVal = FinanceMath.interestSum(numArr[0], numArr[1], numArr[2],
                        (int)numArr[3], (int)numArr[4], (int)numArr[5]);
            }
            else if (functionCode == 0x1C0) {
                resultVal = FinanceMath.interestRange(numArr[0], numArr[1],
                        numArr[2], (int)numArr[3], (int)numArr[4], (int)numArr[5]);
            }
            // A code other than 0x1BF or 0x1C0 that passes the checks leaves resultVal at 0.0, and
            // that 0 is returned.
            return ArgEvaluator.fromDouble(resultVal);
        }
        return ErrorValue.NUM;
    }

    /**
     * Coerces numArgs complex numbers and applies one complex function. Results that are complex
     * are formatted as text by BuilderStrings.toText, while abs, real, imaginary and argument
     * return plain numbers. An unmatched code gives null.
     */
    static NodeView evalComplexFunc(int functionCode, NodeView[] args,
            CellCalc ctx, int numArgs) {
        double theta = 0.0;
        ComplexNumber[] cmplxArr = new ComplexNumber[numArgs];

        ErrorValue errRes =
            ArgEvaluator.evalArgs(args, ctx, 0, cmplxArr);
        if (errRes != null) {
            return errRes;
        }
        ComplexNumber cmplxVal;
        ComplexNumber cmplxVal2 = null;
        String resultStr = "";
        switch (functionCode) {
        case 0x18C:
            cmplxVal = cmplxArr[0].add(cmplxArr[1]);
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x18D:
            cmplxVal = cmplxArr[0].divide(cmplxArr[1]);
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x18F:
            theta = cmplxArr[0].argument();
            return new NumberValue(theta);
        case 0x190:
            cmplxVal = cmplxArr[0].sine();
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x191:
            cmplxVal = cmplxArr[0].ln();
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x192:
            // ln(z) is multiplied by the real constant MathUtil.log(Math.E, 2.0) to give this
            // branch's logarithm.
            cmplxVal2 = new ComplexNumber(
                MathUtil.log(Math.E, 2.0), 0.0);
            cmplxVal = cmplxArr[0].ln().multiply(cmplxVal2);
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x193:
            // Multiplying ln(z) by log10(e), about 0.4343, turns the natural logarithm into the
            // base-10 logarithm.
            cmplxVal2 = new ComplexNumber(Math.log10(Math.E), 0.0);
            cmplxVal = cmplxArr[0].ln().multiply(cmplxVal2);
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x194:
            cmplxVal = cmplxArr[0].cosine();
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x195:
            cmplxVal = cmplxArr[0].tangent();
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x196:
            cmplxVal = cmplxArr[0].cotangent();
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x197:
            return new NumberValue(cmplxArr[0].abs());
        case 0x198:
            cmplxVal = cmplxArr[0].sqrt();
            resultStr = BuilderStrings.toText(cmplxVal);
            return new TextValue(resultStr);
        case 0x199:
            return new NumberValue(cmplxArr[0].real());
        case 0x19A:
            return new NumberValue(cmplxArr[0].imaginary());
        }
        return null;
    }

    /**
     * Coerces numDouble numbers, then reads one boolean flag at index numDouble, which usually
     * chooses the cumulative form over the density form.
     */
    static NodeView evalStatFunc(int functionCode, NodeView[] args,
            CellCalc ctx, int method, int numDouble) {
        double[] numArr = new double[numDouble];
        ErrorValue errRes =
            ArgEvaluator.evalArgs(args, ctx, 0, numArr, method);
        if (errRes != null) {
            return errRes;
        }
        boolean[] boolArr = new boolean[1];
        errRes =
            ArgEvaluator.evalArgs(args, ctx, numDouble, boolArr);
        if (errRes != null) {
            return errRes;
        }
        double cum = 0.0;
        double resultVal = 0.0;
        switch (functionCode) {
        case 273:
        case 505:
            return StatFunctions.coefficientTerm((int)numArr[0],
                    (int)numArr[1], numArr[2], boolArr[0]);
        case 280:
            if ((numArr[0] < 0) || (numArr[1] <= 0)) {
                return ErrorValue.NUM;
            }
            // Uses the rate in the second argument. With the flag set, x = 1 and rate 2 give 1 -
            // e^-2, about 0.8647; without it the result is 2e^-2.
            resultVal =
                    boolArr[0] ? 1.0 - Math.exp(-numArr[1]*
                            numArr[0]) : numArr[1]*
                            Math.exp(-numArr[1]*numArr[0]);
            return new NumberValue(resultVal);
        case 286:
        case 521:
            return StatFunctions.ratioTermCum(numArr[0], numArr[1],
                    numArr[2], boolArr[0]);
        case 293:
        case 499:
            if (numArr[2] <= 0) {
                return ErrorValue.NUM;
            }
            resultVal = NormalDist.normalValue(numArr[0],
                    numArr[1], numArr[2], boolArr[0]);
            return new NumberValue(resultVal);
        case 300:
        case 531:
            if ((numArr[0] < 0) || (numArr[1] < 0)) {
                return ErrorValue.NUM;
            }
            // A mean of zero gives 1 for the cumulative form or for x = 0, and 0 otherwise.
            if (numArr[1] == 0) {
                resultVal = (!boolArr[0]) && (numArr[0] != 0)
                        ? 0.0 : 1.0;
            }
            else {
                // Sums, or for the non-cumulative form takes only the last of, terms e^-mean *
                // mean^i / StatFunctions.combination(i, i), for i from 0 to the truncated x.
                int intVal = (int)numArr[0];
                double intSum = 0.0;
                if (boolArr[0]) {
                    for (int i = 0; i <= intVal; ++i) {
                        intSum += Math.exp(-numArr[1])
                                * Math.pow(numArr[1], (double)i)
                                / StatFunctions.combination(
                                        (double)i, (double)i);
                    }
                    resultVal = intSum;
                }
                else {
                    double theta = Math.exp(-numArr[1]);
                    theta *= Math.pow(numArr[1], (double)intVal);
                    theta /=
                        StatFunctions.combination(
                                (double)intVal, (double)intVal);
                    resultVal = theta;
                }
            }
            return new NumberValue(resultVal);
        case 302:
        case 542:
            if ((numArr[0] < 0) || (numArr[1] <= 0) || (numArr[2] <= 0)) {
                return ErrorValue.NUM;
            }
            resultVal = StatFunctions.hyperTerm(numArr[0],
                    numArr[1], numArr[2], boolArr[0]);
            return new NumberValue(resultVal);
        // Evaluates the normal function with mean 0 and deviation 1.
        case 500:
            resultVal = NormalDist.normalValue(numArr[0], 0.0, 1.0,
                    boolArr[0]);
            return new NumberValue(resultVal);
        case 507:
            return StatFunctions.mixedTerm(numArr[0], numArr[1],
                    boolArr[0]);
        case 516:
            return StatFunctions.shiftedLower(
                    numArr[0], (long)numArr[1], (long)numArr[2],
                    boolArr[0]);
        case 523:
            return StatFunctions.compoundTerm(numArr[0],
                    numArr[1], numArr[2], numArr[3]);
        case 524:
            // The cumulative form standardizes ln x. The density form divides the normal density
            // at ln x by x.
            if ((numArr[0] <= 0) || (numArr[2] <= 0)) {
                return ErrorValue.NUM;
            }
            else if (boolArr[0]) {
                resultVal = (Math.log(numArr[0])-
                        numArr[1])/numArr[2];
                resultVal = NormalDist.cumulative(resultVal);
            }
            else {
                resultVal = NormalDist.normalValue(
                        Math.log(numArr[0]), numArr[1],
                        numArr[2], false);
                resultVal /= numArr[0];
            }
            return new NumberValue(resultVal);
        case 528:
            if ((numArr[0] < 0) || (numArr[1] < 0) || (numArr[2] < 0) ||
                  (numArr[2] > 1)) {
                return ErrorValue.NUM;
            }
            // Runs the same product loop as code 292 in evalMathFunc, with cum holding 1 - p.
            resultVal = 0.0;
            cum = 1.0 - numArr[2];
            double pow = Math.pow(numArr[2], numArr[1]);
            while (resultVal < numArr[0]) {
                double nex = numArr[1] + resultVal;
                resultVal += 1.0;
                pow *= nex / resultVal * cum;
            }
            return new NumberValue(pow);
        }
        return null;
    }

    /**
     * Coerces numArgs booleans and returns the negation of the first.
     */
    static NodeView evalNotFunc(int functionCode, NodeView[] args,
            CellCalc ctx, int numArgs) {
        boolean[] boolArr = new boolean[numArgs];
        ErrorValue errRes =
            ArgEvaluator.evalArgs(args, ctx, 0, boolArr);
        if (errRes != null) {
            return errRes;
        }

        return boolArr[0]
                   ? BoolExpression.FALSE
                   : BoolExpression.TRUE;
    }

    static NodeView evalBitwiseFunc(int functionCode, NodeView[] args,
            CellCalc ctx) {
        double num0 = 0;
        double num1 = 0;
        double[] numArr = new double[2];
        ErrorValue errRes =
            ArgEvaluator.evalArgs(
                args, ctx, 0, numArr, 7);
        if (errRes != null) {
            return errRes;
        }
        // Each operand must be a whole number in 0 to 2^48 - 1, so the AND, OR or XOR result stays
        // within 48 bits. For example, 12 and 10 give 8, 14 and 6.
        num0 = numArr[0];
        long l0 = (long) num0;
        if (l0 < 0
            || l0 > 281474976710655L
            || (double) l0 != num0) {
            return ErrorValue.NUM;
        }
        num1 = numArr[1];
        long l1 = (long) num1;
        if (l1 < 0
            || l1 > 281474976710655L
            || (double) l1 != num1) {
            return ErrorValue.NUM;
        }
        long resultVal = 0;
        switch (functionCode) {
        case 0x1EA:
            resultVal = l0 & l1;
            break;
        case 0x1EB:
            resultVal = l0 | l1;
            break;
        case 0x1EC:
            resultVal = l0 ^ l1;
            break;
        default:
            // An unmatched code here gives #NAME?, not null.
            return ErrorValue.NAME;
        }

        return ArgEvaluator.fromLong(resultVal);
    }

    /**
     * An error node is replaced by its getDefault() value. Every other kind gives #N/A.
     */
    static NodeView evalOrDefault(NodeView node, CellCalc ctx) {
        node = node.getParent(ctx);
        return node.getDepth() == 0 ? ((ErrorValue) node).getDefault() :
               ErrorValue.NA;
    }

    /**
     * Raises a complex base from args[0] to a real power read from args[1] and returns the result
     * as text. A zero base with a negative power gives #NUM! instead of calling powerReal.
     */
    static NodeView evalComplexArg(NodeView[] args0, CellCalc ctx) {
        ComplexNumber[] ccnArr = new ComplexNumber[1];
        ErrorValue errRes =
            ArgEvaluator.evalArgs(args0, ctx, 0, ccnArr);
        if (errRes != null) {
            return errRes;
        }
        double[] numArr = new double[1];
        errRes =
            ArgEvaluator.evalArgs(
                args0, ctx, 1, numArr, 7);
        if (errRes != null) {
            return errRes;
        }
        if ((ccnArr[0].imaginary() == 0.0 && ccnArr[0].real() == 0.0)
            && numArr[0] < 0.0) {
            return ErrorValue.NUM;
        }
        String resultStr =
            BuilderStrings.toText(ccnArr[0].powerReal(numArr[0]));
        return new TextValue(resultStr);
    }
}
