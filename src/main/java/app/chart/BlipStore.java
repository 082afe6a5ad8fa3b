package app.chart;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The images of a book's drawings (blips), by index; equal images (same uid) are kept once, with
 * the count of the shapes that use them.
 */
class BlipStore {

    private final ArrayList<Item> items = new ArrayList<>();

    /**
     * Adds the image and returns its index; with share, an image already held with the same uid is
     * used instead and its count goes up by one.
     */
    int add(Item blip, boolean share) {
        if (share) {
            for (int i = 0; i < items.size(); i++) {
                Item held = items.get(i);
                if (held != null && Arrays.equals(held.getUid(), blip.getUid())) {
                    held.addRefCount(1);
                    return i;
                }
            }
        }
        blip.setRefCount(1);
        items.add(blip);
        blip.id = items.size();
        return items.size() - 1;
    }

    /**
     * The 1-based reference here for a picture item that had reference ref in its own book's
     * store: in the same book it gains one user; from another book it is added (an equal image is
     * shared). 0 for no item.
     */
    int findFormat(Item item, int ref, boolean sameBook) {
        if (item == null) {
            return 0;
        }
        if (sameBook) {
            adjustUsage(ref - 1, 1);
            return ref;
        }
        return add(item, true) + 1;
    }

    void add(Item blip) {
        items.add(blip);
    }

    Item get(int index) {
        return items.get(index);
    }

    int getCount() {
        return items.size();
    }

    /** Changes the count of users of the image at index. */
    void adjustUsage(int index, int delta) {
        items.get(index).addRefCount(delta);
    }

    /** Drops the image at index once no shape uses it; the later indexes stay as they are. */
    void remove(int index) {
        if (items.get(index).getRefCount() <= 0) {
            items.set(index, null);
        }
    }
}
