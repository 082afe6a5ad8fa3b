/*
 * Computes one straight connector segment for an element and draws the element's background inside
 * a saved canvas state. createPaint reads the element's sizer: a non-zero offset or extent flags a
 * start or end marker, the extent's value (else the offset's) is the marker type, and size sets
 * how far the ends are moved. The content box picks the shape: vertical when content width is at
 * most size, else horizontal when content height is, else a corner-to-corner diagonal. columnSpan
 * chooses the diagonal and the order the two points are added in. A sizer reporting none gives an
 * empty path, and drawElement then skips the background.
 */
package app.chart;

import app.chart.common.util.geom.Point;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.GraphicsState;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Renderer for a connector element whose inputs all live in inherited members: element, canvas,
 * originX and originY are not declared here. It declares no fields of its own, so every call to
 * createPaint or drawElement reads the element afresh and nothing carries over between calls.
 */
class ElbowConnector extends ElementRenderer {

    /**
     * All four arguments go straight to the base renderer; nothing here checks them, and the
     * members used below (canvas, originX, originY, element) come from that base class.
     */
    ElbowConnector(Canvas canvas, float originX, float originY, PageLayoutOptions data) {
        super(canvas, originX, originY, data);
    }

    /**
     * Builds a path holding at most one straight line and returns it. The order of the tests
     * matters: the vertical test runs first, so a content box whose width and height are both at
     * most size is drawn vertically. An empty path comes back when the sizer is none, or when the
     * diagonal branch meets a columnSpan outside 1 to 4. Every point is measured from
     * element.getContentX and getContentY, while lengths mix bounds and content dimensions, as
     * noted in each branch.
     */
    @Override
    PathBuilder createPaint(Rect bounds) {

        //check whether the connector contains any start marker
        boolean str_flag = false;
        //if the connector has start marker then store the type of marker in marker variable
        int marker_str = 0;

        //check whether the connector contains any end marker
        boolean end_flag = false;

        //if the connector has start marker then check which type of marker is available
        if (element.getSizer().getOffset() != 0) {
            // A non-zero offset marks a start marker, and its value is the marker type unless the
            // extent below overrides it. Example: offset 3 with extent 0 gives marker_str 3 with
            // only str_flag set.
            marker_str = element.getSizer().getOffset();
            str_flag = true;
        }

        //if the connector has end marker then its type replaces the start marker's type
        if (element.getSizer().getExtent() != 0) {
            // Runs after the offset check, so the extent wins when both are non-zero: offset 3
            // with extent 4 gives marker_str 4 with both flags set. It follows that whenever
            // marker_str is non-zero and str_flag is false, the end marker is present and the
            // start marker is not; the flag tests below rely on that.
            marker_str = element.getSizer().getExtent();
            end_flag = true;
        }

        // Created before the none check so the none case still reaches the final return with a
        // valid, empty path rather than null.
        PathBuilder path = new PathBuilder();

        //if the size is none then not draw any connector else draw
        if (!element.getSizer().isNone()) {
            // Placeholders only: each case of the switches below assigns both points before they
            // are used. The diagonal branch returns early instead of drawing when its columnSpan
            // switch finds no match.
            Point start = new Point();
            Point end = new Point();
            //if the width of the element is equal or less than size of the connector then draw the connector vertically
            if (element.getContentWidth() <= element.getSizer().getSize()) {

                //paint the connector with different marker
                switch (marker_str) {
                    // Vertical branch, marker type 5. Every point in the vertical branch sits at x
                    // = contentX + bounds width / 2, so contentX 10 with a bounds width of 6 puts
                    // the line on x 13. Y runs from contentY to contentY + contentHeight, and each
                    // marker case moves both ends by the same amount.
                    case 5: {
                        // Size at most 1 leaves the plain span; the half-size shift applies only
                        // above 1.
                        if (element.getSizer().getSize() <= 1) {
                            start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0);
                            end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()));
                        } else {
                            // Both ends move by size / 2, so the segment keeps its length and is
                            // shifted, not shortened: size 4, contentY 20 and contentHeight 50
                            // give y 22 to 72.
                            start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                            end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()) + (element.getSizer().getSize() / 2));
                        }
                        break;
                    }
                    // Marker type 3. In both size ranges the start-marker-only arm computes the
                    // same points as the both-markers arm, so the shift depends only on whether a
                    // start marker exists.
                    case 3: {
                        if (element.getSizer().getSize() <= 1) {
                            if (str_flag && end_flag) {
                                // Size at most 1: both ends move by size * 5, so size 1 shifts the
                                // whole segment 5 units in y, and size 0 leaves it where it is.
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()) + (element.getSizer().getSize() * 5));
                            } else if (str_flag && !end_flag) {
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()) + (element.getSizer().getSize() * 5));
                            } else {
                                // Reached with a non-zero marker type only when the end marker is
                                // alone, since a type with no start flag must come from the
                                // extent; the full content height is drawn without any shift.
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0);
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()));
                            }
                        } else {
                            if (str_flag && end_flag) {
                                // Size above 1 uses size * 3 / 2 + 1 for both ends: size 4 gives
                                // 7, moving y from contentY to contentY + 7 and from contentY +
                                // contentHeight to 7 beyond it.
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + ((element.getSizer().getSize() * 3) / 2) + 1);
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()) + ((element.getSizer().getSize() * 3) / 2) + 1);
                            } else if (str_flag && !end_flag) {
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + ((element.getSizer().getSize() * 3) / 2) + 1);
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()) + ((element.getSizer().getSize() * 3) / 2) + 1);
                            } else {
                                // An end marker alone again gets the plain, unshifted span when
                                // size is above 1.
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0);
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()));
                            }
                        }
                        break;
                    }
                    // Marker type 4 in the vertical branch repeats marker type 3's arithmetic and
                    // arm structure exactly; the two cases are separate copies, so editing one
                    // does not change the other.
                    case 4: {
                        if (element.getSizer().getSize() <= 1) {
                            if (str_flag && end_flag) {
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()) + (element.getSizer().getSize() * 5));
                            } else if (str_flag && !end_flag) {
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()) + (element.getSizer().getSize() * 5));
                            } else {
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0);
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()));
                            }
                        } else {
                            if (str_flag && end_flag) {
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + ((element.getSizer().getSize() * 3) / 2) + 1);
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()) + ((element.getSizer().getSize() * 3) / 2) + 1);
                            } else if (str_flag && !end_flag) {
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + ((element.getSizer().getSize() * 3) / 2) + 1);
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()) + ((element.getSizer().getSize() * 3) / 2) + 1);
                            } else {
                                start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0);
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()));
                            }
                        }
                        break;
                    }

                    // Every other marker type, including 0 when neither marker is set and types 1
                    // and 2, draws the plain centre column from contentY to contentY +
                    // contentHeight with no shift.
                    default: {
                        start = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0);
                        end = new Point(element.getContentX() + 0 + (bounds.getWidth() / 2), element.getContentY() + 0 + (element.getContentHeight()));
                        break;
                    }

                }

                // columnSpan sets the direction: 1 and 4 add the line in increasing y, and every
                // other value, including values outside 1 to 4, adds it in decreasing y. Swapping
                // changes only the order of the two points, not where they are. The diagonal
                // branch agrees: spans 1 and 4 there also end at a larger y than they start.
                if (element.columnSpan == 1 || element.columnSpan == 4)
                    path.addLine(start, end);
                else
                    path.addLine(end, start);

                // Returning here keeps the horizontal and diagonal code from running for a narrow
                // element, even when it is also short.
                return path;
            }

            //if the height of the connector is now equal or less than size of the connector then draw horizontally
            else if (element.getContentHeight() <= element.getSizer().getSize()) {
                // Horizontal branch, reached only when content width exceeds size and content
                // height does not. Every point sits at y = contentY + bounds height / 2, and x
                // runs from contentX to contentX + bounds width. Unlike the vertical branch,
                // marker cases here may move each end by a different amount.
                switch (marker_str) {
                    case 5: {
                        if (element.getSizer().getSize() <= 1) {
                            start = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight() / 2));
                            end = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight() / 2));
                        } else {
                            start = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight() / 2));
                            // Marker type 5 with size above 1 pulls back only the right end, by
                            // size / 2: contentX 10, bounds width 100 and size 4 give x 10 to 108.
                            // With size at most 1 both ends stay on the plain span.
                            end = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() / 2), element.getContentY() + 0 + (bounds.getHeight() / 2));
                        }

                        break;
                    }
                    case 3: {
                        if (element.getSizer().getSize() <= 1) {
                            if (str_flag && end_flag) {
                                // Size at most 1 with both markers pulls each end inward by size *
                                // 5, so size 1 with contentX 10 and bounds width 100 draws x 15 to
                                // 105.
                                start = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                            } else if (str_flag && !end_flag) {
                                start = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                                // Start marker only: both ends move right by size * 5, so the
                                // segment is shifted rather than shortened, and its right end lies
                                // past contentX + bounds width.
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                            } else {
                                start = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight() / 2));
                                // End marker only: the left end stays at contentX and only the
                                // right end is pulled in, by size * 5.
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                            }
                        } else {
                            if (str_flag && end_flag) {
                                // Size above 1 swaps the factor for size * 3 / 2 + 1: size 4 gives
                                // 7, so contentX 10 and bounds width 100 draw x 17 to 103 with
                                // both markers.
                                start = new Point(element.getContentX() + 0 + ((element.getSizer().getSize() * 3) / 2) + 1, element.getContentY() + 0 + (bounds.getHeight() / 2));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (((element.getSizer().getSize() * 3) / 2) + 1), element.getContentY() + 0 + (bounds.getHeight() / 2));
                            } else if (str_flag && !end_flag) {
                                start = new Point(element.getContentX() + 0 + ((element.getSizer().getSize() * 3) / 2) + 1, element.getContentY() + 0 + (bounds.getHeight() / 2));
                                // Start marker only again moves both ends right by the same
                                // amount, 7 for size 4, giving x 17 to 117 in the example above.
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) + ((element.getSizer().getSize() * 3) / 2) + 1, element.getContentY() + 0 + (bounds.getHeight() / 2));
                            } else {
                                // For marker type 3 with size above 1, an end marker alone moves
                                // neither end; marker type 4 below differs at exactly this arm.
                                start = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight() / 2));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight() / 2));
                            }
                        }

                        break;
                    }
                    // Marker type 4 in the horizontal branch matches marker type 3 in every arm
                    // but one: an end marker alone with size above 1.
                    case 4: {
                        if (element.getSizer().getSize() <= 1) {
                            if (str_flag && end_flag) {
                                start = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                            } else if (str_flag && !end_flag) {
                                start = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                            } else {
                                start = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight() / 2));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight() / 2));
                            }
                        } else {
                            if (str_flag && end_flag) {
                                start = new Point(element.getContentX() + 0 + ((element.getSizer().getSize() * 3) / 2) + 1, element.getContentY() + 0 + (bounds.getHeight() / 2));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (((element.getSizer().getSize() * 3) / 2) + 1),
                                        element.getContentY() + 0 + (bounds.getHeight() / 2));
                            } else if (str_flag && !end_flag) {
                                start = new Point(element.getContentX() + 0 + ((element.getSizer().getSize() * 3) / 2) + 1,
                                        element.getContentY() + 0 + (bounds.getHeight() / 2));
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) + ((element.getSizer().getSize() * 3) / 2) + 1,
                                        element.getContentY() + 0 + (bounds.getHeight() / 2));
                            } else {
                                start = new Point(element.getContentX() + 0,
                                        element.getContentY() + 0 + (bounds.getHeight() / 2));
                                // End marker only with size above 1: unlike marker type 3, the
                                // right end is pulled back by size * 3 / 2 + 1, so size 4 turns x
                                // 10 to 110 into x 10 to 103.
                                end = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (((element.getSizer().getSize() * 3) / 2) + 1),
                                        element.getContentY() + 0 + (bounds.getHeight() / 2));
                            }
                        }
                        break;
                    }
                    default: {
                        // Any marker type other than 3, 4 or 5 draws the full bounds width at half
                        // the bounds height, with no change at either end.
                        start = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight() / 2));
                        end = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight() / 2));
                        //draw the connector horizontally
                        break;
                    }
                }

                // Direction for horizontal lines: columnSpan 1 and 2 add the line in increasing x,
                // and every other value in decreasing x. This matches the diagonal branch, where
                // spans 1 and 2 also end at a larger x than they start.
                if (element.columnSpan == 1 || element.columnSpan == 2)
                    path.addLine(start, end);
                else
                    path.addLine(end, start);

                // Returns in the same way as the vertical branch, so the single addLine at the end
                // of the method is reached only from the diagonal branch.
                return path;
            }
            //otherwise the connector runs between two corners of the bounds
            else {
                // Diagonal branch. Each array is filled by one marker type: coordinate by type 1
                // and the default, coordinate4 by 2, coordinate1 by 3, coordinate3 by 4,
                // coordinate2 by 5. Naming the smaller y as top, the slots lie at or near the
                // corners of the box at contentX, contentY with bounds width and height: 0 top
                // left, 1 bottom left, 2 top right, 3 bottom right. Each call fills only the two
                // slots its columnSpan uses.
                Point[] coordinate = new Point[4];
                Point[] coordinate1 = new Point[4];
                Point[] coordinate2 = new Point[4];
                Point[] coordinate3 = new Point[4];
                Point[] coordinate4 = new Point[4];
                // The outer switch chooses the inset formulas by marker type, and each inner
                // switch on columnSpan chooses the slot pair and direction: 1 runs top left to
                // bottom right, 2 bottom left to top right, 3 bottom right to top left, 4 top
                // right to bottom left. For marker types 2 to 5, span 3 computes the same points
                // as span 1, and span 4 the same as span 2, only added in reverse.
                switch (marker_str) {
                    // Marker type 1, like the default case, is the only diagonal type whose insets
                    // depend on which markers are present; types 2 to 5 never test the flags here.
                    case 1: {
                        switch (element.columnSpan) {
                            case 1: {
                                // Size above 1: a wide box uses the exact corners, while a tall
                                // box moves the start right by size / 2 and the end up by size.
                                // With size 4, contentX 10, contentY 20 and bounds 60 wide by 100
                                // high, the tall case gives (12, 20) to (70, 116).
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0);
                                        coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()));
                                    } else {
                                        coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0);
                                        coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize()));
                                    }
                                } else {
                                    // Size at most 1 on a wide box insets along y: both markers
                                    // pull each end in by 4 * size; a start marker alone moves the
                                    // start by 4 * size and the end by 1 * size; an end marker
                                    // alone moves only the end, by 4 * size. Size 1 with both
                                    // markers turns y 20 to 80 into y 24 to 76.
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        if (str_flag && end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 1));
                                        } else {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        }
                                    } else {
                                        // A tall box applies the same three patterns along x,
                                        // moving each end's x instead of its y.
                                        if (str_flag && end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 1), element.getContentY() + 0 + (bounds.getHeight()));
                                        } else {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        }
                                    }
                                }
                                // Span 1 draws from the top-left slot to the bottom-right slot.
                                start = coordinate[0];
                                end = coordinate[3];
                                break;
                            }
                            // Span 2 uses the bottom-left and top-right slots; with size above 1,
                            // both the wide and the tall arm keep the exact corners with no inset.
                            case 2: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        if (str_flag && end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                        } else {
                                            // Wide box, end marker only: the start moves right by
                                            // a fixed 1 unit whatever the size, while the end
                                            // moves down by 4 * size.
                                            coordinate[1] = new Point(element.getContentX() + 0 + 1, element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        }
                                    } else {
                                        if (str_flag && end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                        } else if (str_flag && !end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                        } else {
                                            // Tall box, end marker only: the same fixed 1-unit
                                            // step right at the start, with the end pulled left by
                                            // 4 * size.
                                            coordinate[1] = new Point(element.getContentX() + 1 + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                        }
                                    }
                                }
                                // Span 2 draws from the bottom-left slot to the top-right slot.
                                start = coordinate[1];
                                end = coordinate[2];
                                break;
                            }
                            // Span 3 reverses span 1's diagonal, but its formulas differ from span
                            // 1's: with size above 1 the wide arm also moves slot 0 right by size
                            // / 2 and slot 3 up by size, which span 1 does only for a tall box.
                            case 3: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0);
                                        coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize()));
                                    } else {
                                        coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0);
                                        coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize()));
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        if (str_flag && end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        } else if (str_flag && !end_flag) {
                                            // Wide box, start marker only: slot 3, where span 3
                                            // starts drawing, is lifted by 4 * size while slot 0
                                            // stays on the corner. An end marker alone instead
                                            // drops slot 0 by 4 * size and lifts slot 3 by a fixed
                                            // 1 unit.
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        } else {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - 1);
                                        }
                                    } else {
                                        if (str_flag && end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        } else if (str_flag && !end_flag) {
                                            // Tall box, start marker only: slot 0 moves right by 1
                                            // * size and slot 3 left by 4 * size; the end-only arm
                                            // below swaps those two amounts.
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 1), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        } else {
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 1), element.getContentY() + 0 + (bounds.getHeight()));
                                        }
                                    }
                                }
                                // Span 3 draws from the bottom-right slot to the top-left slot.
                                start = coordinate[3];
                                end = coordinate[0];
                                break;
                            }
                            // Span 4 uses the same two slots as span 2 and, with size above 1, the
                            // same exact corners.
                            case 4: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        // Wide box: both markers inset both slots by 4 * size; a
                                        // start marker alone moves only slot 2, where span 4
                                        // begins, down by 4 * size; an end marker alone lifts only
                                        // slot 1 by 4 * size.
                                        if (str_flag && end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        } else {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                        }
                                    } else {
                                        if (str_flag && end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                            // Slot 2's x is written as bounds width minus 4 * size
                                            // plus contentX, the same value as the contentX +
                                            // width - 4 * size form used elsewhere. A start marker
                                            // alone leaves slot 1 on the corner and insets slot 2;
                                            // an end marker alone insets slot 1 right by 4 * size
                                            // instead.
                                            coordinate[2] = new Point((bounds.getWidth()) - (element.getSizer().getSize() * 4) + element.getContentX() + 0, element.getContentY() + 0);
                                        } else if (str_flag && !end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point((bounds.getWidth()) - (element.getSizer().getSize() * 4) + element.getContentX() + 0, element.getContentY() + 0);
                                        } else {
                                            coordinate[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                        }
                                    }
                                }
                                // Span 4 draws from the top-right slot to the bottom-left slot.
                                start = coordinate[2];
                                end = coordinate[1];
                                break;
                            }
                            // A columnSpan outside 1 to 4 returns the still empty path, so such a
                            // diagonal draws nothing, whereas the vertical and horizontal branches
                            // draw such spans in reverse.
                            default:
                                return path;

                        }
                        // The inner cases break only out of the inner switch; without this break
                        // control would fall into marker type 2's case and replace start and end
                        // with its points.
                        break;
                    }

                    // Marker type 2 never tests the flags. With size above 1 only the top-left
                    // slot moves, by size / 2 on both axes; every other slot stays on its corner.
                    case 2: {
                        switch (element.columnSpan) {
                            case 1: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        // Example: contentX 10, contentY 20, bounds 100 by 60 and
                                        // size 4 give (12, 22) to (110, 80).
                                        coordinate4[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate4[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()));
                                    } else {
                                        coordinate4[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate4[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()));
                                    }
                                } else {
                                    // Size at most 1: a wide box moves both ends toward each other
                                    // along y by 4 * size, a tall box along x; size 1 on a wide
                                    // box gives (10, 24) to (110, 76).
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate4[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        coordinate4[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate4[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                        coordinate4[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                    }
                                }
                                start = coordinate4[0];
                                end = coordinate4[3];
                                break;
                            }
                            case 2: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate4[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate4[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate4[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate4[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    // Span 2 with size at most 1 uses the same 4 * size inward
                                    // step on slots 1 and 2, along y for a wide box and along x
                                    // for a tall one.
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate4[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        coordinate4[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate4[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate4[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                    }
                                }
                                // Span 2 draws bottom left to top right; spans 3 and 4 below
                                // recompute the points of spans 1 and 2 and only swap start and
                                // end.
                                start = coordinate4[1];
                                end = coordinate4[2];
                                break;
                            }
                            // Span 3 repeats span 1's formulas slot for slot, so only the drawing
                            // order differs.
                            case 3: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate4[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate4[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()));
                                    } else {
                                        coordinate4[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate4[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()));
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate4[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        coordinate4[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate4[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                        coordinate4[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                    }
                                }
                                start = coordinate4[3];
                                end = coordinate4[0];
                                break;
                            }
                            case 4: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate4[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate4[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate4[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate4[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate4[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        coordinate4[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate4[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate4[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                    }
                                }
                                start = coordinate4[2];
                                end = coordinate4[1];
                                break;
                            }
                            // As with marker type 1, an unknown span leaves the diagonal undrawn.
                            default:
                                return path;

                        }
                        // Keeps control out of marker type 3's case, as the break after marker
                        // type 1 does.
                        break;
                    }

                    // Marker type 3 never tests the flags, and the wide and tall arms of every
                    // span compute identical points.
                    case 3: {
                        switch (element.columnSpan) {
                            case 1: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate1[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        // The bottom-right slot's y here adds contentHeight, where
                                        // the other marker types add bounds height, so it lands
                                        // elsewhere whenever the two heights differ.
                                        coordinate1[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getContentHeight()));
                                    } else {
                                        coordinate1[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate1[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getContentHeight()));
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        // Size at most 1 moves the top-left slot in by 4 * size on
                                        // both axes, and the bottom-right slot left by 4 * size
                                        // while adding 4 * size to its y: size 1 at (10, 20) with
                                        // bounds width 100 and content height 60 gives (14, 24) to
                                        // (106, 84).
                                        coordinate1[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        coordinate1[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getContentHeight()) + (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate1[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        coordinate1[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getContentHeight()) + (element.getSizer().getSize() * 4));
                                    }
                                }
                                start = coordinate1[0];
                                end = coordinate1[3];
                                break;
                            }
                            case 2: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate1[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate1[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate1[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate1[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        // Span 2: slot 1 moves right by 4 * size and toward
                                        // smaller y by 4 * size, and slot 2 moves left and toward
                                        // larger y by the same amount, so both ends move toward
                                        // the middle on both axes.
                                        coordinate1[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        coordinate1[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate1[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        coordinate1[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                    }
                                }
                                start = coordinate1[1];
                                end = coordinate1[2];
                                break;
                            }
                            case 3: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate1[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate1[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getContentHeight()));
                                    } else {
                                        coordinate1[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate1[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getContentHeight()));
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate1[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        coordinate1[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getContentHeight()) + (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate1[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        coordinate1[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getContentHeight()) + (element.getSizer().getSize() * 4));
                                    }
                                }
                                // Span 3 draws span 1's points in reverse.
                                start = coordinate1[3];
                                end = coordinate1[0];
                                break;
                            }
                            case 4: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate1[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate1[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate1[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate1[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate1[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        coordinate1[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate1[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        coordinate1[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                    }
                                }
                                // Span 4 draws span 2's points in reverse.
                                start = coordinate1[2];
                                end = coordinate1[1];
                                break;
                            }
                            default:
                                return path;

                        }
                        break;
                    }

                    // Marker type 4 never tests the flags. With size above 1, the start slot moves
                    // in by size / 2 and the far slot by size * 3 / 2 + 1 on both axes, so the far
                    // end is set further in.
                    case 4: {
                        switch (element.columnSpan) {
                            case 1: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate3[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        // Example: size 4 at contentX 10, contentY 20 with bounds
                                        // 100 by 60 gives (12, 22) to (103, 73), since 4 * 3 / 2 +
                                        // 1 is 7.
                                        coordinate3[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - ((element.getSizer().getSize() * 3) / 2) - 1, element.getContentY() + 0 + (bounds.getHeight()) - ((element.getSizer().getSize() * 3) / 2) - 1);
                                    } else {
                                        coordinate3[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate3[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - ((element.getSizer().getSize() * 3) / 2) - 1, element.getContentY() + 0 + (bounds.getHeight()) - ((element.getSizer().getSize() * 3) / 2) - 1);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        // Size at most 1 insets both ends by 5 * size on both
                                        // axes, where the other diagonal marker types use 4: size
                                        // 1 gives (15, 25) to (105, 75).
                                        coordinate3[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                        coordinate3[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 5));
                                    } else {
                                        coordinate3[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                        coordinate3[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 5));
                                    }
                                }
                                start = coordinate3[0];
                                end = coordinate3[3];
                                break;
                            }
                            case 2: {
                                // Span 2 keeps the exact corners when size is above 1, as spans 2
                                // and 4 do for every marker type.
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate3[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate3[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate3[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate3[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        // Size at most 1 moves both slots toward the middle by 5 *
                                        // size on both axes, for a wide and a tall box alike.
                                        coordinate3[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 5));
                                        coordinate3[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                    } else {
                                        coordinate3[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 5));
                                        coordinate3[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                    }
                                }
                                start = coordinate3[1];
                                end = coordinate3[2];
                                break;
                            }
                            case 3: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate3[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate3[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - ((element.getSizer().getSize() * 3) / 2) - 1, element.getContentY() + 0 + (bounds.getHeight()) - ((element.getSizer().getSize() * 3) / 2) - 1);
                                    } else {
                                        coordinate3[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate3[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - ((element.getSizer().getSize() * 3) / 2) - 1, element.getContentY() + 0 + (bounds.getHeight()) - ((element.getSizer().getSize() * 3) / 2) - 1);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate3[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                        coordinate3[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 5));
                                    } else {
                                        coordinate3[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                        coordinate3[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 5));
                                    }
                                }
                                // Span 3 draws span 1's points in reverse.
                                start = coordinate3[3];
                                end = coordinate3[0];
                                break;
                            }
                            case 4: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate3[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate3[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate3[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate3[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate3[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 5));
                                        coordinate3[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                    } else {
                                        coordinate3[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 5), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 5));
                                        coordinate3[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 5), element.getContentY() + 0 + (element.getSizer().getSize() * 5));
                                    }
                                }
                                // Span 4 draws span 2's points in reverse.
                                start = coordinate3[2];
                                end = coordinate3[1];
                                break;
                            }
                            default:
                                return path;

                        }
                        break;
                    }
                    // Marker type 5 never tests the flags. With size above 1, both ends of span 1
                    // move in by size / 2 on both axes, the same amount at each end.
                    case 5: {
                        switch (element.columnSpan) {
                            case 1: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate2[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        // Example: size 4 at (10, 20) with bounds 100 by 60 gives
                                        // (12, 22) to (108, 78).
                                        coordinate2[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() / 2), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() / 2));
                                    } else {
                                        coordinate2[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate2[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() / 2), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() / 2));
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        // Size at most 1 uses the same 4 * size steps as marker
                                        // type 2: along y for a wide box, along x for a tall one.
                                        coordinate2[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        coordinate2[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate2[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                        coordinate2[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                    }
                                }
                                start = coordinate2[0];
                                end = coordinate2[3];
                                break;
                            }
                            case 2: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate2[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate2[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate2[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate2[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate2[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        coordinate2[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate2[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate2[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                    }
                                }
                                start = coordinate2[1];
                                end = coordinate2[2];
                                break;
                            }
                            case 3: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate2[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate2[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() / 2), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() / 2));
                                    } else {
                                        coordinate2[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0 + (element.getSizer().getSize() / 2));
                                        coordinate2[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() / 2), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() / 2));
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate2[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        coordinate2[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate2[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                        coordinate2[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                    }
                                }
                                start = coordinate2[3];
                                end = coordinate2[0];
                                break;
                            }
                            case 4: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        // For a wide element with size above 1, this case uses
                                        // the plain bottom-left corner, like the tall branch and
                                        // the other marker types.
                                        coordinate2[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate2[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate2[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate2[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate2[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        coordinate2[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                    } else {
                                        coordinate2[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate2[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                    }
                                }
                                // Span 4 draws span 2's points in reverse, starting from the
                                // top-right slot.
                                start = coordinate2[2];
                                end = coordinate2[1];
                                break;
                            }
                            default:
                                return path;

                        }
                        break;
                    }
                    // Any other marker type, including 0 when no marker is set, repeats the marker
                    // type 1 formulas slot for slot, flags included, so types 0 and 1 draw
                    // identical diagonals; the two copies are separate code.
                    default: {
                        switch (element.columnSpan) {
                            case 1: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0);
                                        coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()));
                                    } else {
                                        coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0);
                                        coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize()));
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        // With no markers both flags are false, so the last arm of
                                        // each flag test runs; on a wide box that still lifts the
                                        // end of span 1 by 4 * size, for example y 80 becomes 76
                                        // for size 1.
                                        if (str_flag && end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 1));
                                        } else {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        }
                                    } else {
                                        if (str_flag && end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 1), element.getContentY() + 0 + (bounds.getHeight()));
                                        } else {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        }
                                    }
                                }
                                start = coordinate[0];
                                end = coordinate[3];
                                break;
                            }
                            case 2: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        if (str_flag && end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                        } else {
                                            // The same fixed 1-unit step right at the start
                                            // appears here as in marker type 1's span 2.
                                            coordinate[1] = new Point(element.getContentX() + 0 + 1, element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        }
                                    } else {
                                        if (str_flag && end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                        } else if (str_flag && !end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                        } else {
                                            coordinate[1] = new Point(element.getContentX() + 1 + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                        }
                                    }
                                }
                                start = coordinate[1];
                                end = coordinate[2];
                                break;
                            }
                            case 3: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0);
                                        coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize()));
                                    } else {
                                        coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() / 2), element.getContentY() + 0);
                                        coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize()));
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        if (str_flag && end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                        } else {
                                            coordinate[0] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (bounds.getHeight()) - 1);
                                        }
                                    } else {
                                        if (str_flag && end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 1), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                        } else {
                                            coordinate[0] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0);
                                            coordinate[3] = new Point(element.getContentX() + 0 + (bounds.getWidth()) - (element.getSizer().getSize() * 1), element.getContentY() + 0 + (bounds.getHeight()));
                                        }
                                    }
                                }
                                // Span 3 draws from the bottom-right slot to the top-left slot.
                                start = coordinate[3];
                                end = coordinate[0];
                                break;
                            }
                            case 4: {
                                if (element.getSizer().getSize() > 1) {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    } else {
                                        coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                        coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                    }
                                } else {
                                    if (element.getContentWidth() > element.getContentHeight()) {
                                        if (str_flag && end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        } else if (str_flag && !end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0 + (element.getSizer().getSize() * 4));
                                        } else {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()) - (element.getSizer().getSize() * 4));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                        }
                                    } else {
                                        if (str_flag && end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0 + (element.getSizer().getSize() * 4), element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point((bounds.getWidth()) - (element.getSizer().getSize() * 4) + element.getContentX() + 0, element.getContentY() + 0);
                                        } else if (str_flag && !end_flag) {
                                            coordinate[1] = new Point(element.getContentX() + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point((bounds.getWidth()) - (element.getSizer().getSize() * 4) + element.getContentX() + 0, element.getContentY() + 0);
                                        } else {
                                            coordinate[1] = new Point(element.getContentX() + (element.getSizer().getSize() * 4) + 0, element.getContentY() + 0 + (bounds.getHeight()));
                                            coordinate[2] = new Point(element.getContentX() + 0 + (bounds.getWidth()), element.getContentY() + 0);
                                        }
                                    }
                                }
                                // Span 4 draws from the top-right slot to the bottom-left slot.
                                start = coordinate[2];
                                end = coordinate[1];
                                break;
                            }
                            // An unknown span returns the empty path before any line is added.
                            default:
                                return path;

                        }
                    }
                }
            }
            // Reached only from the diagonal branch; each diagonal case that did not return has
            // set both start and end, so exactly one segment is added.
            path.addLine(start, end);
        }
        // Returns the one-segment path, or the empty path when the sizer is none.
        return path;
    }

    /**
     * Saves the canvas state, sets canvas flag 4, draws the background at the renderer origin
     * using the border bounds' width and height, and restores the state. The code shown here does
     * not call createPaint itself.
     */
    @Override
    void drawElement() {
        // The returned state is the one handed to restore at the end, so it is captured before the
        // flag change below.
        GraphicsState state = canvas.save();
        // The flag is set after the save, so the state given to restore was taken before this
        // change.
        canvas.setFlag(4, true);

        // Same none test as in createPaint: a sizer of none draws no background, though the save,
        // flag and restore still run.
        if (!element.getSizer().isNone()) {
            // Size comes from the border bounds, not the content box or the bounds passed to
            // createPaint, and position from the renderer origin rather than the content origin.
            drawBackground(canvas, originX, originY, element.getBorderBounds().getWidth(), element.getBorderBounds().getHeight());
        }

        // Runs on both outcomes of the none test, so every call pairs its one save with one
        // restore.
        canvas.restore(state);
    }

}
