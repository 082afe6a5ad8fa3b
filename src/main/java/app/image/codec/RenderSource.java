package app.image.codec;

import app.chart.core.io.InputSource;

/**
 * Supplies content, reporting whether any is present.
 */
public abstract class RenderSource{

	/** Returns whether content is available. */
    public abstract boolean hasContent();

    /** Returns the source of the content. */
 
    public abstract InputSource getSource();

}
