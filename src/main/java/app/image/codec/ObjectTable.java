package app.image.codec;

import java.util.ArrayList;

/**
 * The object table of a metafile being played: a new object takes the lowest free slot, a
 * delete frees its slot, and records select objects by slot.
 */
public class ObjectTable {
    private final ArrayList<PositionHolder> slots = new ArrayList<>();

    public void add(PositionHolder object) {
        int slot = slots.indexOf(null);
        if (slot < 0) {
            slot = slots.size();
            slots.add(object);
        } else {
            slots.set(slot, object);
        }
        object.setPosition(slot);
    }

    /** Puts the object in the slot its record names (enhanced metafiles number their objects). */
    public void put(PositionHolder object) {
        int slot = object.getPosition();
        while (slots.size() <= slot) {
            slots.add(null);
        }
        slots.set(slot, object);
    }

    /** The object in the slot, or null when the slot is free or past the table. */
    public PositionHolder get(long slot) {
        return slot >= 0 && slot < slots.size() ? slots.get((int) slot) : null;
    }

    public void remove(long slot) {
        if (slot >= 0 && slot < slots.size()) {
            slots.set((int) slot, null);
        }
    }
}
