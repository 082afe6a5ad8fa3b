package app.chart;

/**
 * Label node tied to a MapLayer. When the chart has a default node, it takes its scaling and label
 * style from it.
 */
public class ObjectInfo extends BaseNode {

    private MapLayer model;

    /** The axis the object belongs to. */
    MapLayer getLayer() {
        return model;
    }

    ObjectInfo(MapLayer model) {

        super(model.getChart());

        this.model = model;

        getTextColor().setAuto(false);

        getRange().setMode(1);

        // Charts that are not horizontal get their label turned 90 degrees.
        if (!ChartTypes.isHorizontal(model.getChart().getChartType()))
            setRotation(90);

        // Without a default node, scaled keeps whatever value it already had.
        if (model.getChart().getDefaultNode() != null)
            this.scaled = model.getChart().getDefaultNode().isScaled();


        getLabelFormat().setVisible(true);

        setPosition(7);
    }

    @Override
    public String getUnitLabel()
    {
        // A hidden unit always gives an empty label, even when one was set.
        if (!model.isUnitShown())
        {
            return "";
        }

        if (unitLabel == null)
        {
            // Only codes 0, 1, 2, 5, 8 and 9 have text. Any other code reaches the final return,
            // which gives null here.
            int unit = model.getDisplayUnit();
            switch (unit)
            {
                case 0:
                    return "";
                case 1:
                    return "Hundreds";
                case 2:
                    return "Thousands";
                case 5:
                    return "Millions";
                case 8:
                    return "Billions";
                case 9:
                    return "Trillions";
            }
        }

        return unitLabel;
    }

    @Override
    public void setUnitLabel(String value)
    {
        unitLabel = value;
    }

    /**
     * Gets the chart model to which the object information object is attached.
     *
     * @return Chart model to which the object information object is attached.
     */
    MapLayer getModel() {
        return this.model;
    }

    /**
     * Indicates whether the object requires a custom scale label.
     *
     * @return boolean value indicating whether the object requires a custom scale label.
     */
    boolean needsScaleLabel() {
        // Mode 1 is what the constructor sets, so any other mode counts as custom.
        return getTextColor().isCustom() || getRange().getMode() != 1;
    }

    /**
     * Gets a value indicating whether the object is scaled.
     *
     * @return Boolean value indicating whether the object is scaled.
     */
    @Override
    public boolean isScaled() {
        return this.scaled;
    }

    /**
     * Gets the shared label format.
     *
     * @return Label format of the shared element.
     */
    @Override
    public Annotation2 getLabelFormat() {
        // Built once on first use and cached after that.
        if (this.labelFormat == null) {
            this.labelFormat = new Annotation2(getOwner().getWorkbook(), null, true);

            if (super.index != -1) {
                Annotation2 ld = getOwner().getWorkbook().getSignTable().getFont(super.index);
                this.labelFormat.copyFrom(ld, null);
                this.labelFormat.setLinked(true);

                ChartPlacement lyt = getOwner().getPlacement(super.index);
                if (lyt != null) {
                    // The layout goes on a new placement filled from the shared one, not on the
                    // shared object itself.
                    ChartPlacement copyLayout = new ChartPlacement(lyt.owner, 0, false);
                    copyLayout.copyFrom(lyt);
                    this.labelFormat.setPlacement(copyLayout);
                }
            } else {
                if (this.model.getChart().getDefaultNode() != null) {
                    this.labelFormat.copyFrom(this.model.getChart().getDefaultNode().getLabelFormat(), null);
                    this.labelFormat.markDefault();
                }

                // Set the default layout
                if (this.isScaled()) {
                    this.labelFormat.setPlacement(new ChartPlacement(getOwner(), 10, true));
                }
            }
        }

        return this.labelFormat;
    }
}
