package schema.lookup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import app.chart.common.util.io.ArchiveInput;

import java.io.InputStream;

import org.junit.Test;

public class TypeRegistryTest {
    @Test
    public void resolvesNamesToClassPathResources() throws Exception {
        String name = "org/junit/Test.class";
        byte[] expected;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
            expected = in.readAllBytes();
        }
        ArchiveInput stream = TypeRegistry.getInstance().resolve(name);
        assertArrayEquals(expected, stream.toByteArray());
        assertNull(TypeRegistry.getInstance().resolve("no/such/Type.class"));
    }
}
