package app.chart;

class StyleVariant extends BaseStyle
{

    boolean shrinkToFit;
    boolean wrapped;
    int rotation;

    /**
     * The kind is fixed at 4 for this variant.
     */
    @Override
    public int getKind()
    {
        return 4;
    }


    int indentLevel;
}
