package app.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TicketTrackerTest {

    /** A change at a tracked cell releases the chunks that hold tickets on it, until they are flushed. */
    @Test
    public void releasesDependentChunksUntilFlushed() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        ObjectRegistry registry = sheet.getWorksheet().drawings;
        registry.initObserver();
        PortKey chunk = new PortKey(0, 0);
        PortKey other = new PortKey(1, 0);
        registry.add(chunk);
        registry.add(other);
        chunk.setState((byte) 2);
        other.setState((byte) 2);
        registry.observer.addTicket(chunk.id, sheet.getSheetIndex(), 5, 3);

        registry.observer.trackTicket(5, 4);
        assertEquals(2, chunk.getState());
        registry.observer.trackTicket(5, 3);
        assertEquals(0, chunk.getState());
        assertEquals(2, other.getState());

        chunk.setState((byte) 2);
        registry.observer.flushBucket(chunk);
        registry.observer.trackTicket(5, 3);
        assertEquals(2, chunk.getState());
    }

    /** A flushed chunk leaves a group ticket even when a smaller key joined the group second. */
    @Test
    public void flushedChunkLeavesGroupTicket() {
        Sheet sheet = FormulaCellsTest.sheet(new Workbook3());
        ObjectRegistry registry = sheet.getWorksheet().drawings;
        registry.initObserver();
        PortKey chunk = new PortKey(0, 0);
        PortKey other = new PortKey(1, 0);
        registry.add(chunk);
        registry.add(other);
        registry.observer.addGroupTicket(other.id, sheet.getSheetIndex(), 3, 2, 7, 5);
        registry.observer.addGroupTicket(chunk.id, sheet.getSheetIndex(), 3, 2, 7, 5);
        chunk.setState((byte) 2);
        registry.observer.flushBucket(chunk);

        registry.observer.trackTicket(4, 3);
        assertEquals(2, chunk.getState());
    }
}
