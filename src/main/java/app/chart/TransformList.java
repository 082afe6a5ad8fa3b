/*
 * Keeps an ordered list of modifiers, each a type code with an integer value, and applies them to
 * a Color. Entries are added by appendEntry, addEntry, setEntryValue, mergeFrom or appendAll. They
 * are looked up by type, with the first match winning, and read back by index. applyTo either runs
 * every entry in list order through the TransformOps function for its type, or applies only the
 * value of type 0.
 */
package app.chart;

import app.chart.common.util.CollectionUtils;
import java.util.Iterator;

class TransformList extends BaseTokenList
{
	/**
	 * Returns the index of the entry just added, which is the count minus one after the add.
	 */
	public int appendEntry(Modifier entry)
	{
		CollectionUtils.ListUtil.add(items, entry);
		return getCount()-1;
	}

	int addEntry(int transformType, int value)
	{
		Modifier entry = new Modifier(transformType,value);

		CollectionUtils.ListUtil.add(items, entry);
		return getCount()-1;
	}	

	public Modifier getEntry(int token)
	{
		return (Modifier)items.get(token);
	}

	/**
	 * With applyAll, entries are applied in list order, each step receiving the Color returned by
	 * the previous one, so order matters. Values are scaled to a fraction: divided by 100000, or
	 * by 60000 for types 14 and 16, so 50000 becomes 0.5, and 30000 under type 14 is also 0.5.
	 * Types 23 to 27 take no value, and unknown types are skipped.
	 */
	Color applyTo(Color textStyle, boolean applyAll)
	{
		if( applyAll )
		{
			for( int i = 0; i < getCount(); i++ )
			{
				Modifier t = getEntry(i);
	
				switch( t.type )
				{
					case 0:
						textStyle = TransformOps.applyType0(textStyle,(double)t.value/100000);
						break;
					case 1:
						textStyle = TransformOps.applyType1(textStyle,(double)t.value/100000);
						break;
					case 2:
						textStyle = TransformOps.applyType2(textStyle,(double)t.value/100000);
						break;
					case 3:
						textStyle = TransformOps.applyType3(textStyle,(double)t.value/100000);
						break;
					case 4:
						textStyle = TransformOps.applyType4(textStyle,(double)t.value/100000);
						break;
					case 5:
						textStyle = TransformOps.applyType5(textStyle,(double)t.value/100000);
						break;
					case 6:
						textStyle = TransformOps.applyType6(textStyle,(double)t.value/100000);
						break;
					case 7:
						textStyle = TransformOps.applyType7(textStyle,(double)t.value/100000);
						break;
					case 8:
						textStyle = TransformOps.applyType8(textStyle,(double)t.value/100000);
						break;
					case 9:
						textStyle = TransformOps.applyType9(textStyle,(double)t.value/100000);
						break;
					case 10:
						textStyle = TransformOps.applyType10(textStyle,(double)t.value/100000);
						break;
					case 11:
						textStyle = TransformOps.applyType11(textStyle,(double)t.value/100000);
						break;
					case 12:
						textStyle = TransformOps.applyType12(textStyle,(double)t.value/100000);
						break;
					case 13:
						textStyle = TransformOps.applyType13(textStyle,(double)t.value/100000);
						break;
					case 14:
						textStyle = TransformOps.applyType14(textStyle,(double)t.value/60000);
						break;
					case 15:
						textStyle = TransformOps.applyType15(textStyle,(double)t.value/100000);
						break;
					case 16:
						textStyle = TransformOps.applyType16(textStyle,(double)t.value/60000);
						break;
					case 17:
						textStyle = TransformOps.applyType17(textStyle,(double)t.value/100000);
						break;
					case 18:
						textStyle = TransformOps.applyType18(textStyle,(double)t.value/100000);
						break;
					case 19:
						textStyle = TransformOps.applyType19(textStyle,(double)t.value/100000);
						break;
					case 20:
						textStyle = TransformOps.applyType20(textStyle,(double)t.value/100000);
						break;
					case 21:
						textStyle = TransformOps.applyType21(textStyle,(double)t.value/100000);
						break;
					case 22:
						textStyle = TransformOps.applyType22(textStyle,(double)t.value/100000);
						break;
					case 23:
						textStyle = TransformOps.applyType23(textStyle);
						break;
					case 24:
						textStyle = TransformOps.applyType24(textStyle);
						break;
					case 25:
						textStyle = TransformOps.applyType25(textStyle);
						break;
					case 26:
						textStyle = TransformOps.applyType26(textStyle);
						break;
					case 27:
						textStyle = TransformOps.applyType27(textStyle);
						break;
					default:
						break;
				}
			}		
	
			return textStyle;
		}

		else
		{
			// Without applyAll, only the first type 0 entry is used, reading 0 when none exists,
			// scaled by 100000.
			return TransformOps.applyBaseValue(textStyle,(double)getValueOr(0,0)/100000);
		}

	}

	/**
	 * For each entry of other, overwrites the value of the first entry here with the same type, or
	 * appends a new entry when none has it; entries here of other types are left as they are.
	 */
	void mergeFrom(TransformList other)
	{
		for( int i = 0; i < other.getCount(); i++ )
		{
			Modifier se = other.getEntry(i);
			boolean    found = false;

			for( Iterator it = iterator(); it.hasNext(); )
			{
				Modifier ae = (Modifier)it.next();

				if( ae.type == se.type )
				{
					ae.value = se.value;
					found = true;
					break;
				}
			}

			if( !found )
			{
				addEntry(se.type,se.value);
			}
		}
	}

	/**
	 * Returns the first entry with that type, or null when none has it.
	 */
	Modifier findEntry(int transformType)
	{
		for( int i = 0; i < getCount(); i++ )
		{
			if( getEntry(i).type == transformType )
			{
				return getEntry(i);
			}
		}

		return null;
	}

	/**
	 * Updates only the first entry of that type, and adds one at the end when the type is absent.
	 */
	void setEntryValue(int transformType, int newValue)
	{
		for( int i = 0; i < getCount(); i++ )
		{
			if( getEntry(i).type == transformType )
			{
				getEntry(i).value = newValue;
				return;
			}
		}

		CollectionUtils.ListUtil.add(items, new Modifier(transformType,newValue));
	}

	/**
	 * New entries are appended even when the type already exists here, so duplicates can arise,
	 * and by-type lookups then see only the first.
	 */
	void appendAll(TransformList other)
	{
		for( int i = 0; i < other.getCount(); i++ )
		{
			Modifier entry = other.getEntry(i);
			addEntry(entry.type,entry.value);
		}
	}

	int getValueOr(int transformType, int defaultValue)
	{
		for( int i = 0; i < getCount(); i++ )
		{
			if( getEntry(i).type == transformType )
			{
				return getEntry(i).value;
			}
		}

		return defaultValue;		
	}

	/**
	 * True on equal counts when each entry's value equals other's first value of the same type,
	 * reading 0 for a type other lacks. List order is not compared, so [type 1 = 5, type 2 = 7]
	 * matches [type 2 = 7, type 1 = 5].
	 */
	boolean sameAs(TransformList other)
	{
		if( getCount() == other.getCount() )
		{
			for( int i = 0; i < getCount(); i++ )
			{
				Modifier e = getEntry(i);

				if( e.value != other.getValueOr(e.type,0) )
					return false;
			}

			return true;
		}

		else
			return false;
	}

	/**
	 * Removes only the first entry of that type, and does nothing when none matches.
	 */
	void removeEntry(int transformType)
	{
		for( int i = 0; i < getCount(); i++ )
		{
			if( getEntry(i).type == transformType )
			{
				items.remove(i);
				return;
			}
		}
	}

	@Override
	public Object get(int n)
	{
		return getEntry(n);
	}
}
