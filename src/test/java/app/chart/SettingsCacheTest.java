package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

import app.chart.common.util.io.BufferedByteStream;

public class SettingsCacheTest {
    @Test
    public void storesStreamsAndNestedStoragesByName() {
        SettingsCache root = new SettingsCache();
        BufferedByteStream workbook = new BufferedByteStream(new byte[] {1, 2, 3});
        root.putEntry("Workbook", workbook);
        SettingsCache vba = new SettingsCache();
        root.putCache("_VBA_PROJECT_CUR", vba);
        root.putEntry("", new BufferedByteStream());
        root.putEntry(null, new BufferedByteStream());
        root.putEntry("\u0005SummaryInformation", new BufferedByteStream());

        workbook.seek(3);
        // Names match regardless of case, and a stream comes back rewound.
        assertSame(workbook, root.getEntry("WORKBOOK"));
        assertEquals(0, workbook.getPosition());
        assertSame(vba, root.getCache("_vba_project_cur"));
        assertNull(root.getEntry("_VBA_PROJECT_CUR"));
        assertNull(root.getEntry("Book"));
        // Entries are kept in compound-file order: shorter names first.
        assertEquals(new ArrayList<>(java.util.List.of("Workbook", "_VBA_PROJECT_CUR", "\u0005SummaryInformation")),
                new ArrayList<>(root.getEntries().keySet()));
        try {
            root.getCache("Workbook");
            fail();
        } catch (ClassCastException expected) {
        }
    }
}
