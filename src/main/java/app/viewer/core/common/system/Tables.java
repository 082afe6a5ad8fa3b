package app.viewer.core.common.system;

import java.util.Hashtable;

/** Makes the synchronized tables the font lookups share. */
public final class Tables {

    private Tables() {
    }

    public static Hashtable newHashtable() {
        return new Hashtable();
    }
}
