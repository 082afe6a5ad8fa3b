package app.chart;

import app.chart.common.util.collections.ListUtil;

public class ElementList2 extends ListBase<SectionState>
{
    private Workbook2 owner;

    ElementList2( Workbook2 workbook )
    {
        owner = workbook;
    }

    SectionState findElement( int index )
    {
        for ( SectionState element : items )
        {
            if ( element.getLevel() == index )
            {
                return element;
            }
        }
        return null;
    }

    void copyFrom( ElementList2 other )
    {
        items.clear();
        for ( int i = 0; i < other.items.size(); ++i )
        {
            SectionState element = other.items.get( i );
            SectionState copy = new SectionState( owner.getContext(), element.getLevel() );
            copy.copyFrom( element );
            ListUtil.add( items, copy );
        }
    }

    SectionState elementAt( int index )
    {
        return items.get( index );
    }

    @Override public SectionState get( int index )
    {
        SectionState element = findElement( index );
        if ( element == null )
        {
            element = new SectionState( owner.getContext(), index );
            ListUtil.add( items, element );
        }
        return element;
    }
}
