/*
 * Moves settings between a cell's CellStyle2 and numbered entries in the property table of the
 * drawing shape's text format. writeTo fills a style from the table, and readFrom fills the table
 * from a cell's style. Every accessor goes through block(), so each call fetches the table from
 * the shape again. Paper and header types pass through lookup switches, the margin is kept as
 * points times 12700, and property 449 holds 1 minus the offset. Several setters write a property
 * number that a differently named getter reads: setShadow writes 465, which getFill reads, and
 * setLineGap writes 467, which getShadow reads.
 */
package app.chart;

import c.b.a.ac.util.ValueHelper;
import app.chart.core.util.DecimalRounding;

public class PageSetup {
    /**
     * Shape whose text format holds the property table; it also supplies visibility, shape type,
     * workbook options and frame.
     */
    private DrawingShape document;

    PageSetup(DrawingShape doc) {
        document = doc;
    }

    /**
     * Not cached; the table is looked up through the shape on every call.
     */
    PropertyTable block() {
        return document.getTextFormat().getProperties();
    }

    // write the value into property 449
    void setSpacing(double value) {
        // Narrowed to float; getSpacing reads it back with a default of 1.0.
        block().setFloat(449, (float) value);
    }

    // copy all set properties from the page settings block into the cell style
    void writeTo(CellStyle2 style) {
        int variant;

        // When the auto-fit flag is off, the fill type is 1. When it is on and property 448 is not
        // automatic, the fill type is 2 with a solid fill taking 448 as fore color and 450 as back
        // color. Otherwise the fill type is 0.
        if (!isLandscape()) {
            variant = 1;
            style.setFillType(variant);
        } else if (!hasBorder()) {
            variant = 2;
            style.setFillType(variant);
            style.getSolidFill().setColor(getBorderColor());
            style.getSolidFill().setBackColor(getColor());

            if (hasFlag(449)) {
                // Transparency is 1 minus property 449, rounded to two places; a stored 0.75 gives
                // 0.25.
                style.getSolidFill().setTransparency(DecimalRounding.round(getInset(), 2));
            }
        } else {
            variant = 0;
            style.setFillType(variant);
        }

        if (hasFlag(461)) {
            style.setNumberFormat(getHeaderType());
        }

        // Written unconditionally, since getMargin falls back to a default when property 459 is
        // unset.
        style.setWidthAsDouble(getMargin());

        if (hasFlag(462)) {
            style.setFillPattern(getPaperType());
        }

        // property flags 471 and 470 are tested but no value extracted
        hasFlag(471);
        hasFlag(470);

        if (hasFlag(464)) {
            style.setHorizontalAlignment(getOrientation());
        }

        // Property numbers cross over between names here: text direction comes from 467, vertical
        // alignment from 466, underline from 465, shrink-to-fit from 469 and direction from 468.
        // readFrom writes back to the same numbers.
        if (hasFlag(467)) {
            style.setTextDirection(getShadow());
        }

        if (hasFlag(466)) {
            style.setVerticalAlignment(getLineGap());
        }

        if (hasFlag(465)) {
            style.setFontUnderline(getFill());
        }

        if (hasFlag(469)) {
            style.setShrinkToFit(getHeight());
        }

        if (hasFlag(468)) {
            style.setDirection(getWidth());
        }
    }

    // load all settings from the cell's style object
    void readFrom(SheetCell cell) {
        // When the shape is visible and the cell's colBlock field is null, nothing is read;
        // otherwise the style comes from getColBlock.
        if (document.visible) {
            CellStyle2 style = cell.colBlock;

            if (style == null && style == null) {
                return;
            }
        }

        CellStyle2 style = cell.getColBlock();
        // Auto-fit is turned on first, so only fill type 1 leaves it off; writeTo writes fill type
        // 1 exactly when it is off.
        setAutoFit(true);

        switch (style.getFillType()) {
            case 1:
                // disable auto fit
                setAutoFit(false);
                break;

            case 2:
                // setBorder also turns auto-fit on, and setOffset stores the complement, so a
                // transparency of 0.25 becomes 0.75 in property 449.
                setBorder(style.getSolidFill().getColor());
                setOffset(style.getSolidFill().getTransparency());
                break;

            case 3:
                setOrientation(style.getFillIndex());
                break;

            case 5:
                setBorder(style.getPatternFill().getForeground());
                setOffset((double) style.getPatternFill().getAlpha());
                setColor(style.getPatternFill().getBackground());
                break;

            default:
                break;
        }

        if (style.isChanged(1)) {
            setHeaderType(style.getNumberFormat());
        }

        if (style.isChanged(0)) {
            // Stored as points * 12700, rounded, so 0.75 points becomes 9525.
            setMargin(style.getWidthAsDouble());
        }

        if (style.isChanged(2)) {
            setPaperType(style.getFillPattern());
        }

        // flags 3 and 4 are checked but not used
        style.isChanged(3);
        style.isChanged(4);

        if (style.isChanged(5)) {
            setOrientation(style.getHorizontalAlignment());
        }

        if (style.isChanged(6)) {
            // Text direction goes to 467 and vertical alignment to 466, the numbers writeTo reads
            // them from.
            setLineGap(style.getTextDirection());
            setBorderStyle(style.getVerticalAlignment());
        }

        if (style.isChanged(8)) {
            // Underline is written to 465, which getFill reads.
            setShadow(style.getFontUnderline());
        }

        if (style.isChanged(9)) {
            // Shrink-to-fit goes to 469 and direction to 468.
            setGlow(style.getShrinkToFit());
            setFill(style.getDirection());
        }
    }

    public void setColor(Color color) {
        block().setProperty(450, 1, color);
    }

    // flag 3 of property 511
    public void setAutoFit(boolean flag) {
        block().setBooleanFlag(511, 3, flag);
    }

    boolean hasFlag(int flag) {
        return block().hasProperty(flag);
    }

    // stores the complement (1 - offset) as the spacing value
    public void setOffset(double offset) {
        setSpacing(1.0D - offset);
    }

    void setOrientation(int orientation) {
        block().setProperty(464, 0, Integer.valueOf(orientation));
    }

    // setting the border also turns auto fit on
    public void setBorder(Color border) {
        block().setProperty(448, 1, border);
        setAutoFit(true);
    }

    boolean hasBorder() {
        // Only reached by writeTo when auto-fit is on; true there selects fill type 0 instead of a
        // solid fill.
        return block().isAutomatic(448);
    }

    double getSpacing() {
        return (double) block().getFloat(449, 1.0F);
    }

    // stored in units of 1/12700, rounded
    public void setMargin(double points) {
        block().setProperty(459, 0, Integer.valueOf((int) (points * 12700.0D + 0.5D)));
    }

    void setBorderStyle(int borderStyle) {
        block().setProperty(466, 0, Integer.valueOf(borderStyle));
    }

    int getOrientation() {
        return block().getIntProperty(464, 0);
    }

    void setLineGap(int gap) {
        block().setProperty(467, 0, Integer.valueOf(gap));
    }

    int getLineGap() {
        return block().getIntProperty(466, 1);
    }

    void setShadow(int shadow) {
        block().setProperty(465, 0, Integer.valueOf(shadow));
    }

    int getShadow() {
        return block().getIntProperty(467, 1);
    }

    void setFill(int fill) {
        block().setProperty(468, 0, Integer.valueOf(fill));
    }

    int getFill() {
        return block().getIntProperty(465, 0);
    }

    void setGlow(int glow) {
        block().setProperty(469, 0, Integer.valueOf(glow));
    }

    public Color getColor() {
        return block().getColor(450, Color.white());
    }

    // maps the paper type onto the stored code of property 462 (5 also sets property 471)
    public void setPaperType(int paperType) {
        // 471 is cleared first, so it stays set only for paper type 5.
        block().removeProperty(471);
        int i = 0;

        // Mapping from type to code: 0 to 6, 1 to 8, 2 to 10, 3 to 7, 4 to 9, and both 5 and 7 to
        // 2. Type 6 and any unknown value leave the code at 0.
        switch (paperType) {
            case 0:
                i = 6;
                break;

            case 1:
                i = 8;
                break;

            case 2:
                i = 10;
                break;

            case 3:
                i = 7;
                break;

            case 4:
                i = 9;
                break;

            case 5:
                block().setProperty(471, 0, Integer.valueOf(1));
                i = 2;
                break;

            case 6:
                break;

            case 7:
                i = 2;
                break;

            default:
                i = 0;
        }

        // A zero code removes 462 instead of storing 0.
        if (i == 0) {
            block().removeProperty(462);
        } else {
            block().setProperty(462, 0, Integer.valueOf(i));
        }
    }

    // inverse of setPaperType
    public int getPaperType() {
        byte i = 0;

        // An absent 462 reads as 0 and maps to 6, so setPaperType(6) or an unknown type reads back
        // as 6. Code 2 is split into 5 or 7 by property 471.
        switch (block().getIntProperty(462, 0)) {
            case 2:
                if (block().getIntProperty(471, 0) == 1) {
                    i = 5;
                } else {
                    i = 7;
                }

                return i;

            case 0:
                return 6;

            case 7:
                return 3;

            case 8:
                return 1;

            case 9:
                return 4;

            case 10:
                return 2;

            default:
                return 0;
        }
    }

    // maps the header type onto the stored code of property 461
    public void setHeaderType(int headerType) {
        int i = 0;

        // For types 1 to 4 the stored code is 5 minus the type; 0 and any other value remove 461.
        switch (headerType) {
            case 0:
                i = 0;
                break;

            case 1:
                i = 4;
                break;

            case 2:
                i = 3;
                break;

            case 3:
                i = 2;
                break;

            case 4:
                i = 1;
        }

        if (i == 0) {
            block().removeProperty(461);
        } else {
            block().setProperty(461, 0, Integer.valueOf(i));
        }
    }

    // falls back to black when the stored color is empty
    public Color getBorderColor() {
        Color border = block().getColor(448, Color.black());

        if (ValueHelper.isNullOrEmpty(border)) {
            border = Color.black();
        }

        return border;
    }

    // inverse of setHeaderType
    public int getHeaderType() {
        int i = 0;

        // The same 5-minus swap undoes setHeaderType, and an absent or unknown code gives 0.
        switch (block().getIntProperty(461, 0)) {
            case 1:
                i = 4;
                break;

            case 2:
                i = 3;
                break;

            case 3:
                i = 2;
                break;

            case 4:
                i = 1;
                break;

            default:
                break;
        }

        return i;
    }

    public double getInset() {
        // With 449 unset, the default spacing of 1.0 gives an inset of 0.
        return 1.0D - this.getSpacing();
    }

    // default 9525 unless the frame supplies one
    public double getMargin() {
        int margin = 9525;

        // The default of 9525 is 0.75 points after dividing by 12700. When isXlsx is true and the
        // shape has a frame, the frame's default width replaces it.
        if (this.document.getWorkbook().getOptions().isXlsx() && document.getFrame() != null) {
            margin = document.getFrame().getDefaultWidth();
        }

        return block().getIntProperty(459, margin) / 12700.0F;
    }

    int getWidth() {
        return block().getIntProperty(468, 1);
    }

    int getHeight() {
        return block().getIntProperty(469, 1);
    }

    // defaults to false for shape types 8 and 24
    public boolean isLandscape() {
        // Reads the same flag that setAutoFit writes. When the flag is unset, the fallback is
        // false for shape types 8 and 24 and true otherwise.
        int orientation = 0;
        DrawingShape shape = document;
        boolean magic = true;

        if (shape != null) {
            orientation = shape.getShapeType();

            if (orientation != 8 && orientation != 24) {
                magic = true;
            } else {
                magic = false;
            }
        }

        return block().getBooleanFlag(511, 3, magic);
    }
}
