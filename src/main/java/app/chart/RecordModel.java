package app.chart;

/** The base of the in-memory record models that a reader fills and a writer reads back. */
abstract class RecordModel {
}
