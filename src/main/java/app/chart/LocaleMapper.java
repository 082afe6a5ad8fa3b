package app.chart;

/** Maps the country code a book records (the international dialling code) to a locale id. */
final class LocaleMapper {
    private static final int[][] COUNTRIES = {
            {1, 1033}, {2, 3084}, {7, 1049}, {20, 1025}, {30, 1032}, {31, 1043}, {32, 2067}, {33, 1036},
            {34, 3082}, {36, 1038}, {39, 1040}, {41, 2055}, {43, 3079}, {44, 2057}, {45, 1030}, {46, 1053},
            {47, 1044}, {48, 1045}, {49, 1031}, {52, 2058}, {55, 1046}, {61, 3081}, {64, 5129}, {66, 1054},
            {81, 1041}, {82, 1042}, {84, 1066}, {86, 2052}, {90, 1055}, {351, 2070}, {354, 1039},
            {358, 1035}, {420, 1029}, {886, 1028}, {972, 1037}};

    private LocaleMapper() {
    }

    /** The locale id of the country code; 1033 (English, United States) for a code not listed. */
    static int toLocaleId(int countryCode) {
        for (int[] entry : COUNTRIES) {
            if (entry[0] == countryCode) {
                return entry[1];
            }
        }
        return 1033;
    }
}
