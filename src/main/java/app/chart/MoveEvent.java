package app.chart;

import java.util.ArrayList;

/** The references met in the formulas of cells being moved (FormulaConverter.collectRefs), in token order. */
class MoveEvent {
    final ArrayList<ReferenceEvaluator> references = new ArrayList<>();

    void add(ReferenceEvaluator reference) {
        references.add(reference);
    }
}
