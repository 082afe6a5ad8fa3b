/*
 * Declares a getter for each XML namespace URI. Subclasses supply every one except the 2010
 * drawing namespace, which is fixed here.
 */
package app.chart;

abstract class XmlNamespaces {
    abstract String getMainUri();

    abstract String getChartUri();

    abstract String getRelationshipsUri();

    abstract String getDocumentUri();

    abstract String getWordUri();

    abstract String getPictureUri();

    abstract String getWordprocessingUri();

    String drawing2010Uri() {
        return "http://schemas.microsoft.com/office/drawing/2010/main";
    }

    abstract String getChart2014Uri();

    abstract String getOfficeUri();

    abstract String getVmlUri();
}
