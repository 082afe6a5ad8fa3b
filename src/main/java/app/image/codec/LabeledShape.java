package app.image.codec;

import app.chart.common.util.geom.Rect;

public class LabeledShape extends RenderItem
{
    private Rect    shape;
    private String  label;
    private boolean prefixed;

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
}
