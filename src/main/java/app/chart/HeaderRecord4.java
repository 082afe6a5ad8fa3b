/*
 * Builds a type-147 record describing a sheet. It holds layout and outline flag bytes, the tab
 * colour, a fixed run of 0xFF bytes and the sheet's code name.
 */
package app.chart;

class HeaderRecord4 extends RecordBase {

    HeaderRecord4() {
        recordType = 147;
    }

    void writeHeader(Sheet sheet)  {
        String name = sheet.codeName;
        // The size is 23 bytes plus two per name character, so a six-character name gives 35. Byte
        // 0 for a kind-5 sheet with both summary flags is 25|64|128 = 217.
        data = new byte[23 + ((name != null) ? name.length() * 2 : 0)];
        int nb = 9;
        if (sheet.getKind() == 5) nb = 25;
        if (sheet.summaryBelow) nb = nb | 64;
        if (sheet.summaryRight) nb = nb | 128;
        data[0] = (byte)nb;
        nb = sheet.getPageSetup().isUseScale() ? 0 : 1;
        if (sheet.isShowOutlineSymbols()) nb = nb | 4;
        data[1] = (byte)nb;
        RecordBase.writeBand(data, 3, sheet.tabColor, 64, sheet.getParent());
        for (int d = 11; d <= 18; d++) 
            data[d] = -1;

        CryptoHelper.writeString(data, 19, name);
    }
}
