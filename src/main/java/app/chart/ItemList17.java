package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

public class ItemList17
{
    Attributes owner;
    ArrayList items;

    ItemList17( Attributes owner )
    {
        this.owner = owner;
        items = new ArrayList();
    }

    int addItem( ColumnEntry item )
    {
        ListUtil.add( items, item );
        return size() - 1;
    }

    public ColumnEntry getItem( int index )
    {
        return (ColumnEntry) items.get( index );
    }

    public ColumnEntry findItem( String name )
    {
        for ( int i = 0; i < size(); i++ )
        {
            Object itemKey = getItem( i ).getKey();
            if ( itemKey == null )
            {
                if ( name == null )
                    return getItem( i );
            }
            else if ( BuilderStrings.asString( itemKey ).equals( name ) )
                return getItem( i );
        }
        return null;
    }

    void clearItems()
    {
        items.clear();
    }

    void writeItems( RecordVisitor output )
    {
        PivotItemRecord statement = new PivotItemRecord();
        Iterator itemNum = items.iterator();
        while ( itemNum.hasNext() )
        {
            ColumnEntry item = (ColumnEntry) itemNum.next();
            statement.setItem( item );

            statement.writeTo( output );
        }
        if ( owner.isUniform() && ( owner.mask.bits & 0xFFFF & 1 ) != 0 )
        {
            statement.setValues( (short) 1, 0, 65535, null );
            statement.writeTo( output );
            return;
        }
        if ( owner.isSet( 0 ) )
        {
            return;
        }
        int j = owner.mask.bits;
        for ( int k = 1; k < 14; k++ )
        {
            if ( ( ( ( j & 0xFFFF ) >> k ) & 1 ) != 0 )
            {
                statement.setValues( (short) ( k + 1 ), 0, 65535, null );
                statement.writeTo( output );
            }
        }
    }

    public int size()
    {
        return items.size();
    }
}
