package app.image.codec;

/** Tells what a drawing node needs around it when written: a saved state, a transform, a clip. */
final class BaseTokenList {
    private BaseTokenList() {
    }

    /** A node with a transform or a clip is written inside q ... Q. */
    static boolean needsState(RenderItem item) {
        return hasTransform(item) || hasClip(item);
    }

    static boolean hasTransform(RenderItem item) {
        return item.getTransform() != null;
    }

    static boolean hasClip(RenderItem item) {
        return item.getClip() != null;
    }
}
