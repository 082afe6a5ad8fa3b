package app.chart;

/**
 * A pivot cache definition as its writers take it: the cache, the relationship id of the part
 * that holds its records (null when the records are not saved), and the relationship id of the
 * book each source range is in, one a range (null for a range of this book), and the legacy records
 * of those ranges (blocks).
 */
class PivotCacheDefinition {
    ChartHolder holder;
    String description;
    String[] values;
    SourceBlock[] blocks;

    PivotCacheDefinition(ChartHolder holder, String description) {
        this.holder = holder;
        this.description = description;
        PivotSource source = holder.source;
        this.values = new String[source instanceof FieldDescriptor ? ((FieldDescriptor) source).maps.length : 1];
        if (source instanceof SourceRange) {
            this.blocks = new SourceBlock[] {new SourceBlock((SourceRange) source)};
        } else if (source instanceof FieldDescriptor) {
            PixelMap[] maps = ((FieldDescriptor) source).maps;
            this.blocks = new SourceBlock[maps.length];
            for (int i = 0; i < maps.length; i++) {
                this.blocks[i] = new SourceBlock(maps[i].buffer);
            }
        } else {
            this.blocks = new SourceBlock[0];
        }
    }
}
