/*
 * Eagerly created singleton whose only operation passes the given name straight to
 * ArchiveInputs.open and returns that ArchiveInput unchanged.
 */
package schema.lookup;

import app.core.lang.common.util.ArchiveInputs;
import app.chart.common.util.io.ArchiveInput;

public class TypeRegistry {
    private static TypeRegistry INSTANCE = new TypeRegistry();

    private TypeRegistry(){

    }

    public static TypeRegistry getInstance() {
        return INSTANCE;
    }

    public ArchiveInput resolve(String assemblyQualifiedName) {
        return ArchiveInputs.open(assemblyQualifiedName);
    }
}
