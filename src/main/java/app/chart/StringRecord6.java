/*
 * Builds record 552, whose data is one string sized at 4 bytes plus 2 per character.
 */
package app.chart;

class StringRecord6 extends RecordBase
{
    StringRecord6(String name)
    {
        recordType = 552;
        data = new byte[4 + name.length() * 2];
        CryptoHelper.writeString(data, 0, name);
    }
}
