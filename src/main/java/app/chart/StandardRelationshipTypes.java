/*
 * Supplies the fixed relationship-type URIs of the Office Open XML package format, one per kind of
 * part, by overriding each RelationshipTypes accessor with a constant string. The strings act as
 * identifiers matched by exact text, so each must keep every character, including case and
 * hyphens. The class holds no state, and each call returns the same value.
 */
package app.chart;

/**
 * Has no fields, so one instance can serve every caller.
 */
class StandardRelationshipTypes extends RelationshipTypes
{
    StandardRelationshipTypes() { }

    /**
     * Most types share the officeDocument/2006/relationships prefix and differ only in the final
     * segment, which is camel case, as in printerSettings.
     */
    @Override
    String printerSettingsType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/printerSettings"; }
    @Override
    String tableType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/table"; }
    @Override
    String commentsType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments"; }
    @Override
    String externalLinkType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink"; }
    /**
     * externalLinkPath differs from externalLink only by its suffix; they are distinct types and
     * must not be merged.
     */
    @Override
    String externalLinkPathType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath"; }
    @Override
    String imageType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"; }
    @Override
    String calcChainType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain"; }
    @Override
    String hyperlinkType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink"; }
    @Override
    String chartType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart"; }
    @Override
    String oleObjectType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject"; }
    @Override
    String packageType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/package";  }
    @Override
    String connectionsType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/connections"; }
    /**
     * Cache definition and cache records are returned as separate types, each with its own suffix.
     */
    @Override
    String pivotCacheDefinitionType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition"; }
    @Override
    String pivotCacheRecordsType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheRecords"; }
    @Override
    String pivotTableType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotTable"; }
    @Override
    String xmlMapsType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/xmlMaps"; }
    /**
     * tableSingleCells keeps its mixed-case segment; matching is case-sensitive, so a lower-case
     * version would name a different type.
     */
    @Override
    String tableSingleCellsType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableSingleCells"; }
    @Override
    String queryTableType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/queryTable"; }
    @Override
    String chartUserShapesType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartUserShapes"; }
    @Override
    String usernamesType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/usernames"; }
    @Override
    String revisionHeadersType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionHeaders"; }
    @Override
    String revisionLogType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/revisionLog"; }
    @Override
    String customXmlType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml"; }
    @Override
    String customXmlPropsType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps"; }

    /**
     * The three property types use hyphenated segments, unlike the camel-case segments above.
     */
    @Override
    String extendedPropertiesType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties"; }
    /**
     * Core properties alone sit under the package namespace with a metadata segment, not under
     * officeDocument.
     */
    @Override
    String corePropertiesType() { return  "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties"; }
    @Override
    String customPropertiesType() { return  "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties"; }
    /**
     * Its final segment repeats the word officeDocument that already appears in every shared
     * prefix.
     */
    @Override
    String officeDocumentType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"; }
    @Override
    String sharedStringsType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings"; }
    @Override
    String stylesType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles"; }
    @Override
    String worksheetType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet"; }
    @Override
    String chartsheetType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet"; }
    @Override
    String dialogsheetType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/dialogsheet"; }
    /**
     * The only type here outside the schemas.openxmlformats.org host; its URI must keep that other
     * host.
     */
    @Override
    String xlMacrosheetType() { return "http://schemas.microsoft.com/office/2006/relationships/xlMacrosheet"; }
    @Override
    String themeType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"; }
    @Override
    String themeOverrideType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride"; }
    /**
     * Like theme and themeOverride above, drawing uses the common officeDocument prefix.
     */
    @Override
    String drawingType() { return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing"; }
}
