/*
 * Maps coordinates by applying the fromUnit transform first and then scaling the result with
 * toUnit. The exact variants do the same with the exact or double conversions. The range methods
 * take entries 1 and 2 in scaled units.
 */
package app.chart;

class UnitConvertingMapper implements CoordinateMapper
{
    private ScaleConverter toUnit;
    private IntTransform2 fromUnit;
    
    UnitConvertingMapper(final ScaleConverter toUnit, final IntTransform2 fromUnit) {
        this.toUnit = toUnit;
        this.fromUnit = fromUnit;
    }
    
    @Override
    public int map(final int n) {
        return this.toUnit.toScaled(this.fromUnit.transform(n));
    }
    
    @Override
    public int map(final int n, final int n2) {
        return this.toUnit.toScaled(this.fromUnit.combine(n, n2));
    }
    
    @Override
    public void mapRange(final int[] array) {
        // Entries 1 and 2 are unscaled first because transformAll works on the unscaled values.
        // They are scaled back afterwards, and the other entries are left to transformAll alone.
        array[1] = this.toUnit.fromScaled(array[1]);
        array[2] = this.toUnit.fromScaled(array[2]);
        this.fromUnit.transformAll(array);
        array[1] = this.toUnit.toScaled(array[1]);
        array[2] = this.toUnit.toScaled(array[2]);
    }
    
    @Override
    public double mapExact(final int n) {
        return this.toUnit.toScaledDouble(this.fromUnit.transform(n));
    }
    
    @Override
    public double mapExact(final int n, final int n2) {
        return this.toUnit.toScaledDouble(this.fromUnit.combine(n, n2));
    }
    
    @Override
    public void mapRangeExact(final int[] array) {
        // This mirrors mapRange but uses the exact conversions in both directions.
        array[1] = this.toUnit.fromScaledExact(array[1]);
        array[2] = this.toUnit.fromScaledExact(array[2]);
        this.fromUnit.transformAll(array);
        array[1] = this.toUnit.toScaledExact(array[1]);
        array[2] = this.toUnit.toScaledExact(array[2]);
    }
}
