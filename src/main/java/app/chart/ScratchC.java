package app.chart;

/**
 * The room for entries copied as raw bytes: configure(-length, 1) asks for exactly length bytes,
 * configure(size, count) for count entries of size bytes.
 */
class ScratchC extends SizeHint {

    void configure(int size, int count) {
        need = size < 0 ? -size : size * Math.max(count, 1);
    }
}
