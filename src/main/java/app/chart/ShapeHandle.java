package app.chart;

/**
 * A handle a picture shape (NamedTag.handle) keeps on its loaded content. The slice only
 * declares the field: no member is called on it.
 */
class ShapeHandle {
}
