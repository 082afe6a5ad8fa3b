/*
 * Reads and writes a property-set stream made of a header, a 16-byte version GUID, a directory of
 * (class GUID, absolute offset) pairs, and the entry bodies. Reading parses the whole directory
 * first, then seeks to each offset and builds PropertyEntry objects in directory order. Writing
 * buffers every body so that the directory offsets can be known before the bodies are appended
 * after the directory.
 */
package app.chart;

import app.chart.common.util.Guid;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.common.io.BinaryReader;
import app.chart.BinaryWriter;
import app.chart.common.util.collections.ListUtil;

class PropertySet
{
  private Guid version = Guid.DEFAULT;
  private TokenList entries = new TokenList();
  PropertySet() {}
  
  PropertySet(ArchiveInput input)
  {
    // Reading begins at the start of the stream whatever its earlier position, since the directory
    // offsets are absolute.
    input.seek(0L);
    
    BinaryReader reader = new BinaryReader(input, 
      TextCodec.getDefault());
    
    reader.readShort();
    
    int flags = reader.readShort() & 0xFFFF;
    // Only a zero second header field is accepted; any other value throws.
    if (flags != 0) {
      throw new UnsupportedOperationException("Cannot read property set in this format.");
    }
    reader.readUInt();
    
    version = new Guid(
      reader.readBytes(16));
    
    int count = reader.readInt();
    
    Guid[] classIds = new Guid[count];
    int[] offsets = new int[count];
    
    for (int i = 0; i < count; i++)
    {
      classIds[i] = new Guid(
        reader.readBytes(16));
      offsets[i] = reader.readInt();
    }
    
    for (int i = 0; i < count; i++)
    {
      reader.getStream().seek(offsets[i]);
      PropertyEntry entry = new PropertyEntry(classIds[i], reader);
      
      ListUtil.add(entries, entry);
    }
  }
  
  TokenList getEntries() {
    return entries;
  }
  
  void write(ArchiveInput o)
  {
    BinaryWriter writer = new BinaryWriter(o, TextCodec.getDefault());
    
    writer.writeShort(65534);
    writer.writeShort(0);
    writer.writeUInt(131333L);
    
    writer.writeBytes(version.getId());
    
    writer.writeInt(entries.size());
    
    // Bodies start right after the directory, which takes 20 bytes per entry (16-byte GUID plus
    // 4-byte offset). Example: starting at 0, the header, version and count end at 28, so two
    // entries give base 68, with offsets 68 and 68 plus the first body's length.
    int base = (int)o.getPosition() + entries.size() * 20;
    BufferedByteStream temp = new BufferedByteStream();
    
    for (int i = 0; i < entries.size(); i++)
    {
      writer.writeBytes(entries.getToken(i).getKey().getId());
      writer.writeInt((int)temp.getLength() + base);
      
      byte[] b = entries.getToken(i).getBytes();
      temp.write(b, 0, b.length);
    }
    
    o.write(temp.getBuffer(), 0, (int)temp.getLength());
  }
}
