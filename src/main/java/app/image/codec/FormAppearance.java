/*
 * Writes a PDF form XObject whose bounding box is derived from an image shape's position and size.
 * Render callbacks wrap each item in a saved graphics state holding its transform and clip
 * (processEvent, then endEvent). Text goes to TextContentWriter, images and fill or stroke setup
 * go to ContentStreamWriter, and path geometry goes to PathWriter. A path is painted in steps:
 * setCurrentOperation records the shape, setFormState and the segment handlers emit geometry, and
 * finishOperation appends the PDF painting operator. All writers share one PageResources, which
 * writeStreamDictionary emits as the form's /Resources.
 */
package app.image.codec;

import app.chart.common.util.BuilderStrings;
import app.chart.common.util.io.BufferedByteStream;
import app.core.common.drawing.Bitmap;
import app.image.codec.Brush;
import app.chart.core.graphics.ColorGrid;
import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.Size2;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import c.b.a.ac.util.Log;

public class FormAppearance extends PdfStreamObject {

	private GraphicsStateWriter graphicsProcessor;
	private TextContentWriter textHandler;
	private ContentStreamWriter imageHandler;
	private PageResources contentWriter;
	private Point pageSize;
	private Size2 padding;
	private PathWriter eventHandler;
	/**
	 * Set by setCurrentOperation and read by buildOperatorString, so finishOperation needs a prior
	 * setCurrentOperation call.
	 */
	private PathShape pendingOperation;
	/**
	 * Current path batch; it is cleared after each painting operator so the next batch does not
	 * get a closing h.
	 */
	private PathBatch formState;

	public FormAppearance(ImageShape imageShape, PdfDocument page) {
		super(page);
		pageSize = new Point(imageShape.getPosition().getX(), imageShape.getPosition().getY());
		padding = new Size2(imageShape.getSize().getWidth(), imageShape.getSize().getHeight());
		eventHandler = new PathWriter(null, this);

		// One resource set is shared by every writer built below, so the shadings, fonts and
		// images they use all land in this form's /Resources.
		contentWriter = new PageResources();
		graphicsProcessor = new GraphicsStateWriter(page, contentWriter);
		graphicsProcessor.getState().setDefault(page.getSettings().getRendering().getDefaults().getValue());
		page.register(graphicsProcessor);
		textHandler = new TextContentWriter(document, document.getResources(), contentWriter, graphicsProcessor, this);
		PdfDocument pdfPage = document;
		imageHandler = new ContentStreamWriter(pdfPage, pdfPage.getResources(), contentWriter, this.graphicsProcessor, this);
	}

	private void processEvent(RenderItem event) {
		// Nothing is pushed unless needsState holds; endEvent makes the same check, so each save
		// is matched by one restore.
		if (BaseTokenList.needsState(event)) {
			graphicsProcessor.saveState(this);
			if (BaseTokenList.hasTransform(event)) {
				graphicsProcessor.applyTransform(event.getTransform(), this);
			}
			if (BaseTokenList.hasClip(event)) {
				if (BaseTokenList.hasTransform(event.getClip())) {
					graphicsProcessor.applyTransform(event.getClip().getTransform(), this);
				}
				graphicsProcessor.applyClip(event.getClip(), this);
				if (BaseTokenList.hasTransform(event.getClip())) {
					// undo the clip's own transform after clipping
					AffineTransform tr = event.getClip().getTransform().copy();
					// The copy is inverted rather than the clip's own transform, so the clip keeps
					// its matrix, and the inverse cancels it so later drawing sees only the event
					// transform.
					tr.invert();
					graphicsProcessor.applyMatrix(tr, this);
				}
			}
		}
	}

	private void endEvent(RenderItem event) {
		if (BaseTokenList.needsState(event)) {
			graphicsProcessor.restoreState(this);
		}
	}

	private boolean isDrawable(PathShape shape) {
		if(shape.getFill() == null)
        {
            return false;
        } else {
        	// With isIgnoreEmptyBrushes on, a Brush fill with zero color stops counts as not
        	// drawable; any other non-null fill is drawable.
        	return !document.getConfiguration().isIgnoreEmptyBrushes() || !(shape.getFill() instanceof Brush) || ((Brush) shape.getFill()).getColorStops().size() != 0;
        }
	}

	private String buildOperatorString() {
		StringBuilder sb = new StringBuilder();
		// Precondition: the pending shape has a fill, a stroke or both.
		assert pendingOperation.getFill() != null || pendingOperation.getStroke() != null;
		boolean drawable = isDrawable(pendingOperation);
		if (drawable && pendingOperation.getStroke() != null) {
			// B fills with nonzero winding and strokes; b first closes the path and is used when
			// the current batch is closed. A winding rule of 0 adds *, giving B* or b*.
			sb.append(isFormStateActive() ? "b" : "B");
			if (pendingOperation.getWindingRule() == 0) {
				sb.append("*");
			}
		} else if (drawable) {
			if (!(pendingOperation.getFill() instanceof ShadingPaint)) {
				sb.append("f");
				if (pendingOperation.getWindingRule() == 0) {
					sb.append("*");
				}
			} else {
				// A shading fill is not painted with f: the path becomes the clip (W n) and the
				// shading is painted through it with sh, after its resource is added so the name
				// resolves.
				sb.append(" W  n ");
				ShadingResource s = document.getResources().getShading(pendingOperation.getFill());
				contentWriter.addShading(s);
				sb.append((new StringBuilder()).append("/").append(s.getName()).append(" sh ").toString());
			}
		} else if (pendingOperation.getStroke() != null) {
			// Stroke only: s closes the path before stroking, S does not.
			sb.append(isFormStateActive() ? "s" : "S");
		}
		return BuilderStrings.asString(sb);
	}

	private boolean isFormStateActive() {
		return formState != null && formState.isClosed();
	}

	public void handleStyle(SegmentList styleSegments) {
		eventHandler.writeSegments(styleSegments);
	}

	public void handleEvent(ShapeGroup event) {
		processEvent(event);
	}

	public void handleRender(TextRun text) {
		processEvent(text);
		textHandler.drawText(text);
		endEvent(text);
	}

	@Override
	public void addProperties(DictionaryWriter props) {
		super.addProperties(props);
	}

	public void drawImage(ImageShape imageShape) {
		assert imageShape != null;
		// Type 0 draws nothing.
		if (imageShape.getImageType() == 0) {
			return;
		}
		try {
			/**
			 * Bisogna prima controllare se l'immagine è già stata scritta nel documento.
			 * Si prende prima il resolver immagine e si controlla se contiene l'immagine.
			 */
			PdfStreamObject xobj = this.document.getResources().findXObject(imageShape.getKey());

			// An image already stored under the same key is reused as an XObject instead of being
			// written again.
			if (xobj != null) {
				imageHandler.drawXObject(xobj, imageShape.getPosition(), imageShape.getSize());
			} else {
				// Type 5 data goes to drawPdfBytes as is; every other type is decoded as a bitmap.
				if (imageShape.getImageType() == 5) {
					imageHandler.drawPdfBytes(imageShape.getData(), imageShape.getPosition(), imageShape.getSize(), imageShape.getKey());

				} else {

					BufferedByteStream stream = new BufferedByteStream(imageShape.getData());
					ColorGrid bufferedImage = (ColorGrid) Bitmap.read(stream);

					// images of these two types are drawn as they are, all others are converted first
					if (bufferedImage.getType() == 2498570 || bufferedImage.getType() == 139273) {
						imageHandler.drawPathEntry(bufferedImage, imageShape.getPosition(), imageShape.getSize(), imageShape.getKey());

					} else {
						ColorGrid dst = ByteReader.convert(bufferedImage);
						imageHandler.drawPathEntry(dst, imageShape.getPosition(), imageShape.getSize(), imageShape.getKey());

					}
				}
			}

		} catch (Exception e) {
			// Any failure while decoding or drawing is logged and the image is left out; no
			// exception reaches the caller.
			Log.error(e);
		}
	}

	public void setCurrentOperation(PathShape segment) {
		processEvent(segment);
		// Fill and stroke settings are written before the geometry; the painting operator comes
		// later from finishOperation.
		if (isDrawable(segment)) {
			imageHandler.drawShape(segment.getFill(), false);
		}
		if (segment.getStroke() != null) {
			imageHandler.applyStroke(segment.getStroke());
		}
		pendingOperation = segment;
	}

	public void setFormState(PathBatch segmentGroup) {
		String op;
		// If the previous batch was closed and not yet painted, h closes its subpath before the
		// next one begins.
		if (isFormStateActive()) {
			op = "h";
			appendContent(op);
		}
		eventHandler.beginPath(segmentGroup);
		formState = segmentGroup;
	}

	public void handleLayout(RevisionList measurePoints) {
		eventHandler.writeSegmentList(measurePoints);
	}

	public void handleWidget(LinesEvent transitions) {
		eventHandler.writeLines(transitions);
	}

	public void finishEvent(ShapeGroup event) {
		endEvent(event);
	}

	@Override
	public void writeStreamDictionary(DictionaryWriter props) {
		props.put("/Type", "/XObject");
		props.put("/Subtype", "/Form");
		// The box reaches one size before the position and two sizes after it. Example: position
		// (10,20) and size (4,5) give origin (6,15), width 12 and height 15, so /BBox [6 15 18
		// 30].
		Rect bBox = new Rect(pageSize.getX() - padding.getWidth(), pageSize.getY() - padding.getHeight(), padding.getWidth() + 2.0F * padding.getWidth(),
				padding.getHeight() + 2.0F * padding.getHeight());
		float bounds[] = new float[] { bBox.getMinX(), bBox.getMinY(), bBox.getMaxX(), bBox.getMaxY() };
		StringBuilder sb = new StringBuilder();
		PathFormatter.appendArray(bounds, sb);
		props.put("/BBox", BuilderStrings.asString(sb));
		props.putKey("/Resources");
		props.beginDictionary();
		contentWriter.writeTo(props);
		props.endDictionary();
	}

	public void finishOperation(PathShape operation) {
		// The operator is appended before endEvent restores state, so the paint uses the pushed
		// transform and clip; clearing formState makes isFormStateActive false for the next path.
		appendContent(buildOperatorString());
		formState = null;
		endEvent(operation);
	}

	public void removeFormState(PathBatch segmentGroup) {
		eventHandler.endPath(segmentGroup);
	}

	public PdfDocument getPage() {
		return document;
	}

}
