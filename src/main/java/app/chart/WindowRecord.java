/*
 * Record type 513 with length 6, holding a width, a height and flags. write emits the type and
 * length, then the three values as shorts in that order.
 */
package app.chart;

class WindowRecord extends RecordBase2
{
    private int widthValue;
    private int heightValue;
    private int flagsValue;
    
    WindowRecord(final int n, final int n2, final int n3) {
        this.setRecordType(513);
        this.setLength(6);
        this.widthValue = n;
        this.heightValue = n2;
        this.flagsValue = n3;
    }
    
    @Override
    void write(final RecordVisitor recordVisitor) {
        recordVisitor.write(this.getRecordType());
        recordVisitor.write(this.getLength());
        recordVisitor.writeShort(this.widthValue);
        recordVisitor.writeShort(this.heightValue);
        recordVisitor.writeShort(this.flagsValue);
    }
}
