/*
 * Record 551 carrying a name, sized four bytes plus two per character.
 */
package app.chart;

class NamePacket extends RecordBase {

  NamePacket(String name) {
    this.recordType = 551;
    this.data = new byte[4 + name.length() * 2];
    CryptoHelper.writeString(this.data, 0, name);
  }
}
