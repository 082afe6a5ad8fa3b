/*
 * Wraps a Workbook4 as an Operand of kind 0, valid only while the workbook's properties are not
 * marked hidden.
 */
package app.chart;

class ReferenceHolder extends Operand {

    private Workbook4 source;

    public ReferenceHolder(Workbook4 source) {
        super();
        this.source = source;
    }

    @Override
    public Workbook4 getBook() {
        return source;
    }

    @Override
    public boolean isValid() {
        return !source.getProperties().isHidden();
    }

    @Override
    public int kind() {
        return 0;
    }
}
