package app.image.codec;

import app.core.common.drawing.Bitmap;
import app.chart.core.graphics.ColorGrid;
import app.text.font.FontDefaults;
import app.text.font.FontHandle;
import app.text.font.GlyphSet;
import app.chart.common.util.io.ArchiveInput;
import c.b.a.ac.util.Log;

import java.util.HashMap;

/**
 * Helpers for dash style painters and image writing.
 */
class RenderHelper
{
    /**
     * Maps each dash style 1 to 5 to the code handed to FontHandle; any other style has no entry
     * here.
     */
    private static HashMap codeMap = new HashMap();    
    static {
        codeMap.put(Integer.valueOf(1), new Integer(6));
        codeMap.put(Integer.valueOf(2), new Integer(5));
        codeMap.put(Integer.valueOf(5), new Integer(2));
        codeMap.put(Integer.valueOf(3), new Integer(3));
        codeMap.put(Integer.valueOf(4), new Integer(4));
    }
    
    /** Not allowed from external classes. */
    private RenderHelper() {}
    
    private static int lookup(int dashStyle) 
    {
        // A style with no entry makes get return null, so the unboxing throws
        // NullPointerException.
        return ((Integer)codeMap.get(Integer.valueOf(dashStyle))).intValue();
    }
    
    /**
     * Prepares the bitmap and the stroke state for the given dash style.
     * Always ends with a NullPointerException.
     * 
     * @param b Bitmap to apply changes to.
     * @param cm Archive input.
     * @param dashStyle Dash style.
     * @param treatBlackAsWhite Flag passed on to the stroke state.
     */
    public static Row createPainter(
            Bitmap b,
            ArchiveInput cm,    
            int dashStyle,
            boolean treatBlackAsWhite)
    {
        //    Check required arguments
        assert(b != null);
        assert(cm != null);
        
        //    Dash styles on a bitmap with another pixel format.
        if (( isDashStyle(dashStyle)) && ( b.getPixelFormat() != 
        		196865))
        {
            // This branch casts b, so a dash style on a bitmap of another pixel format requires b
            // to be a ColorGrid, or a ClassCastException follows.
            passThrough((ColorGrid)b);            
        }
        // Runs for every style, not only the dash styles that isDashStyle accepts.
        createStrokeState(dashStyle, treatBlackAsWhite);
        //    No painter is produced.
        throw null;
    }
    
    /**
     * Creates the font handle for the given dash style.
     * Always ends with a NullPointerException.
     * 
     * @param dashStyle Dash style
     * @param treatBlackAsWhite Flag for the stroke state
     */
    private static GlyphSet createStrokeState(int dashStyle, boolean treatBlackAsWhite)
    {
        // lookup runs before the FontHandle is built, so an unmapped dashStyle fails here.
        new FontHandle(
                FontDefaults.defaultInstance, lookup(dashStyle));
        throw null;
    }
    
    /**
     * Returns the source image unchanged.
     * 
     * @param source Source image
     */
    private static ColorGrid passThrough(ColorGrid source) 
    {
        return source;
    }    
    
    /**
     * This method does not throw exceptions to outside.
     *
     * @param b Bitmap to write
     * @param cm Archive input
     * @param quality Quality from 0 to 100
     */
    public static void renderSafely(Bitmap b, ArchiveInput cm, int quality)
    {
        //    Check arguments
        assert(b != null);
        assert(cm != null);
        //    Check that quality lies in specified range
        assert(quality >= 0 && quality <= 100);
        
        // Any Exception from the write is traced and swallowed, so callers cannot tell a failed
        // write from a good one; Errors still propagate.
        try 
        {
            //    Write image to the steam.
            ByteReader.write(b, cm, quality);
        }
        catch (Exception e) 
        {
            //    Just trace exception
            Log.trace(e);
        }
    }
    
    /**
     * Checks that passed constant represents on of dash styles.
     * 
     * @param penStyle Style to check
     * @return True if constant represents one of dash styles.
     */
    private static boolean isDashStyle(int penStyle) 
    {
        boolean retVal = true;
        
        // Only styles 2, 3 and 4 count as dash styles, although lookup also maps 1 and 5.
        if ((penStyle != 2) && (penStyle != 3) 
        		&& (penStyle != 4)) 
        {
            retVal = false;
        }
        return retVal;
    }    
}
