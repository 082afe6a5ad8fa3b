package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Holds a shape as command bytes plus coordinate handles. Width and height are the reference size
 * the coordinates are measured in; zero or below means that axis is not scaled.
 */
class Region {

    long width = 0;
    long height = 0;
    byte[] commands;
    long[] coords;

    Region(byte[] commands, long[] coords, long X, long Y, byte xType, boolean xIsUnit, boolean yIsUnit) {
        width = X;
        height = Y;
        this.commands = commands;
        this.coords = coords;
    }

    /**
     * Never returns less than 1, so the divisions in buildPath cannot divide by zero.
     */
    long getWidth() {
        if (width <= 0)
            return 1;
        return width;
    }

    long getHeight() {
        if (this.height <= 0)
            return 1;
        return this.height;
    }

    /**
     * Each command takes a fixed number of entries from coords, in order: 1 and 2 take two, 3 and
     * 4 take four, 5 takes six. Other command bytes are ignored and take none. closed[0] reports
     * whether any figure was closed.
     */
    public PathBuilder buildPath(LayerData layer, double[] table, byte[] data, float x0, float y0, float width, float height, boolean[] closed) {
        PathBuilder ret = new PathBuilder();

        // Figure out the scaling, the scale can be different on the x and y axis
        long aW = getWidth();
        long aH = getHeight();
        float sX = 1.0f;
        float sY = 1.0f;
        // The field decides whether to scale; the width parameter is the drawn size. For example,
        // a drawn width of 200 over a reference of 100 gives sX 2.
        if (this.width > 0)
            sX = width / aW;
        if (this.height > 0)
            sY = height / aH;
        float x1 = 0;
        float y1 = 0;
        int cp = 0;
        closed[0] = false;
        // Start reading the commands
        for (byte cmd : commands) {
            switch (cmd) {
                case (byte) 0:
                    // Close, the current point stays where it is
                    ret.closeFigure();
                    closed[0] = true;
                    break;
                case (byte) 1:
                    // Starts a new figure at a point relative to the set starting point
                    ret.startFigure();
                    x1 = layer.readFloat(table, data, coords[cp++]) * sX + x0;
                    y1 = layer.readFloat(table, data, coords[cp++]) * sY + y0;
                    break;
                case (byte) 2:
                    // Adds a line
                    float x2 = layer.readFloat(table, data, coords[cp++]) * sX + x0;
                    float y2 = layer.readFloat(table, data, coords[cp++]) * sY + y0;
                    ret.addLine(x1, y1, x2, y2);
                    x1 = x2;
                    y1 = y2;
                    break;
                case (byte) 3:
                    // Adds an elliptical arc
                    float rX = layer.readFloat(table, data, coords[cp++]) * sX;
                    float rY = layer.readFloat(table, data, coords[cp++]) * sY;
                    float startAngle = layer.readMinutes(table, data, coords[cp++]);
                    float swingAngle = layer.readMinutes(table, data, coords[cp++]);

                    // bS below divides by rY, so a zero radius is replaced with half a unit.
                    if (rY == 0)
                        rY = 0.5f;

                    // The four arc entries are already consumed, so skipping keeps coords aligned.
                    // The current point does not move.
                    if (Math.abs(rX) + Math.abs(rY) < 0.005)
                        break;

                    // Scaling an ellipse messes up the start angle and the swing angle, need to adjust for that
                    double sA = startAngle / 180 * Math.PI;
                    float sweep = swingAngle;
                    double ratio = sX / sY;
                    // If we are dealing with a circle or loose approximation we use the preset angles
                    if (ratio < 0.9999 || ratio > 1.0001)
                    {
                        // On the other hand, if this was not a circle we need to fix this
                        double eA = (startAngle + swingAngle) / 180 * Math.PI;
                        // Maps the angle through the unequal scale. With start 45, sX 2 and sY 1,
                        // the angle becomes about 26.57.
                        sA = Math.atan2(Math.sin(sA) * (double) sY, Math.cos(sA) * (double) sX);
                        startAngle = (float) (sA * 180 / Math.PI);
                        // And calculate the swing angle
                        sweep = (float) (Math.atan2(Math.sin(eA) * (double) sY, Math.cos(eA) * (double) sX) * 180 / Math.PI) - startAngle;
                        // Make sure the swing direction is the same
                        // Adjusts wrap around
                        if (swingAngle < 0 && sweep > 0)
                            sweep -= 360.0f;
                        else if (swingAngle > 0 && sweep < 0)
                            sweep += 360.0f;
                    }

                    // Figure out the bounding box
                    double bS = Math.sqrt(1.0 / (Math.cos(sA) * Math.cos(sA) / (double) rX / (double) rX + Math.sin(sA) * Math.sin(sA) / (double) (rY) / (double) (rY)));

                    // The current point lies on the ellipse, so stepping back bS gives the centre.
                    // Subtracting the radius then gives the top-left corner of the bounding box.
                    float sx = (float) (x1 - bS * Math.cos(sA)) - rX;
                    float sy = (float) (y1 - bS * Math.sin(sA)) - rY;

                    // The radii become the size of the bounding box
                    rX *= 2;
                    rY *= 2;

                    // Adds new arc to the path
                    ret.addArc(sx, sy, rX, rY, startAngle, sweep);
                    {
                        // Adjusts position for where the arc ended

                        if (ret.getPointCount() < 2) {
                            x1 = 0;
                            y1 = 0;
                        } else {
                            Point last = ret.getPathPoints()[ret.getPointCount() - 1];

                            x1 = last.getX();
                            y1 = last.getY();
                        }
                    }
                    break;
                case (byte) 4:
                    // Adds a quadratic curve as a cubic bezier curve
                    x2 = layer.readFloat(table, data, coords[cp++]) * sX + x0;
                    y2 = layer.readFloat(table, data, coords[cp++]) * sY + y0;
                    float x3 = layer.readFloat(table, data, coords[cp++]) * sX + x0;
                    float y3 = layer.readFloat(table, data, coords[cp++]) * sY + y0;
                    // Quadratic to cubic: each control point is two thirds of the way toward the
                    // quadratic control point. Start (0,0), control (3,0) and end (3,3) give
                    // controls (2,0) and (3,1).
                    ret.addBezier(x1, y1, x1 + (x2 - x1) * 2f / 3f, y1 + (y2 - y1) * 2f / 3f, x3 + (x2 - x3) * 2f / 3f, y3 + (y2 - y3) * 2f / 3f, x3, y3);
                    x1 = x3;
                    y1 = y3;
                    break;
                case (byte) 5:
                    // Adds a cubic bezier curve
                    x2 = layer.readFloat(table, data, coords[cp++]) * sX + x0;
                    y2 = layer.readFloat(table, data, coords[cp++]) * sY + y0;
                    x3 = layer.readFloat(table, data, coords[cp++]) * sX + x0;
                    y3 = layer.readFloat(table, data, coords[cp++]) * sY + y0;
                    float x4 = layer.readFloat(table, data, coords[cp++]) * sX + x0;
                    float y4 = layer.readFloat(table, data, coords[cp++]) * sY + y0;
                    ret.addBezier(x1, y1, x2, y2, x3, y3, x4, y4);
                    x1 = x4;
                    y1 = y4;
                    break;
            }
        }

        return ret;
    }
}
