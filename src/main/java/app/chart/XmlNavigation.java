package app.chart;

/**
 * Walks the child elements of the element whose content an XmlReader is in.
 */
final class XmlNavigation {

    private XmlNavigation() {
    }

    /**
     * Moves to the next child element and returns true; text between children is passed over.
     * At the parent's end element it moves past it and returns false, as at the end of the
     * document.
     */
    static boolean nextChild(XmlReader reader) {
        while (true) {
            int type = reader.moveToContent();
            if (type == XmlReader.START_ELEMENT) {
                return true;
            }
            if (type == XmlReader.END_ELEMENT) {
                reader.read();
                return false;
            }
            if (type == 0) {
                return false;
            }
            reader.read();
        }
    }
}
