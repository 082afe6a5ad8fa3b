/*
 * Evaluates a table of shape formulas over the element size and builds region paths from the
 * results. In mode 0 an object owns its states, formula steps and regions; in other modes it takes
 * steps and regions from a parent found by ModelRegistry and keeps its own copy of the parent's
 * states. fillTables seeds eleven predefined slots, then evaluates ShapeRule formulas in repeated
 * passes until one resolves nothing. Each operand is a literal, a state value or another slot,
 * read through readValue. buildRegions runs fillTables once and hands the same value and flag
 * arrays to every Region.
 */
package app.chart;

import app.chart.common.util.geom.path.PathBuilder;

class LayerData {
    static AdjustHandle[] EMPTY_RULES = new AdjustHandle[0];
    /**
     * Set to -1 by both constructors; the full constructor then sets 0, meaning this object owns
     * states, steps and regions. Any other value means steps and regions are read from parent.
     */
    private int mode;
    /**
     * Set only by setMode, and read wherever mode is not 0.
     */
    private LayerData parent;
    private Region[] regions;
    private ShapeRule[] steps;
    /**
     * Targets of references above the upper bound, offset by one: a reference one past the bound
     * reads states[0].
     */
    Edge[] states;
    Link[] startLinks;
    Link[] endLinks;

    public LayerData() {
        this.mode = -1;
        this.parent = null;
    }

    public LayerData(Edge[] edges, ShapeRule[] shapeRules, ShapeEntry[] entries, AdjustHandle[] rules, Region[] regions, Link startLink, Link endLink) {
        this.mode = -1;
        this.parent = null;
        this.states = edges;
        this.steps = shapeRules;
        this.regions = regions;
        this.mode = 0;
        // endLink is stored only alongside a non-null startLink, so endLinks is null whenever
        // startLinks is, and each is a one-element array otherwise.
        if (startLink != null) {
            this.startLinks = new Link[1];
            this.startLinks[0] = startLink;
            this.endLinks = new Link[1];
            this.endLinks[0] = endLink;
        }
    }

    /**
     * Builds a new array of Edge objects made with the Edge copy constructor, so setMode gives
     * this object a states array apart from the parent's.
     */
    static Edge[] copyStates(Edge[] source) {
        Edge[] copy = new Edge[source.length];
        for (int i = 0; i < source.length; i++) {
            copy[i] = new Edge(source[i]);
        }
        return copy;
    }

    // References above the upper bound point into states, below the lower bound into computed values; others are literals
    private double readValue(double[] values, byte[] flags, long ref, byte[] flagOut) {
        flagOut[0] = 0;
        if (ref > 27273042316900L) {
            return this.states[(int) ((ref - 27273042316900L) - 1)].getValue();
        }
        if (ref < -27273042329600L) {
            int i = (int) ((-27273042329600L - ref) - 1);
            if ((flags[i] & 16) == 16) {
                flagOut[0] = flags[i];
                return values[i];
            }
            return Double.NaN;
        }
        // A literal reference is returned as its own numeric value.
        return ref;
    }

    /**
     * Same lookup as readFloatWithFlag, with the flag dropped.
     */
    float readFloat(double[] values, byte[] flags, long ref) {
        byte[] flagOut = {0};
        float result = readFloatWithFlag(values, flags, ref, flagOut);
        byte flag = flagOut[0];
        return result;
    }

    /**
     * Unlike readValue, this reads a computed slot without checking bit 16, so an unresolved slot
     * yields its stored value, which is 0 unless set.
     */
    float readFloatWithFlag(double[] values, byte[] flags, long ref, byte[] flagOut) {
        flagOut[0] = 0;
        if (ref < -27273042329600L) {
            int i = (int) ((-27273042329600L - ref) - 1);
            flagOut[0] = flags[i];
            return (float) values[i];
        } else if (ref <= 27273042316900L) {
            return ref;
        } else {
            return this.states[(int) ((ref - 27273042316900L) - 1)].getValue();
        }
    }

    /**
     * Results come back through one-element outer arrays. flagTable[0] and valueTable[0] are
     * replaced by fresh arrays of steps.length + 11 entries, and slot 11 + k holds formula k.
     */
    void fillTables(float width, float height, byte[][] flagTable, double[][] valueTable) {
        double result;
        LayerData layerData = this.mode == 0 ? this : this.parent;
        ShapeRule[] shapeRules = layerData.steps;
        valueTable[0] = new double[(shapeRules.length + 11)];
        flagTable[0] = new byte[(shapeRules.length + 11)];
        // Slots 7 to 10 each carry a single distinct bit. Any formula that reads them through a
        // computed reference ORs that bit into its own flags.
        flagTable[0][7] = 1;
        flagTable[0][8] = 4;
        flagTable[0][9] = 2;
        flagTable[0][10] = 8;
        // The first 11 slots are predefined values and count as resolved
        for (int i = 0; i < 11; i++) {
            byte[] flags = flagTable[0];
            flags[i] = (byte) (flags[i] | 16);
        }
        // Slot 3 holds the shorter side and slot 4 the longer one. For width 300 and height 200
        // they are 200 and 300, and slots 5 and 6 are 150 and 100.
        valueTable[0][0] = 21600000.0d;
        valueTable[0][1] = width;
        valueTable[0][2] = height;
        valueTable[0][3] = (width > height ? height : width);
        valueTable[0][4] = (width > height ? width : height);
        valueTable[0][5] = (width / 2.0f);
        valueTable[0][6] = (height / 2.0f);
        valueTable[0][7] = 0.0d;
        valueTable[0][8] = 0.0d;
        valueTable[0][9] = width;
        valueTable[0][10] = height;
        // resolved starts above zero only so that the first pass runs.
        int start = 0;
        int resolved = 10;
        // Repeat passes while the previous pass resolved a formula, starting at the first one left unresolved
        while (resolved > 0 && start < valueTable[0].length) {
            int length = valueTable[0].length;
            // Later passes resume at the lowest slot left unresolved, never below the predefined
            // slots.
            int index = Math.max(start, 11);
            int count = 0;
            while (index < valueTable[0].length) {
                if ((flagTable[0][index] & 16) != 16) {
                    ShapeRule shapeRule = shapeRules[index - 11];
                    byte[] firstFlagOut = {0};
                    double first = readValue(valueTable[0], flagTable[0], shapeRule.first, firstFlagOut);
                    byte firstFlag = firstFlagOut[0];
                    byte[] secondFlagOut = {0};
                    double second = readValue(valueTable[0], flagTable[0], shapeRule.second, secondFlagOut);
                    byte secondFlag = secondFlagOut[0];
                    byte[] thirdFlagOut = {0};
                    double third = readValue(valueTable[0], flagTable[0], shapeRule.third, thirdFlagOut);
                    byte thirdFlag = thirdFlagOut[0];
                    // A formula runs only when all three operands are known; otherwise it waits
                    // for a later pass.
                    if (!Double.isNaN(first) && !Double.isNaN(second) && !Double.isNaN(third)) {
                        // Angle operations convert through the constant 2.9088820866572157e-07.
                        // For op 11, first 1, second 3, third 2 gives 2, while first 5 gives 5. An
                        // op outside 0 to 16 leaves the slot at 0 yet still marks it resolved.
                        switch (shapeRule.op) {
                            case 0:
                                valueTable[0][index] = (first * second) / third;
                                break;
                            case 1:
                                result = (first + second) - third;
                                valueTable[0][index] = result;
                                break;
                            case 2:
                                result = (first + second) / third;
                                valueTable[0][index] = result;
                                break;
                            case 3:
                                valueTable[0][index] = first > 0.0d ? second : third;
                                break;
                            case 4:
                                valueTable[0][index] = Math.abs(first);
                                break;
                            case 5:
                                valueTable[0][index] = Math.atan2(second, first) / 2.9088820866572157e-07;
                                break;
                            case 6:
                                valueTable[0][index] = first * Math.cos(Math.atan2(third, second));
                                break;
                            case 7:
                                valueTable[0][index] = first * Math.cos(second * 2.9088820866572157e-07);
                                break;
                            case 8:
                                result = Math.max(first, second);
                                valueTable[0][index] = result;
                                break;
                            case 9:
                                result = Math.min(first, second);
                                valueTable[0][index] = result;
                                break;
                            case 10:
                                result = Math.sqrt((first * first) + (second * second) + (third * third));
                                valueTable[0][index] = result;
                                break;
                            case 11:
                                double pinned = first > second ? first : second > third ? third : second;
                                valueTable[0][index] = pinned;
                                break;
                            case 12:
                                result = first * Math.sin(Math.atan2(third, second));
                                valueTable[0][index] = result;
                                break;
                            case 13:
                                result = first * Math.sin(second * 2.9088820866572157e-07);
                                valueTable[0][index] = result;
                                break;
                            case 14:
                                result = Math.sqrt(first);
                                valueTable[0][index] = result;
                                break;
                            case 15:
                                result = first * Math.tan(second * 2.9088820866572157e-07);
                                valueTable[0][index] = result;
                                break;
                            case 16:
                                valueTable[0][index] = first;
                                break;
                        }
                        // The result inherits every operand's flag bits and gains bit 16, so
                        // formulas further on can read it in this same pass.
                        flagTable[0][index] = (byte) (firstFlag | secondFlag | thirdFlag | 16);
                        index++;
                        count++;
                    } else {
                        // length records the first slot that failed in this pass, and that slot
                        // becomes the next pass's start.
                        if (index < length) {
                            length = index;
                        }
                        index++;
                    }
                } else {
                    index++;
                }
            }
            // Example: formulas sit in slots 11 to 13 and slot 11 reads 13. Pass one resolves 12
            // and 13 and sets start to 11. Pass two resolves 11 and has no failures, so start
            // reaches the array length and the loop ends. A pass that resolves nothing also ends
            // it, leaving the remaining slots at 0 without bit 16.
            resolved = count;
            start = length;
        }
    }

    void setMode(int newMode) {
        // A call with mode 0, or with the current mode, does nothing, so states are not copied
        // again.
        if (this.mode != newMode && newMode != 0) {
            if (this.mode == 0) {
                // Leaving mode 0 drops this object's own arrays, since later reads go through
                // parent.
                this.states = null;
                this.steps = null;
                this.regions = null;
                this.startLinks = null;
                this.endLinks = null;
            }
            this.mode = newMode;
            this.parent = ModelRegistry.lookup(this.mode);
            if (this.parent != null) {
                // When the lookup returns null, states keeps its previous value, which is null
                // right after leaving mode 0.
                this.states = copyStates(this.parent.states);
            }
        }
    }

    /**
     * Returns null when there are no regions. Otherwise it returns one path per region, in region
     * order, all built from a single fillTables run, with this object passed so that references
     * resolve against its states.
     */
    PathBuilder[] buildRegions(float x, float y, float width, float height) {
        Region[] regionArr = this.mode == 0 ? this.regions : this.parent.regions;
        if (regionArr.length == 0) {
            return null;
        }
        PathBuilder[] pathBuilders = new PathBuilder[regionArr.length];
        byte[][] flagTable = new byte[1][];
        double[][] valueTable = new double[1][];
        fillTables(width, height, flagTable, valueTable);
        byte[] flags = flagTable[0];
        double[] values = valueTable[0];
        for (int i = 0; i < regionArr.length; i++) {
            boolean[] status = {false};
            pathBuilders[i] = regionArr[i].buildPath(this, values, flags, x, y, width, height, status);
            boolean state = status[0];
        }
        return pathBuilders;
    }

    /**
     * Divides the referenced value by 60000; for 5400000 that gives 90.
     */
    float readMinutes(double[] values, byte[] flags, long ref) {
        byte[] flagOut = {0};
        float result = readFloatWithFlag(values, flags, ref, flagOut) / 60000.0f;
        byte flag = flagOut[0];
        return result;
    }
}
