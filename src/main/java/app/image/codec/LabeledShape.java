package app.image.codec;

import app.chart.common.util.geom.Rect;

public class LabeledShape extends RenderItem
{
    private Rect    shape;
    private String  label;
    private boolean prefixed;
    private String  value;

    public LabeledShape(Rect shape, String text)
    {
        this.shape = shape;
        if(StringUtils.hasPrefix(text))
        {
            prefixed = true;
            label = text.substring(1);
        }
        else
        {
            prefixed = false;
            label = text;
        }
    }

    public Rect getShape()
    {
        return shape;
    }

    @Override
    public void accept(RenderVisitor visitor)
    {
        visitor.visit(this);
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public boolean isPrefixed()
    {
        return prefixed;
    }

    public String getLabel()
    {
        return label;
    }

    /** The widget's name as a form field: its label. */
    public String getName()
    {
        return label;
    }

    /** The field value the widget shows (a link's page and point once rendering placed it). */
    public void setValue(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
