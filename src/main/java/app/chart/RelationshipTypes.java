package app.chart;

/**
 * The relationship type URIs a package part is linked by, one getter per kind of part. The
 * transitional and strict schemas spell them differently, so each flavour supplies its own set.
 */
abstract class RelationshipTypes {
    abstract String printerSettingsType();
    abstract String tableType();
    abstract String commentsType();
    abstract String externalLinkType();
    abstract String externalLinkPathType();
    abstract String imageType();
    abstract String calcChainType();
    abstract String hyperlinkType();
    abstract String chartType();
    abstract String oleObjectType();
    abstract String packageType();
    abstract String connectionsType();
    abstract String pivotCacheDefinitionType();
    abstract String pivotCacheRecordsType();
    abstract String pivotTableType();
    abstract String xmlMapsType();
    abstract String tableSingleCellsType();
    abstract String queryTableType();
    abstract String chartUserShapesType();
    abstract String usernamesType();
    abstract String revisionHeadersType();
    abstract String revisionLogType();
    abstract String customXmlType();
    abstract String customXmlPropsType();
    abstract String extendedPropertiesType();
    abstract String corePropertiesType();
    abstract String customPropertiesType();
    abstract String officeDocumentType();
    abstract String sharedStringsType();
    abstract String stylesType();
    abstract String worksheetType();
    abstract String chartsheetType();
    abstract String dialogsheetType();
    abstract String xlMacrosheetType();
    abstract String themeType();
    abstract String themeOverrideType();
    abstract String drawingType();
}
