package app.chart;

import java.util.ArrayList;

/**
 * A sheet feature that turns off error checks over cell areas (record 2152): the areas
 * (RangeBounds2) and the flags of the checks that are off.
 */
class IgnoredErrors {
    ArrayList items = new ArrayList();
    int flags;
}
