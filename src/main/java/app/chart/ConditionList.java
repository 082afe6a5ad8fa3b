package app.chart;

/** The conditions of a formula term; a record matches the term when any condition holds. */
class ConditionList extends BaseTokenList<Condition> {
}
