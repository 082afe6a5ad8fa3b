package app.chart;

/**
 * A reference in a pivot formula (a calculated field or item): the cache field it names and, for
 * an item reference, the conditions that pick the records it stands for.
 */
class FormulaTerm {
    int fieldIndex;
    private final ConditionList conditions = new ConditionList();

    FormulaTerm(int fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    ConditionList getConditions() {
        return conditions;
    }
}
