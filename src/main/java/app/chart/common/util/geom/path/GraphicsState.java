package app.chart.common.util.geom.path;

/**
 * The token a canvas hands out when it saves its drawing state, and takes back to restore it;
 * it is compared by identity.
 */
public class GraphicsState {
}
