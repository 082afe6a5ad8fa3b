package app.chart;

public class BlockRecord extends ItemSetting {

    @Override
    public int getKind() {
        // Every BlockRecord reports kind 6.
        return 6;
    }

    BlockRecord(DrawingShape shape)  {
        super(shape);
    }
}
