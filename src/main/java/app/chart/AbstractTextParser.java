/*
 * Base formatter for one section of a format code. It keeps the EncoderState context given at
 * construction and a single CellValue2 output, which format clears, fills and returns on each
 * call. The static scanners skipToken, copyToken and parseToken read one token of a char array at
 * index and return the index after it. Quoted text, a bracketed part, or an escape character (\, _
 * or *) together with the character after it each count as one token. Date conversions in both
 * directions use the date system from the context's settings.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import c.b.a.ac.util.DateMath;
import c.b.a.ac.util.ValueHelper;

abstract  class AbstractTextParser implements ElementFactory {

    /**
     * format clears this object and returns the same instance, so a result kept from an earlier
     * call changes when format runs again.
     */
    protected  CellValue2 output = new CellValue2();
	protected EncoderState context;


	public AbstractTextParser(EncoderState format)
    {
        this.context = format;
    }

    /**
     * Returns the index just past the token without copying anything; index must be below end
     * because a[index] is read first. For a = "ab"x with index 0 and end 5, the quote loop stops
     * at 3 and the result is 4. A quote or bracket with no closer yields end + 1.
     */
    public static int skipToken(char[] a, int index, int end)
    {
        char c = a[index];
        switch (c)
        {
            case '"':
                do
                {
                    index++;
                } while (index < end && a[index] != '"');
                index++;
                break;
            case '[':
                do
                {
                    index++;
                } while (index < end && a[index] != ']');
                index++;
                break;
            case '\\':
            case '_':
            case '*':
                index++;
                if (index < end)
                {
                    index++;
                }
                break;
            default:
                index++;
                break;
        }
        return index;
    }

    /**
     * Replaces each search character in a[index..end) with replace, except inside double quotes
     * and right after \, _ or *, and reports whether anything changed. Brackets get no special
     * case here, so characters inside [...] are replaced too. For 0.0"." with search '.' and
     * replace ',', the text becomes 0,0"." and the result is true.
     */
    public static boolean replaceChars(char[] a, int index, int end, char search, char replace)
    {
        boolean replaced = false;
        while (index < end)
        {
            char c = a[index];
            switch (c)
            {
                case '"':
                    do
                    {
                        index++;
                    } while (index < end && a[index] != '"');
                    index++;
                    break;
                case '\\':
                case '_':
                case '*':
                    index++;
                    if (index >= end)
                    {
                        // An escape in the last position leaves index equal to end, so the loop
                        // ends here.
                        continue;
                    }
                    index++;
                    break;
                default:
                    if (a[index] == search)
                    {
                        a[index] = replace;
                        replaced = true;
                    }
                    index++;
                    break;
            }
        }
        return replaced;
    }

    /**
     * Appends the token to buffer with its delimiters kept and returns the index after it. For
     * "ab" all four characters are appended and 4 is returned; for _x both characters are
     * appended.
     */
    public static int copyToken(char[] a, int index, int end, StringBuilder buffer)
    {
        char c = a[index];
        switch (c)
        {
            case '"':
                index++;
                // An empty pair "" is consumed whole and appends nothing.
                if (a[index] != '"')
                {
                    buffer.append('"');
                    while (true)
                    {
                        if (index >= end)
                        {
                            // A quote with no closer appends the rest of the range and returns
                            // end.
                            return index;
                        }
                        buffer.append(a[index]);
                        if (a[index] == '"')
                        {
                            break;
                        }
                        index++;
                    }
                }
                index++;
                break;
            case '\\':
                buffer.append('\\');
                index++;
                if (index >= end)
                {
                    return index;
                }
                buffer.append(a[index]);
                index++;
                break;
            case '_':
            case '*':
                buffer.append(a[index]);
                index++;
                if (index >= end)
                {
                    return index;
                }
                buffer.append(a[index]);
                index++;
                break;
            case '[':
                buffer.append('[');
                do
                {
                    index++;
                    if (index >= end)
                    {
                        return index;
                    }
                    buffer.append(a[index]);
                } while (a[index] != ']');
                index++;
                break;
            default:
                buffer.append(a[index]);
                index++;
                break;
        }
        return index;
    }

    public double passThrough(double value)
    {
        return value;
    }

    /**
     * Converts a date to its serial number; fromDouble goes the other way with the same date
     * system.
     */
    protected double toDouble(CalendarDate calendarDate)
    {
        return SerialDates.toSerial(calendarDate ,context.getSettings().getDateSystem());
    }

    @Override
    public abstract int getType();

    /**
     * Appends the token's content without its delimiters: quoted text loses its quotes and \x
     * gives x. An _ or * is copied as a single character, which leaves the next character for the
     * following call. A bracketed part is passed to the context's parseBracket, which supplies the
     * returned index.
     */
    protected int parseToken(char[] a, int index, int end, StringBuilder buffer)
    {
        char c = a[index];
        switch (c)
        {
            case  '"':
            {
                int start = index+1;
                for (index++; index < end; index++)
                {
                    if (a[index] == '"')
                    {
                        DateMath.appendChars(buffer,a,start, index);
                        index++;
                        return index;
                    }
                }
                // An unclosed quote appends everything up to end and returns end.
                if (index >= end)
                {
                    DateMath.appendChars(buffer,a,start, index);
                }
                break;
            }
            case '\\':
                index++;
                if (index >= end) break;
                DateMath.appendChar(buffer,a[index]);
                index++;
                break;
            case '[':
                index = context.parseBracket(a, index, end, buffer, true);
                break;
            default:
                DateMath.appendChar(buffer,a[index]);
                index++;
                break;
        }
        return index;
    }

    @Override
    public  CellValue2 format(StyleConfig format, int type, Object obj)

    {
        // Clearing first drops the parts left by the previous call on the shared output.
        this.output.clear();
        // For type code 18, obj is cast to String, so it must be a String; the && keeps the cast
        // from running for other types. When isErrorCode accepts the string, it becomes one part
        // of kind 1, after any brush's applyTo has been called on it.
        if (type == 18 && SerialDates.isErrorCode((String) obj))
        {
            String text = BuilderStrings.toText(obj);
            if (format.getBrush() != null)
                format.getBrush().applyTo(text);
            output.addPart(1, text);
        }
        else
        {

            // Any other value shows only the context's pattern as a literal, or nothing when that
            // pattern is null or empty.
            if (ValueHelper.isNullOrEmpty(context.getPattern()) == false)
                output.addLiteral(context.getPattern());
        }
        return output;
    }

    @Override
    public CellValue2 create(StyleConfig format, Object obj) {
// obj must not be null, because its runtime class selects the type code.
return format(format, TypeCodes2.codeOf(obj.getClass()), obj );
    }


    protected void appendBoolean(StyleConfig format, boolean b, CellValue2 result)
    {
        // Without a brush the text is TRUE or FALSE; with one, the brush formats the value.
        result.addPart(1,format.getBrush() == null ? b ? "TRUE" : "FALSE" : format.getBrush().formatBoolean(b));

    }

    /**
     * Appends src's indices after dest's, each shifted by offset, in a new array of the combined
     * length. For dest [0, 2], src [1] and offset 5, the result is [0, 2, 6]. When src has no
     * indices, dest is left as it was.
     */
    protected void mergeIndices(CellValue2 dest, CellValue2 src, int offset)
    {
        int count = src.getIndexCount();
        if(count > 0)
        {

            int count2 = dest.getIndexCount();
            int[] dstIndices = new int[count2+count];

            if(count2>0)
                 System.arraycopy(dest.getIndices(),0,dstIndices,0,count2);
            // The new array is installed before the loop, so setIndex writes into slots that
            // already exist.
            dest.setIndices(dstIndices);
            System.arraycopy(src.getIndices(),0,dstIndices,count2,count);
            for (int i = 0; i < count; i++)
            {
                dest.setIndex(count2+i, src.getIndex(i) + offset);
            }
        }
    }

    protected void appendObject(Object obj, int k, CellValue2 result)
    {
        result.addPart(1,BuilderStrings.toText(obj));

    }

    /**
     * Unlike parseToken, this keeps quotes, brackets and escape characters in the copied text.
     */
    protected int parseRaw(char[] a, int index, int end, StringBuilder buffer)
    {
        return copyToken(a,index,end,buffer);
    }


    /** Formats value of type code type, as format does. */
    @Override
    public CellValue2 createAt(StyleConfig style, int type, Object value)
    {
        return format(style, type, value);
    }

    /** The format's id, one above its type: a fraction (4) has id 5, a scientific format 6. */
    @Override
    public int getId()
    {
        return getType() + 1;
    }

    /** The kind of content the format shows; by default its type. */
    public int getContentKind()
    {
        return getType();
    }

    /** The number of sections of the code this formatter reads. */
    public int getSectionCount()
    {
        return 1;
    }

    @Override
    public EncoderState getStyle()
    {
        return this.context;
    }
    protected CalendarDate fromDouble(double value)
    {
        return SerialDates.fromSerial(value,context.getSettings().getDateSystem());
    }
}
