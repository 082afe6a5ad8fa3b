/*
 * Writes a go-to action as a PDF object dictionary whose /D entry is the destination a subclass
 * supplies and whose /S entry is /GoTo.
 */
package app.image.codec;

public abstract class GoToAction extends PdfObject {
	public GoToAction(PdfDocument document) {
		super(document);
	}

	public abstract String getDestination();
	
	@Override
	public void writeAction(PdfObjectWriter writer) {
		writer.beginObject(this);
		writer.beginDictionary();
		writer.writeEntry("/D", getDestination());
		writer.writeEntry("/S", "/GoTo");
		writer.endDictionary();
		writer.endObject();
	}
}
