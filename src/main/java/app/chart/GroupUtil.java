package app.chart;

/** Counts over a pivot table's conditional formats (RowDescriptorList). */
final class GroupUtil {

    private GroupUtil() {
    }

    /**
     * The formats written in the pivot table's extension block: those whose rule matches true
     * (the others go to the main conditional format list).
     */
    static int countHidden(RowDescriptorList descriptors) {
        int count = 0;
        for (int i = 0; i < descriptors.getCount(); i++) {
            ConditionalRule rule = descriptors.get(i).getRule();
            if (rule != null && rule.matches(true)) {
                count++;
            }
        }
        return count;
    }
}
