package app.chart;

/**
 * Writes a styled text as plain characters: the text that its non-empty runs cover, in order.
 */
class TextDumper {

    static String dump(StyledText styled) {
        String text = styled.getText();
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < styled.getCount(); i++) {
            TextNode run = styled.get(i);
            int start = Math.min(run.getStart(), text.length());
            int end = Math.min(run.getStart() + run.getEnd(), text.length());
            if (end > start) {
                sb.append(text, start, end);
            }
        }
        return sb.toString();
    }
}
