package app.chart;

/** 持有一个数字及可能的引用/文本对情况。 */
class ValueHolder3
{
    private int number;
    private String text;
    private PageInfo ref;

    int getNumber()
    {
        return number;
    }

    void setNumber( int value )
    {
        number = value;
    }
    void setRef( PageInfo ref )
    {
        this.ref = ref;
    }
    void setText( String text )
    {
        this.text = text;
    }
    String getText()
    {
        return text;
    }
    PageInfo getRef()
    {
        return ref;
    }
}
