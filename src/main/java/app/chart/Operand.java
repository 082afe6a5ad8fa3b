/*
 * Holds one formula operand: a kind code, a value whose class matches the kind, a row and column,
 * an optional sheet, and a flag. The typed set overloads reset the operand through a setX method
 * and then store the value. set(int, Object) dispatches a raw code to the matching overload.
 * appendRef turns the current kind and value into readable text. The throw helpers wrap that text
 * into a FormulaException with code 5, and the format helpers return it as a string.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import c.b.a.ac.util.Decompressor;

abstract class Operand {
    /**
     * Kind codes set by the setX methods: 1 PortKey, 2 DefinedName, 3 SeriesParser, 4
     * DrawingShape, 6 Request, 7 ExtendedRecord, 8 ChartHolder, 9 CellReference, 11 PivotSource,
     * 12 TextRunStyle.
     */
    public int kind = 0;
    /**
     * Copied from a PortKey in set(PortKey) and zeroed by most setX methods; reset leaves row and
     * column alone.
     */
    public int row = 0;
    public short column = 0;
    public Object value = null;
    /**
     * No setter or reset here changes sheetRef; only copyFrom assigns it. appendRef uses it to add
     * sheet names.
     */
    public Sheet sheetRef = null;
    /**
     * Set true only by setRange, setSheetRef and setName, and cleared by reset.
     */
    public boolean flagged = false;

    public abstract Workbook4 getBook();

    abstract public int kind();
    abstract public boolean isValid();

    /**
     * Clears kind, value and flagged only; row, column and sheetRef keep their values. This
     * matters for kind 12, whose text is built from row and column.
     */
    public void reset() {
        this.kind = 0;
        this.value = null;
        this.flagged = false;
        return;
    }

    /**
     * Codes 5, 10 and any other unlisted code fall to the default branch, which stores the raw
     * code and object with no type check. A listed code given an object of another class throws
     * ClassCastException at the cast.
     */
    public void set(int newType, Object newRef) {
        switch (newType) {
            case 1:
                this.set((PortKey)newRef);
                break;
            case 2:
                this.set((DefinedName)newRef);
                break;
            case 3:
                this.set((SeriesParser)newRef);
                break;
            case 4:
                this.set((DrawingShape)newRef);
                break;
            case 6:
                this.set((Request)newRef);
                break;
            case 7:
                this.set((ExtendedRecord)newRef);
                break;
            case 8:
                this.set((ChartHolder)newRef);
                break;
            case 9:
                this.set((CellReference)newRef);
                break;
            case 11:
                this.set((PivotSource)newRef);
                break;
            case 12:
                this.set((TextRunStyle)newRef);
                break;
            default:
                this.reset();
                this.kind = newType;
                this.value = newRef;
        }
    }

    /**
     * When the kind is already 7 the reset is skipped, so flagged, row and column are kept and
     * only the value changes.
     */
    public void set(ExtendedRecord r) {
        if (this.kind != 7) {
            this.setName();
        }
        this.value = r;
    }

    public void set(TextRunStyle n) {
        this.setNone();
        this.value = n;
    }

    public void set(SeriesParser ref) {
        this.setArea();
        this.value = ref;
    }

    public void set(DrawingShape tr) {
        this.setTableRange();
        this.value = tr;
    }

    public void set(ChartHolder p) {
        this.setNamedArea();
        this.value = p;
    }

    public void set(Request s) {
        // Same rule as set(ExtendedRecord), applied to kind 6.
        if (this.kind != 6) {
            this.setSheetRef();
        }
        this.value = s;
    }

    public void set(PivotSource pt) {
        this.setTable();
        this.value = pt;
    }

    public void set(CellReference n) {
        this.setExternalName();
        this.value = n;
    }

    /**
     * The PortKey's row and column are copied after the reset, so appendRef can format the cell
     * without reading value.
     */
    public void set(PortKey ce) {
        this.setReference();
        this.value = ce;
        this.row = ce.row;
        this.column = ce.column;
    }

    public void set(DefinedName an) {
        this.setRange();
        this.value = an;
    }

    /**
     * Shallow copy of all six fields; value and sheetRef end up shared with ref.
     */
    public void copyFrom(Operand ref) {
        this.sheetRef = ref.sheetRef;
        this.kind = ref.kind;
        this.value = ref.value;
        this.row = ref.row;
        this.column = ref.column;
        this.flagged = ref.flagged;
    }

    void throwError(String msg) {
        this.throwError(new StringBuilder(msg));
        return;
    }

    /**
     * Always throws. The message is the given text, then the decoded text, the reference and ')'.
     */
    void throwError(StringBuilder sb) {
        this.appendPrefixed(sb);
        throw new FormulaException(5, BuilderStrings.asString(sb));
    }

    String formatPrefixed(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        this.appendPrefixed(sb);
        return BuilderStrings.asString(sb);
    }

    void appendPrefixed(StringBuilder sb) {
        sb.append(Decompressor.decode(new byte[]{}));
        this.appendRef(sb);
        sb.append(')');
        return;
    }

    void throwWrapped(String msg) {
        this.throwWrapped(new StringBuilder(msg));
        return;
    }

    /**
     * Unlike throwError, this puts no decoded text before the opening parenthesis; the message is
     * sb, then '(', the reference and ')'.
     */
    void throwWrapped(StringBuilder sb) {
        sb.append('(');
        this.appendRef(sb);
        sb.append(')');
        throw new FormulaException(5, BuilderStrings.asString(sb));
    }

    void throwPrefixed(String msg) {
        StringBuilder sb = new StringBuilder();
        // The message becomes the decoded text, then msg, then '(', the reference and ')'.
        sb.append(Decompressor.decode(new byte[]{}));
        sb.append(msg);
        this.throwWrapped(sb);
        return;
    }

    void appendWrapped(StringBuilder sb) {
        sb.append('(');
        this.appendRef(sb);
        sb.append(')');
        return;
    }

    String formatWrapped(String msg) {
        StringBuilder sb = new StringBuilder(msg);
        this.appendWrapped(sb);
        return BuilderStrings.asString(sb);
    }

    public void setReference() {
        this.reset();
        this.kind = 1;
        return;
    }

    // Appends a description of the referenced target, depending on the operand kind
    void appendRef(StringBuilder sb) {
        // Every case appends decoded text first. A kind whose value is null and that has no
        // sheetRef may add nothing more.
        switch (this.kind) {
            case 1: {
                sb.append(Decompressor.decode(new byte[]{}));
                // Kind 1, like the default, prints Sheet!cell when sheetRef is set and otherwise
                // just the cell from row and column.
                if (this.sheetRef != null) {
                    sb.append(this.sheetRef.getName());
                    sb.append('!');
                    CellRefParser.appendRef(sb, this.row, this.column);
                    break;
                }
                CellRefParser.appendRef(sb, this.row, this.column);
                break;
            }
            case 2: {
                sb.append(Decompressor.decode(new byte[]{}));
                DefinedName definedName = (DefinedName)this.value;
                // A positive sheetIndex counts from one. For example, sheetIndex 3 prints [2]!
                // before the name when indexed, or else the book's sheet at index 2.
                if (definedName.sheetIndex > 0) {
                    if (definedName.isIndexed()) {
                        sb.append('[');
                        sb.append(definedName.sheetIndex - 1);
                        sb.append(']');
                    } else {
                        sb.append(this.getBook().get(definedName.sheetIndex - 1).getName());
                    }
                    sb.append('!');
                    sb.append(definedName.name);
                    break;
                }
                // A name without a sheet index prints as is, with " for sheet " and the sheet name
                // added when sheetRef is set.
                sb.append(definedName.name);
                if (this.sheetRef == null) break;
                sb.append(" for sheet ");
                sb.append(this.sheetRef.getName());
                break;
            }
            case 3: {
                sb.append(Decompressor.decode(new byte[]{}));
                // Without a value or an anchor, only sheetRef's name follows, if it is set.
                if (this.value == null) {
                    if (this.sheetRef == null) break;
                    sb.append("");
                    sb.append(this.sheetRef.getName());
                    break;
                }
                Workbook2 anchor = ((SeriesParser)this.value).anchor;
                if (anchor == null) {
                    if (this.sheetRef == null) break;
                    sb.append("");
                    sb.append(this.sheetRef.getName());
                    break;
                }
                sb.append("");
                sb.append(anchor.getSheet().getName());
                sb.append('!');
                // The cell is built from the anchor shape's getColumnIndex and getColumnBase,
                // passed as row and column.
                int shapeRow = anchor.getShape().getColumnIndex();
                DrawingShape shape = anchor.getShape();
                CellRefParser.appendRef(sb, shapeRow, shape.getColumnBase());
                break;
            }
            case 4: {
                sb.append(Decompressor.decode(new byte[]{}));
                DrawingShape shape = (DrawingShape)this.value;
                // The sheet name comes through the shape's collection, not from sheetRef.
                sb.append(shape.getShapes().getWorkbook().getName());
                sb.append('!');
                int shapeRow = shape.getColumnIndex();
                int shapeColumn = shape.getColumnBase();
                CellRefParser.appendRef(sb, shapeRow, shapeColumn);
                break;
            }
            case 6: {
                sb.append(Decompressor.decode(new byte[]{}));
                if (this.value == null) {
                    if (this.sheetRef == null) break;
                    sb.append("");
                    sb.append(this.sheetRef.getName());
                    break;
                }
                Request request = (Request)this.value;
                sb.append("");
                sb.append(request.owner.sheet.getName());
                // Only the first range is printed, as first:last when it is not a single cell. An
                // owner with no ranges prints just the sheet name.
                if (request.owner.ranges.size() <= 0) break;
                sb.append('!');
                RangeBounds2 first = (RangeBounds2)request.owner.ranges.get(0);
                CellRefParser.appendRef(sb, first.firstRow, first.firstColumn);
                if (!first.isSingleCell()) {
                    sb.append(':');
                    CellRefParser.appendRef(sb, first.lastRow, first.lastColumn);
                }
                break;
            }
            case 7: {
                sb.append(Decompressor.decode(new byte[]{}));
                if (this.value == null) {
                    if (this.sheetRef == null) break;
                    sb.append("");
                    sb.append(this.sheetRef.getName());
                    break;
                }
                ExtendedRecord record = (ExtendedRecord)this.value;
                sb.append("");
                sb.append(record.parent.getSheet().getName());
                // Same range output as kind 6, taken from the record's own ranges and parent
                // sheet.
                if (record.ranges.size() <= 0) break;
                RangeBounds2 first = (RangeBounds2)record.ranges.get(0);
                sb.append('!');
                CellRefParser.appendRef(sb, first.firstRow, first.firstColumn);
                if (!first.isSingleCell()) {
                    sb.append(':');
                    CellRefParser.appendRef(sb, first.lastRow, first.lastColumn);
                }
                break;
            }
            case 8: {
                ChartHolder holder = (ChartHolder)this.value;
                sb.append(Decompressor.decode(new byte[]{}));
                sb.append(holder.getLabel());
                sb.append("; Source=[");
                // Headers are joined with commas and the trailing comma is overwritten by ']'.
                // Headers A and B give "; Source=[A,B]" and then one more ']'. Null or empty
                // headers give "; Source=[]]".
                String[] sources = holder.getHeaders();
                if (sources != null && sources.length > 0) {
                    int count = sources.length;
                    for (int i = 0; i < count; ++i) {
                        sb.append(sources[i]);
                        sb.append(',');
                    }
                    sb.setCharAt(sb.length() - 1, ']');
                } else {
                    sb.append(']');
                }
                sb.append(']');
                if (this.sheetRef == null) break;
                sb.append("");
                sb.append(this.sheetRef.getName());
                break;
            }
            case 9: {
                CellReference reference = (CellReference)this.value;
                sb.append(Decompressor.decode(new byte[]{}));
                // The label is followed by ']' and then the sheet name when sheetRef is set.
                sb.append(reference.label);
                sb.append(']');
                if (this.sheetRef == null) break;
                sb.append("");
                sb.append(this.sheetRef.getName());
                break;
            }
            case 11: {
                PivotSource source = (PivotSource)this.value;
                sb.append(Decompressor.decode(new byte[]{}));
                sb.append(source.getLabel());
                sb.append("; Source=[");
                // Same header formatting as kind 8.
                String[] sources = source.getHeaders();
                if (sources != null && sources.length > 0) {
                    int count = sources.length;
                    for (int i = 0; i < count; ++i) {
                        sb.append(sources[i]);
                        sb.append(',');
                    }
                    sb.setCharAt(sb.length() - 1, ']');
                } else {
                    sb.append(']');
                }
                sb.append(']');
                if (this.sheetRef == null) break;
                sb.append("");
                sb.append(this.sheetRef.getName());
                break;
            }
            // Kind 12, set by setNone, lands here along with kind 0 and raw codes. It prints the
            // cell from row and column, which setNone does not change.
            default: {
                sb.append(Decompressor.decode(new byte[]{}));
                if (this.sheetRef != null) {
                    sb.append(this.sheetRef.getName());
                    sb.append('!');
                    CellRefParser.appendRef(sb, this.row, this.column);
                    break;
                }
                CellRefParser.appendRef(sb, this.row, this.column);
            }
        }
    }

    /**
     * Kinds 2, 6 and 7 also set flagged; of those setters, only setRange zeroes row and column.
     */
    public void setRange() {
        this.reset();
        this.kind = 2;
        this.flagged = true;
        this.row = 0;
        this.column = 0;
        return;
    }

    public void setSheetRef() {
        this.reset();
        this.kind = 6;
        this.flagged = true;
        return;
    }

    public void setName() {
        this.reset();
        this.kind = 7;
        this.flagged = true;
        return;
    }

    /**
     * setArea, setNamedArea, setTable, setExternalName and setTableRange all zero row and column
     * and leave flagged false.
     */
    public void setArea() {
        this.reset();
        this.kind = 3;
        this.row = 0;
        this.column = 0;
        return;
    }

    public void setNamedArea() {
        this.reset();
        this.kind = 8;
        this.row = 0;
        this.column = 0;
        return;
    }

    public void setTable() {
        this.reset();
        this.kind = 11;
        this.row = 0;
        this.column = 0;
        return;
    }

    public void setExternalName() {
        this.reset();
        this.kind = 9;
        this.row = 0;
        this.column = 0;
        return;
    }

    public void setTableRange() {
        this.reset();
        this.kind = 4;
        this.row = 0;
        this.column = 0;
        return;
    }

    /**
     * Unlike the other setters, this keeps the current row and column.
     */
    public void setNone() {
        this.reset();
        this.kind = 12;
        return;
    }
}
