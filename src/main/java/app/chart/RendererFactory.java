/*
 * Creates the drawing canvas. create accepts only the type held in apsType and builds a
 * ScaleMapper for the given size and inputs. It attaches a SyncingWrapper pairing the mapper with
 * a DefaultCanvas, refreshes the flow visitor when one is given, and returns the mapper.
 */
package app.chart;

import app.chart.common.util.io.ArchiveInput;
import app.image.codec.FontResolver;

class RendererFactory
{
    /**
     * Set to 2 when the class loads. create throws IllegalArgumentException for any other type.
     */
    public static int apsType;
    
    public static Canvas create(final int type, final int width, final int height, final ChartType chartType, final RenderSettings chartOptions, final ArchiveInput archiveInput, final FlowVisitor flowVisitor, final FontResolver fontResolver) {
        if (type != RendererFactory.apsType) {
            throw new IllegalArgumentException("Only ApsGraphcis supported.");
        }
        final ScaleMapper scaleMapper = new ScaleMapper(width, height, chartType, chartOptions, archiveInput, flowVisitor, fontResolver);
        scaleMapper.setSyncWrapper(new SyncingWrapper(scaleMapper, createDefaultHandler()));
        // The host (a layout box or shape node) paints itself once the canvas is complete.
        if (flowVisitor != null) {
            flowVisitor.refresh();
        }
        return scaleMapper;
    }
    
    public static Canvas2 createDefaultHandler() {
        return new DefaultCanvas();
    }
    
    static {
        RendererFactory.apsType = 2;
    }
}
