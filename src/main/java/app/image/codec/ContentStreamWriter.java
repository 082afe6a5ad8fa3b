package app.image.codec;

import app.chart.Color;
import app.core.common.ArrayUtil;
import app.chart.common.util.MathUtil;
import app.core.common.StringUtil;
import app.core.common.TypeUtil;
import app.core.common.drawing.Bitmap;
import app.image.codec.Brush;
import app.chart.common.util.geom.ClipPainter;
import app.core.common.drawing.ImageBrush;
import app.chart.common.util.geom.Point;
import app.chart.core.graphics.ColorGrid;
import app.chart.core.common.geom.Size;
import app.chart.common.util.geom.Size2;
import app.chart.compat.system.drawing.drawing2d.AffineTransform;
import app.chart.canvas.core.shape.impl.GradientBrush;
import app.chart.common.util.io.BufferedByteStream;
import lombok.SneakyThrows;

/**
 * Writes drawing operators into a PDF content stream.
 */
public class ContentStreamWriter
{
    /**
     * Base patterns are in pen widths; getDashArray copies them before scaling, so these shared
     * arrays are never changed.
     */
    private static float[] EMPTY_DASH = new float[0];
    private static float[] DASH_SHORT = new float[]{3.0f, 1.0f};
    private static float[] DOT_DASH = new float[]{1.0f, 1.0f};
    private static float[] DASH_LONG = new float[]{3.0f, 1.0f, 1.0f, 1.0f};
    private static float[] DASH_LONG_DOUBLE = 
                    new float[]{3.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    
    private PdfDocument m_doc;
    private XObjectRegistry m_xobjects;
    private PageResources m_content;
    private GraphicsStateWriter m_fStateWriter;
    private PathTarget m_writer;
    
    /**
     * Main constructor.
     * 
     * @param doc PdfDocument to write changes to.
     * @param xobjects Registry with internal pdf objects for caching.
     * @param content Resources the drawn objects are added to.
     * @param fStateWriter Writer of graphics state operators.
     * @param writer Target the operators are written to.
     */
    public ContentStreamWriter(
            PdfDocument doc, 
            XObjectRegistry xobjects,
            PageResources content, 
            GraphicsStateWriter fStateWriter,
            PathTarget writer)
    {
        m_doc = doc;
        m_xobjects = xobjects;
        m_content = content;
        m_fStateWriter = fStateWriter;
        m_writer = writer;
    }
    
    /**
     * Bleeds color transparency. This method assumes that color has alpha to
     * bleed.
     * 
     * @param fore Used as foreground color.
     * @param back Used as background color.
     * @return Bled color.
     */
    public static Color blendColor(Color fore, Color back) 
    {
        //    Rectify the color a bit.
        double backmul = ((double)(fore.getAlpha()&0xFF)) / 255.0;
        // Foreground alpha is the foreground weight; for example, red 200 at alpha 128 over red
        // 255 gives 200 * 0.502 + 255 * 0.498, which rounds to 227.
        double forectr = 1.0 - backmul;
                
        // Alpha is set to 255, so the result is always fully opaque.
        return Color.create(
            255,
            (int)MathUtil.round(((double)(fore.getRed() & 
            	0xFF)) * backmul 
                + ((double)(back.getRed()& 0xFF)) * forectr),
            (int)MathUtil.round(((double)(fore.getGreen() & 0xFF)) 
            		* backmul + ((double)(back.getGreen()& 0xFF)) * forectr),
            (int)MathUtil.round(((double)(fore.getBlue() & 0xFF)) 
            		* backmul + ((double)(back.getBlue() & 0xFF)) * forectr));
    }
    /**
     * Scales the array in place. A pen width below 1 counts as 1; without half, {3, 1} at width 2
     * becomes {6, 2}. With half, entries selected by SizeMatcher gain one unit before scaling and
     * the rest lose one.
     */
    private static void scaleDashes(RunStyle pen, float[] dashes, boolean half)
    {
        float pensize = Math.max(pen.fontSize, 1);
        for( int i = 0; i< dashes.length; i++ )
        {
            if(SizeMatcher.matches((long) i))
            {
                float add = (half)? 1: 0;
                dashes[i] = (dashes[i] + add)*pensize;
            }
            else
            {
                float red = (half)? 1: 0;
                dashes[i] = (dashes[i]- red)*pensize;                
            }                
        }        
    }
    
    /**
     * Returns an array of dash lengths.
     * @param pen The RunStyle.
     * @param half True to lengthen dashes and shorten gaps by one unit before scaling.
     * @return An array of dash values.
     */
    @SneakyThrows
    public static float[] getDashArray(RunStyle pen, boolean half) 
    {
        float[] dashes;
        
        // Style 0 gives an empty array and style 5 uses the pen's own dashes; any other value
        // throws a checked Exception, which SneakyThrows lets through undeclared.
        switch (pen.lineStyle)
        {
            case 0:
                dashes = ContentStreamWriter.EMPTY_DASH;
                break;
            case 1:
                dashes = ContentStreamWriter.DASH_SHORT;
                break;
            case 2:
                dashes = ContentStreamWriter.DOT_DASH;
                break;
            case 3:
                dashes = ContentStreamWriter.DASH_LONG;
                break;
            case 4:
                dashes = ContentStreamWriter.DASH_LONG_DOUBLE;
                break;
            case 5:
                dashes = pen.getDashes();
                break;
            default:
                throw new Exception("Unknown dash style.");
        }
        // Copying keeps scaleDashes from changing the shared constants or the pen's own array.
        float[] out = TypeUtil.as(
            ArrayUtil.copy(dashes),
            float[].class);
            
        scaleDashes(pen, out, half);
        return out;
    }

    /**
     * red 1 gives 2 and red 2 gives 1; any other red lets green decide the same way, and anything
     * else gives 0.
     */
    private static int getLineCapStyle(RunStyle pen) 
    {
        int retval;
        switch (pen.red) 
        {
            case 1:
                retval = 2;
                break;
            case 2:
                retval = 1;
                break;
            default:
                switch (pen.green) 
                {
                    case 2:
                        retval = 1;
                        break;
                    case 1:
                        retval = 2;
                        break;
                    default:
                        retval = 0;
                        break;
                }
        }
        return retval;
    }

    /**
     * kerning 2 gives 1 and kerning 1 gives 2, anything else 0; applyStroke also sets a miter
     * limit for kerning 3.
     */
    private static int getLineJoinStyle(RunStyle pen) 
    {
        int retval;
        switch (pen.kerning) 
        {
            case 2:
                retval = 1;
                break;
            case 1:
                retval = 2;
                break;
            default:
                retval = 0;
        }
        return retval;
    }

    
    
    /**
     * Returns 1 only when blue is 2.
     */
    private static int getStrokeAdjust(RunStyle pen) 
    {
        return (pen.blue != 2) ? 0 : 1;
    }


    
    /**
     * Draws image form to the coordinates taken.
     * 
     * @param form Image form that needs to be drawn.
     * @param position Position of the image.
     * @param size Size that needs to be assigned to bitmap.
     */
    public void drawForm(ImageBase form, Point position, Size2 size)
    {
        //    Save current state went rendering a form.
        m_fStateWriter.saveState(m_writer);
        //    Set new CTM
        AffineTransform matrix = new AffineTransform(
            size.getWidth(), 
            0,
            0,
            -size.getHeight(),
            position.getX(), 
            position.getY() + size.getHeight());
        //    Set new CTM                         
        m_fStateWriter.setTransform(matrix, m_writer);        
        // Raw forms with a non-default color space are written inline and never registered; the
        // others are registered so the name used by Do resolves. The save and restore around this
        // keep the CTM change local.
        if(form.isRaw() && 
            form.getColorSpace() != ColorSpace.getDefault())
        {
            //    Draw form only as a raw image.
            ImageXObject.writeRaw(m_writer, form);
        }
        else
        {
            //    Create new bitmap object to the resources.
            ImageXObject image = m_xobjects.getImage(form);
            // The image must be in the resources before Do names it.
            m_content.add(image);
            m_writer.writeOperator("/" + image.getName() + " Do");
        }            
        //    Restore CTM
        m_fStateWriter.restoreState(m_writer);
    }    
    
    /**
     * Draws image form to the coordinates taken.
     * 
     * @param form Image form that needs to be drawn.
     * @param position Position of the image.
     * @param size Size that needs to be assigned to bitmap.
     * @param hints Hints to use while drawing.
     */
    public void drawFormAt(ImageBase form, Point position, Size2 size, long hints)
    {
        //    Save current state went rendering a form.
        m_fStateWriter.saveState(m_writer);
        //    Set new CTM
        AffineTransform matrix = new AffineTransform(
            size.getWidth(), 
            0,
            0,
            -size.getHeight(),
            position.getX(), 
            position.getY() + size.getHeight());
        
        //    Set new CTM
        m_fStateWriter.setTransform(matrix, m_writer);
        if(form.isRaw()&& 
        		form.getColorSpace() != ColorSpace.getDefault())
        {
            //    Draw form only as a raw image.
            ImageXObject.writeRaw(m_writer, form);
        }
        else
        {
            //    Create new bitmap object to the resources.
            ImageXObject image = m_xobjects.getImage(form, hints);
            m_content.add(image);
            m_writer.writeOperator("/" + image.getName() + " Do");
        }            
        //    Restore CTM
        m_fStateWriter.restoreState(m_writer);
    }    

    /**
     * Draws the form into the content stream.
     *
     * @param xobj Object to render
     * @param position Position of the bitmap
     * @param size Size that needs to be assigned to bitmap
     */
    public void drawXObject(XObject xobj, Point position, Size2 size) 
    {
        m_fStateWriter.saveState(m_writer);
        AffineTransform matrix;
        
        // Form appearances get the identity matrix and ignore position and size. Other objects map
        // the unit square flipped: position (10,20) with size 100x50 sends (0,0) to (10,70) and
        // (0,1) to (10,20).
        if (xobj instanceof FormAppearance) 
            matrix = new AffineTransform(1, 0, 0, 1, 0, 0);
        else 
            matrix = new AffineTransform(
                size.getWidth(), 
                0,
                0,
                -size.getHeight(),
                position.getX(), 
                position.getY() + size.getHeight());
        
        m_fStateWriter.setTransform(matrix, m_writer);            
        
        m_content.add(xobj);
        m_writer.writeOperator("/" + xobj.getName() + " Do");
        // Pairs with the save above, so the matrix does not outlive this call.
        m_fStateWriter.restoreState(m_writer);
    }

    public void applyStroke(RunStyle style)
    {
        // Never changes, so the color or pattern is always set for stroking.
        boolean isClipping = true;
        //    Start state when writing.
        if(style.fontType == 0)
        {
            //    Set solid color fill.
            Color foreColor = style.fontSource;
                                    
            // When opaque output is required, a translucent color is blended over opaque white
            // instead of keeping its alpha.
            Color toWrite = (
                    (m_doc.getOptions().isOpaqueRequired())&&
                    (((foreColor.getAlpha()&0xFF)<0xFF))) ? 
                            ContentStreamWriter.blendColor(
                            foreColor, 
                            Color.create(0xff, 0xff, 0xff, 0xff)) : foreColor;
            
            m_fStateWriter.setColor(
                toWrite, isClipping, m_writer);            
        }
        else
        {
            //    Set painter that should be used to draw colored line.
            drawShape(style.shape, isClipping);
        }
        
        //    Set line width
        m_fStateWriter.setLineWidth(
                (style.fontSize < 0)? 
            0: style.fontSize, 
            m_writer);
            
        //    Set line cap style            
        int lineCap = ContentStreamWriter.getLineCapStyle(style);
          
        m_fStateWriter.setLineCap(lineCap, m_writer);
        
        //    Set line join style
        int lineJoin = ContentStreamWriter.getLineJoinStyle(style);
          
        m_fStateWriter.setLineJoin(lineJoin, m_writer);
        
        //    Check whether there's a need to include mitter limit.
        if( style.kerning == 3)
            m_fStateWriter.setMiterLimit(style.scale, m_writer);
                            
        // Stays 0 unless the line is dashed and the cap style was 0.
        int strokeAdjust = 0;
        // LineDash 
        if(style.lineStyle != 0)
        {
            // For dashed lines with cap 0, the cap is rewritten to the stroke adjust value, which
            // is 1 only when blue is 2.
            if( lineCap == 0 )
                m_fStateWriter.setLineCap(strokeAdjust = ContentStreamWriter.getStrokeAdjust(style), m_writer);
                    
            // The dash array is written only when the pen's own dashes are non-empty, even for
            // styles 1 to 4, whose patterns come from the constants.
            if(style.getDashes() != null && 
            		style.getDashes().length > 0)
            {
                // half is false only when the cap is still 0, so the pattern is then scaled
                // without any unit shift.
                float[] dashes 
                    = getDashArray(
                        style, 
                        !(lineCap == 0 && strokeAdjust == 0));
                    
                m_fStateWriter.setDash(
                    dashes, 
                    style.spacing, 
                    m_writer);
            }
        }
    }
    
    /**
     * The opaque option decides how the source image handles alpha.
     */
    public void drawPathEntry(ColorGrid entryPath, Point position, Size2 size, long hints) 
    {
        drawFormAt(new RasterImageSource(
                entryPath, m_doc.getOptions()
                        .isOpaqueRequired()), position, size, hints);
    }    
        
                                        
    /**
     * A plain brush sets a color. A gradient or image brush registers a pattern and selects it
     * with SCN for stroking or scn for filling. Any other painter writes nothing.
     */
    public void drawShape( 
            ClipPainter painter, 
            boolean stroke) 
    {
        //    Write pdf shading code for this style.
        Brush brush = TypeUtil.as(
            painter,
            Brush.class);
        
        if(brush != null)
        {
            Color color = brush.getColor();
            
            Color toWrite = (m_doc
            		.getOptions().isOpaqueRequired())&& 
                    (((color.getAlpha()&0xFF)<0xFF)) ? 
                            ContentStreamWriter.blendColor(
                            color, 
                            Color.create(0xff, 0xff, 0xff, 0xff)) : color;
                                    
            m_fStateWriter.setColor(
                toWrite, 
                stroke, 
                m_writer);
        }
        else
        {
            ImageBrush imageBrush
                = TypeUtil.as(
                    painter,
                    ImageBrush.class);
            
            GradientBrush path 
                = TypeUtil.as(
                    painter,
                    GradientBrush.class);
            
            if((path != null) || 
            		(imageBrush != null))
            {
                PatternObject image = m_xobjects.getPattern(painter);
                
                m_content.add(image);
                m_fStateWriter.setColorSpace(
                    ColorSpace.getPattern(), 
                    stroke, 
                    m_writer);
                    
                m_writer.writeOperator(
                    StringUtil.asString(new StringBuilder(
                            32).append(
                            '/').append(
                            image.getName()).append(
                                ' ').append(
                            (stroke) ? 
                                    "SCN" : "scn")));
            }
        }
    }


    /**
     * The bitmap is loaded only to read its size and is then disposed. The stream is closed even
     * if loading fails, and a failure then propagates before anything is drawn.
     */
    public void drawPdfBytes(
            byte[] bytes, 
            Point position, 
            Size2 size, 
            long hints) 
    {
        Size ss = null;
        BufferedByteStream iss 
            = new BufferedByteStream(
                bytes);
        try
        {
            Bitmap bmp = Bitmap
            		.load(iss);
            ss = bmp.getSize();
            bmp.dispose();
        }
        finally
        {
            iss.close();
        }
        drawFormAt(new RawImageData(
                bytes, 
                ss), position, size, hints);
    }

}
