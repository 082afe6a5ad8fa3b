package app.chart;

class StyleVariant extends BaseStyle
{

    boolean shrinkToFit;
    boolean wrapped;
    int rotation;

    /**
     * The level is fixed at 4 for this variant.
     */
    @Override
    public int getLevel()
    {
        return 4;
    }


    int indentLevel;
}
