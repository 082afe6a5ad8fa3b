/*
 * Tracks a position in the workbook's differential-format list and converts it to and from the
 * element at that position, fetching the list through the owner on every call.
 */
package app.chart;

class PivotFormat
    {
        byte state = 1;
        int index = -1;
        CodingUnit tracker = new CodingUnit();
        private PartOwner owner;
        
        PivotFormat(PartOwner owner) { this.owner = owner; }


        // Returns null while the index is unset or past the end of the border styles.
        TableStyleElement getCurrent()
        {
            if (index != -1 && index < owner.parent.sheetList.editor.getBook().getDifferentialFormats().getCount())
            {
                return owner.parent.sheetList.editor.getBook().getDifferentialFormats().get(index);
            }
            else
            {
                return (TableStyleElement) null;
            }
        }

        void setCurrent(TableStyleElement t)
        {
            // Only the position is stored, so later changes to the list can change what getCurrent
            // returns.
            index = owner.parent.sheetList.editor.getBook().getDifferentialFormats().indexOf(t);
        }
    }
