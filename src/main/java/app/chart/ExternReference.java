package app.chart;

/**
 * A defined name in a formula tree (depth 7: a node whose value is reached through it, as
 * BoundarySearch unwraps them; 6 is a function call): a name of this book (NameDefinition, DefinedName)
 * or of an external book (ExternName), with the sheet index of its reference entry (-1 for a plain name
 * token) and its operand class (0x20 reference, 0x40 value, 0x60 array). Its token is a name
 * (0x03) or, with a sheet entry, an external name (0x19), in its operand class.
 */
class ExternReference extends AbstractType {

    final int operandClass;
    final Object name;
    final int sheetIndex;

    ExternReference(int operandClass, Object name, int sheetIndex) {
        this.operandClass = operandClass;
        this.name = name;
        this.sheetIndex = sheetIndex;
    }

    /** The name's text. */
    String getName() {
        if (name instanceof NameDefinition) {
            return ((NameDefinition) name).getName();
        }
        if (name instanceof ExternName) {
            return ((ExternName) name).getName();
        }
        return name instanceof DefinedName ? ((DefinedName) name).name : null;
    }

    /**
     * A name of an external book gives #REF! (external books are not loaded); a name of this book
     * its stored formula's value, as NameToken gives it.
     */
    @Override
    public NodeView getChild(CellCalc context) {
        return name instanceof ExternName ? ErrorValue.REF
                : NameToken.valueOf(name instanceof NameDefinition ? (NameDefinition) name : null, context);
    }

    @Override
    public NodeView getParent(CellCalc context) {
        return getChild(context);
    }

    @Override
    public byte typeId() {
        return (byte) (operandClass | (sheetIndex < 0 ? 0x03 : 0x19));
    }

    @Override
    public Object getData() {
        return name;
    }

    @Override
    public int getDepth() {
        return 7;
    }

    @Override
    public boolean isNested() {
        return false;
    }

    @Override
    public void appendTo(StringBuilder sb, FormulaFormatContext formatContext) {
        if (sheetIndex >= 0 && formatContext != null && !(name instanceof ExternName && ((ExternName) name).isBuiltIn())) {
            sb.append(formatContext.formatSheetRef(sheetIndex));
        }
        sb.append(getName());
    }
}
