/*
 * Keeps three optional chart format parts, a Frame, a Font and a ShapeFactory3, each built lazily
 * against the shared Workbook2 and this owner. The plain getters may return null, while the
 * creating accessors build the part on first use and return that same instance afterwards.
 */
package app.chart;

public class ChartFormats
{
    private Workbook2 context;
    
    private Frame clientHandler;
    private Font serverHandler;
    private ShapeFactory3 sessionHandler;
    
    ChartFormats(final Workbook2 context) {
        super();
        this.context = context;
    }
    
    Font getServerHandler() {
        return this.serverHandler;
    }
    
    /**
     * Only parts the other object has already built are carried over, and each is created here
     * first if absent. The Frame and ShapeFactory3 are merged through the id mapper; the Font is
     * copied.
     */
    void merge(final ChartFormats session, final ResourceIdMapper readContext) {
        if (session.clientHandler != null) {
            this.clientHandler().merge(session.clientHandler, readContext);
        }
        if (session.serverHandler != null) {
            this.serverHandler().copyFrom(session.serverHandler);
        }
        if (session.sessionHandler != null) {
            this.getSessionHandler().merge(session.sessionHandler, readContext);
        }
    }
    
    Frame getClientHandler() {
        return this.clientHandler;
    }
    
    ShapeFactory3 getSessionHandler() {
        if (this.sessionHandler == null) {
            // The 9 is passed unchanged to the ShapeFactory3 constructor.
            this.sessionHandler = new ShapeFactory3(this.context, this, 9);
        }
        return this.sessionHandler;
    }
    
    public Frame clientHandler() {
        if (this.clientHandler == null) {
            this.clientHandler = new Frame(this.context, this);
        }
        return this.clientHandler;
    }
    
    public Font serverHandler() {
        if (this.serverHandler == null) {
            this.serverHandler = new Font(this.context, this);
        }
        return this.serverHandler;
    }
}
