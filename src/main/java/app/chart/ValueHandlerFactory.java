package app.chart;

/**
 * Creates value records based on a cell value's data type.
 */
class ValueHandlerFactory extends app.chart.RecordBase
{	
	private static ValueHandlerFactory instance;
	private static Object LOCK = new Object();
	
	private ValueHandlerFactory()
	{}
	
	static ValueHandlerFactory getInstance()
	{
		// The instance is created on the first call; the second check inside the lock keeps two
		// threads from both creating it.
		if (instance == null)
		{
			synchronized(LOCK)
			{
				if (instance == null)
					instance = new ValueHandlerFactory();
			}
		}
		return instance;
	}

	/**
	 * Creates the record for a cell value based on its data type.
	 * @param cell The cell value to be written.
	 * @return The value record.
	 */		
	app.chart.RecordBase createHandler(CellValue cell)
	{
		Object dataValue = cell.value;
		
		app.chart.RecordBase val;
			
		// get the base value type and create a new one
		if (dataValue instanceof Double || dataValue instanceof Integer || dataValue instanceof Long)
			val = new NumericValueBlock(cell);
		else if (dataValue instanceof String)
			val = new NameRecord5(cell);
		else if (dataValue instanceof Boolean)
			val = new BooleanRecord(cell);
		else if (dataValue instanceof CalendarDate)
			val = new DataRangeRecord(cell);
		else if (dataValue == null)
			val = new ProtectionRecord(cell);
		else
			val = new ErrorItemRecord(cell);

		return val;
	}
}
