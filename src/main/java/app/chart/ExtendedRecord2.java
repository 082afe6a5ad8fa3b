/*
 * Serialises a PanelInfo into a record of type 397 with a fixed layout. The start and end rows and
 * columns come first, then left and top, a 16-byte guid, a 2-byte zoom and a 4-byte word of option
 * bits at offset 42. The title is written last, from offset 46.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class ExtendedRecord2 extends RecordBase {

  ExtendedRecord2(PanelInfo self) {
    super();
    // The 50 bytes cover the fixed fields and 4 more bytes, and the title adds two bytes per
    // character.
    data = new byte[50 + self.title.length() * 2];
    recordType = 397;

    System.arraycopy(ByteReader.toBytes(self.startRow), 0, data, 0, 4);
    // The end is stored rather than the span; with startRow 3 and rowSpan 2 the second field holds
    // 5.
    System.arraycopy(ByteReader.toBytes(self.rowSpan + self.startRow), 0, data, 4, 4);
    System.arraycopy(ByteReader.toBytes(self.startCol), 0, data, 8, 4);
    System.arraycopy(ByteReader.toBytes(self.colSpan + self.startCol), 0, data, 12, 4);

    System.arraycopy(ByteReader.toBytes(self.left), 0, data, 16, 4);
    System.arraycopy(ByteReader.toBytes(self.top), 0, data, 20, 4);

    System.arraycopy(self.guid.toBytes(), 0, data, 24, 16);

    System.arraycopy(ByteReader.toBytes(self.zoom), 0, data, 40, 2);

    // option bits
    int mods = 0;
    mods |= self.isHidden() ? 1 : 0;
    mods |= self.isLocked() ? 2 : 0;
    mods |= self.isModal() ? 4 : 0;
    mods |= self.isResizable() ? 8 : 0;
    mods |= self.isMovable() ? 16 : 0;
    mods |= self.isDocked() ? 32 : 0;
    mods |= self.isFloating() ? 64 : 0;
    // dockMode 2 adds no bit, 1 sets 128, and any other value sets 256.
    mods |= self.dockMode() == 2 ? 0 : self.dockMode() == 1 ? 128 : 256;
    // layerMode 0 adds no bit, 2 sets 512, and any other value sets 1024.
    mods |= self.layerMode() == 0 ? 0 : self.layerMode() == 2 ? 512 : 1024;
    mods |= self.isClosable() ? 2048 : 0;
    mods |= self.isHelpVisible() ? 4096 : 0;
    mods |= self.isSticky() ? 8192 : 0;
    mods |= self.isCollapsible() ? 16384 : 0;
    mods |= self.isScrollable() ? 32768 : 0;
    mods |= self.isFixedAspect() ? 65536 : 0;
    System.arraycopy(ByteReader.toBytes(mods), 0, data, 42, 4);

    CryptoHelper.writeString(data, 46, self.title);
  }
}
