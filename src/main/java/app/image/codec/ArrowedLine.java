package app.image.codec;

import app.core.common.drawing.drawing2d.CapPath;
import app.core.common.drawing.drawing2d.CustomCap;

/**
 * Keeps its own references to both caps in addition to passing them to CustomCap.
 */
public class ArrowedLine extends CustomCap
{
    private CapPath startCap = null;
    private CapPath endCap = null;
    
    public ArrowedLine(
            CapPath startCap, 
            CapPath endCap)
    {
        // Defaults are offset 0 and opacity 0.0f.
        this(startCap, endCap, 0);
    }
    
    public ArrowedLine(
        CapPath startCap, 
        CapPath endCap, 
        int offset)
    {
        this(
            startCap, 
            endCap,
            offset,
            0.0f);
    }

    public ArrowedLine(
        CapPath startCap, 
        CapPath endCap, 
        int offset,
        float opacity)
    {
        super(
            startCap, 
            endCap,
            offset,
            opacity);
        
            
        // A null cap leaves its field null.
        if( startCap!= null )
            this.startCap = (CapPath)startCap;
        
        if( endCap!= null )
            this.endCap = (CapPath)endCap;        
    }
    
    
    public CapPath getStartCap()
    {
        return this.startCap;
    }    
    
    public CapPath getEndCap()
    {
        return this.endCap;
    }    
    

}
