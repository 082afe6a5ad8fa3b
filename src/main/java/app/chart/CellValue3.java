/*
 * Wraps one value with its row and label and a small type code chosen from the value's class by
 * TypeCodes2, which formatValue then uses to turn the value into a numeric string, giving "0" for
 * a null value or any other code.
 */
package app.chart;

import app.chart.common.util.BuilderStrings;
import app.chart.CellRef;

class CellValue3 {
	
	CellValue3() {
		type = 3;
		visible = true;
		isNull = false;
		readOnly = false;
	}
	
	CellValue3(Object value, int row, String label) {
		visible = true;
		isNull = false;
		readOnly = false;
		this.value = value;
		this.row = row;
		this.label = label;
		// A null value returns early with type 3 and isNull set, so formatValue yields "0" and
		// asText yields an empty string.
		if (null == value) {
			type = 3;
			isNull = true;
			return;
		}
		
		isNull = false;
		switch (TypeCodes2.codeOf(value.getClass())) {
		case 3:
			type = 0;
			break;
		
		case 9:
		case 14:
			type = 4;
			break;
		
		case 16:
			type = 1;
			break;
		
		case 18:
			type = 5;
			break;
		
		default:
			break;
		}
	}
	
	String asText() {
		return value == null ? "" : BuilderStrings.toText(value);
	}
	
	String formatValue() {
		String ret = "0";
		
		if (null != value) {
			// type 0 holds a Boolean; types 1 and 4 hold a Double
			if (type == 0) {
				if ((Boolean) value) {
					ret = "1";
				} else {
					ret = "0";
				}
			} else if (type == 1 || type == 4) {
				ret = CellRef.format((Double) value);
			}
		}
		
		return ret;
	}
	
	Object value;
	
	int type;
	
	int row;
	
	String label;
	
	boolean visible;
	
	boolean isNull;
	
	boolean readOnly;
}
