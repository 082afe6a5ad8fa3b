package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.chart.core.graphics.ColorGrid;
import app.core.common.drawing.Bitmap;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.List;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the page-output back-end: streams rendered pages as one TIFF file, a TIFF page a
 * document page (through the JDK's TIFF writer). Each page is drawn by the renderer's
 * renderToOutput with the options given.
 */
class PageStreamer {

    /** Streams the one page of the index. */
    void stream(ArchiveInput stream, OutputOptions options, int pageIndex, DocumentRenderer renderer) {
        write(stream, options, pageIndex, pageIndex + 1, renderer);
    }

    /** Streams the pages from the start page on, at most the options' page count. */
    void streamAll(ArchiveInput stream, OutputOptions options, List pageItems, DocumentRenderer renderer) {
        int from = Math.max(0, options.getStartPage());
        long to = Math.min((long) pageItems.size(), (long) from + Math.max(0, options.getPageCount()));
        write(stream, options, from, (int) to, renderer);
    }

    private static void write(ArchiveInput stream, OutputOptions options, int from, int to, DocumentRenderer renderer) {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("tiff");
        ImageWriter writer = writers.next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream.getOutputStream())) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int i = from; i < to; i++) {
                Bitmap page = renderer.renderToOutput(i, options);
                if (page == null) {
                    continue;
                }
                writer.writeToSequence(new IIOImage(toImage(page), null, null), null);
                page.dispose();
            }
            writer.endWriteSequence();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            writer.dispose();
        }
    }

    private static BufferedImage toImage(Bitmap page) {
        ColorGrid grid = page instanceof ColorGrid ? (ColorGrid) page : new ColorGrid(page);
        BufferedImage image = new BufferedImage(grid.getWidth(), grid.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < grid.getHeight(); y++) {
            for (int x = 0; x < grid.getWidth(); x++) {
                image.setRGB(x, y, grid.getColor(x, y).toArgb());
            }
        }
        return image;
    }
}
