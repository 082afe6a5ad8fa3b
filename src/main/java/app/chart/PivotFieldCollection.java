package app.chart;

import java.util.ArrayList;

class PivotFieldCollection {
    ArrayList items = new ArrayList();
}
