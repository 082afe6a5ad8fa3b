/*
 * Holds two colour bands, fixed and value, plus a mode; mode 1 makes both selectBits and
 * toFixedTerm use the value band. applyInput and applyOutput store a colour as ARGB and refresh
 * the target when it is a Frame. Building a Color resolves a band against the context workbook and
 * a transform taken from the target. mergeFrom copies another counter, turning an indexed band
 * from a different context into ARGB through that context.
 */
package app.chart;

public class SizedCounter extends Node2 {
    private int mode;
    private ShapeFill owner;
    private Workbook3 context;
    Band fixedBits;
    Band valueBits;

    SizedCounter(ShapeFill owner, Workbook3 context) {
        this.owner = owner;
        this.context = context;
        fixedBits = new Band(true);
        valueBits = new Band(true);
    }

    @Override
    int size() {
        // size always reports 5, whatever the band contents.
        return 5;
    }

    public void addWeight(double weight) {
        // Reassigns valueBits to the Band returned by Band.addWeight rather than relying on
        // in-place change.
        valueBits = Band.addWeight(valueBits, weight);
    }

    void addCount(int count) {
        valueBits = Band.addCount(valueBits, count);
    }

    @Override
    void attach(Node2 f, ResourceIdMapper p) {
        mergeFrom((SizedCounter) f, p);
    }

    void mergeFrom(SizedCounter k, ResourceIdMapper p) {
        mode = k.mode;
        
        Workbook3 other;
        // An indexed band from a counter with another context is resolved through that context and
        // stored as ARGB. The same context, or any other kind of band, is copied as it is.
        if (k.fixedBits.kind() == Band.INDEXED && (other = k.context) != context) {
            fixedBits.put(Band.ARGB, k.fixedBits.toIndex(other));
        } else {
            fixedBits.copyFrom(k.fixedBits);
        }
        
        if (k.valueBits.kind() == Band.INDEXED) {
            Workbook3 otherValue = k.context;
            if (otherValue != context) {
                valueBits.put(Band.ARGB, k.valueBits.toIndex(otherValue));
                // The return skips the copyFrom below, which would otherwise overwrite the
                // converted value.
                return;
            }
        }
        
        valueBits.copyFrom(k.valueBits);
    }

    public void applyInput(Color t) {
        fixedBits.put(Band.ARGB, t.toArgb());
        if (getTarget() instanceof Frame)
            ((Frame) getTarget()).refresh();
    }

    boolean sameAs(SizedCounter k) {
        if (mode != k.mode)
            return false;
        if (!fixedBits.sameAs(k.fixedBits))
            return false;
        if (!valueBits.sameAs(k.valueBits))
            return false;

        return true;
    }

    Object getTarget() {
        ShapeFill resource = owner;
        // Null when there is no owner. owner.parent is used without a null check.
        return resource == null ? null : resource.parent.target;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void applyOutput(Color t) {
        valueBits.put(Band.ARGB, t.toArgb());
        if (getTarget() instanceof Frame)
            ((Frame) getTarget()).refresh();
    }

    /**
     * A Frame target yields its workbook, and a grouped DrawingShape yields the owner of its
     * shapes. Any other target, or no target, yields null.
     */
    Workbook2 getTransform() {
        Object target = getTarget();

        if (target == null)
            return null;
        if (target instanceof Frame)
            return ((Frame) target).getWorkbook();
        if (target instanceof DrawingShape) {
            DrawingShape shape = (DrawingShape) target;
            if (shape.isInGroup())
                return (Workbook2) shape.getShapes().getOwner();
        }

        return null;
    }

    Band selectBits() {
        return getMode() == 1 ? valueBits : fixedBits;
    }

    int getValueLength() {
        return Band.getLength(valueBits);
    }

    int getFixedLength() {
        return Band.getLength(fixedBits);
    }

    public double getFixedWeight() {
        return Band.getWeight(fixedBits);
    }

    public Color toFixedTerm() {
        // In mode 1 the fixed term is the value term, so both getters return the same colour.
        return getMode() == 1 ? toValueTerm() : fixedBits.build(context, getTransform());
    }

    public double getValueWeight() {
        return Band.getWeight(valueBits);
    }

    public Color toValueTerm() {
        return valueBits.build(context, getTransform());
    }

    public int getMode() {
        return mode;
    }
}
