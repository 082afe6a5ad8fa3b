package app.image.codec;

import app.chart.ImageTypes;
import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * An image XObject: a JPEG keeps its bytes (DCTDecode); any other image is written as 8-bit RGB
 * samples, Flate compressed.
 */
public class ImageXObject extends XObject {
    private final ImageBase form;
    private final long hints;

    public ImageXObject(PdfDocument document, ImageBase form, long hints) {
        super(document);
        this.form = form;
        this.hints = hints;
    }

    private boolean isJpeg() {
        return form.isRaw() && ImageTypes.detectType(form.getData()) == 5;
    }

    /** The image dictionary entries. */
    public void writeDictionary(DictionaryWriter props) {
        props.put("/Type", "/XObject");
        props.put("/Subtype", "/Image");
        props.put("/Width", String.valueOf(form.getWidth()));
        props.put("/Height", String.valueOf(form.getHeight()));
        props.put("/ColorSpace", form.getColorSpace().getName());
        props.put("/BitsPerComponent", String.valueOf(form.getBitsPerComponent()));
        props.put("/Filter", isJpeg() ? "/DCTDecode" : "/FlateDecode");
        if (form.isInterpolated()) {
            props.put("/Interpolate", "true");
        }
    }

    /** Writes the image inline (BI ... ID ... EI) as hex-coded RGB samples. */
    public static void writeRaw(PathTarget target, ImageBase form) {
        target.writeOperator("BI /W " + form.getWidth() + " /H " + form.getHeight() + " /CS /RGB /BPC 8 /F /AHx ID");
        StringBuilder hex = new StringBuilder();
        for (byte b : form.getSamples()) {
            hex.append(Character.forDigit(b >> 4 & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        target.writeOperator(hex.append('>').toString());
        target.writeOperator("EI");
    }
}
