package app.image.codec;

/** The state an export hands to the writers of its parts; one per ColumnEntry. */
public class ResourceContext {
}
