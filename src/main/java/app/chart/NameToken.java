package app.chart;

import app.chart.common.util.ByteReader;

/**
 * A defined name in an evaluation tree (token 0x23, 5 bytes: the name's 1-based index in the
 * book's name table, as FormulaTextDecoder reads it, and 2 spare bytes). It is evaluated on
 * demand: its value is the value of the name's stored formula, calculated for the cell being
 * calculated; a name that holds a reference gives that reference. A name the table lacks, or
 * one without a formula, is #NAME?.
 */
class NameToken extends BaseToken {

    NameToken(byte[] bytes, int pos) {
        super(bytes, pos, 5);
    }

    @Override
    public NodeView getChild(CellCalc context) {
        int index = ByteReader.readUnsignedShort(bytes, pos + 1) - 1;
        NameTable2 names = context.getSheets().getNameTable();
        return valueOf(names == null || index < 0 || index >= names.getCount() ? null : names.get(index), context);
    }

    /** The value of a name's stored formula for the cell being calculated (#NAME? without one). */
    static NodeView valueOf(NameDefinition name, CellCalc context) {
        byte[] formula = name == null ? null : name.getFormulaData();
        if (formula == null) {
            return ErrorValue.NAME;
        }
        InstructionIterator iterator = context.newResult();
        iterator.load(formula, 0, -1);
        return new FormulaParser(context, iterator, false).parse().getChild(context);
    }

    @Override
    public NodeView getParent(CellCalc context) {
        NodeView value = getChild(context);
        return value.getDepth() == 8 ? value.getParent(context) : value;
    }

    @Override
    public ViewConfig getStyle(CellCalc context, boolean inherited) {
        return getChild(context).getStyle(context, inherited);
    }

    /** A name may stand for a range: it is walked, not taken as one value. */
    @Override
    public boolean isNested() {
        return false;
    }
}
