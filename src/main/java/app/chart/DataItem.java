package app.chart;

/** One name/value pair of a sheet's user data. */
class DataItem {
    final String name;
    final String value;

    DataItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
