package app.image.codec;

/** A node of a path shape that holds path pieces (a subpath). */
public abstract class PathItem extends ShapeGroup {
}
