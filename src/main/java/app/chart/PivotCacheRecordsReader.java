/*
 * Reads a pivotCacheRecords XML part into row arrays held by the cache's ArrayRecordWriter, which
 * the constructor also installs as the cache's writer. read refreshes the book and sizes the
 * writer from the field count. It then checks the root element and passes each r element to
 * readRecordValues, which fills one value per child element according to its type letter.
 */
package app.chart;

import app.chart.common.util.NumberParser;
import app.chart.common.util.collections.ListUtil;

class PivotCacheRecordsReader {

	PivotCacheRecordsReader(ChartHolder cache) {
		this.cache = cache;
		this.cacheReader = new ArrayRecordWriter(cache);
		this.cache.writer = this.cacheReader;
	}

	private void readRecordValues(XmlReader reader) {

		// Rows are sized to the field count, so children beyond it are ignored and missing ones
		// stay null. An empty r still adds a row of nulls.
		Object[] rowValues = new Object[this.cacheFieldCount];

		// the row array is added as a single element
		ListUtil.append(this.cacheReader.rows, (Object) rowValues);

		if (reader.isEmptyElement()) {
			reader.skip();
			return;
		}

		reader.readStart();

		int fieldIndex = 0;

		while (reader.moveToContent() == XmlReader.START_ELEMENT) {

			if (fieldIndex < this.cacheFieldCount) {
				String value = reader.getAttribute("v", null);
				// The first letter of the child's element name selects the conversion: x gives an
				// index, s the string itself, n a number (DateConstants.zeroValue if the value is
				// not decimal), b a boolean, d a date-time, and m null.
				char typeCode = reader.getText().charAt(0);
				switch (typeCode) {
				case 'x':
					rowValues[fieldIndex] = UnitConverter.parseIndex(value);
					break;
				case 's':
					rowValues[fieldIndex] = value;
					break;
				case 'n':
					if (DoubleFormatter.isDecimalString(value)) {
						rowValues[fieldIndex] = UnitConverter
								.parseNumber(value);
					} else {
						rowValues[fieldIndex] = DateConstants.zeroValue;
					}
					break;
				case 'b':
					rowValues[fieldIndex] = UnitConverter.parseBoolean(value);
					break;
				case 'd':
					rowValues[fieldIndex] = NumberParser.parseDateTime(value);
					break;
				case 'm':
					rowValues[fieldIndex] = (Object) null;
				}
			}
			// The index advances for every child, even past the field count, so each value lands
			// at its child's position.
			fieldIndex++;
			reader.skip();
		}

	}

	private void checkRoot(XmlReader reader) {

		reader.read();

		if (reader.getEventType() != XmlReader.START_ELEMENT
				|| !"pivotCacheRecords".equals(reader.getText())) {
			// This propagates out of read, so a wrong root ends reading with an error.
			throw new IllegalStateException(
					"pivotCacheRecords root element eror");
		}
	}

	void read(XmlReader reader, int recordCount) {

		cache.host.book.refresh();

		// Must be set before reading, since every row array is sized from it.
		this.cacheFieldCount = this.cache.fields.size();

		if (this.cacheReader != null) {
			this.cacheReader.init(recordCount, this.cacheFieldCount);
		}

		try {

			this.checkRoot(reader);

			if (reader.isEmptyElement()) {
				return;
			}

			reader.readStart();

			while (reader.getEventType() != XmlReader.END_ELEMENT) {

				reader.read();

				if ("r".equals(reader.getText()) && reader.getEventType() == XmlReader.START_ELEMENT) {
					readRecordValues(reader);
				} else {
					reader.skip();
				}
			}
		} catch (Exception e) {
			// Any failure inside, including a wrong root, surfaces as this exception with the
			// original as its cause.
			throw new IllegalStateException("pivotCacheRecords read error", e);
		}

	}

	private int cacheFieldCount = 0;

	private ChartHolder cache;
	private ArrayRecordWriter cacheReader;
}
