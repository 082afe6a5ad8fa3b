package app.chart;

/** A shape form control (object kind 6): its shape data as the record holds it. */
class ShapeObject extends FormObject {
    byte[] shapeData;
}
