/*
 * A formatted string entry whose extra data exists as raw bytes, as a parsed MessageRecord, or as
 * both. getParsed parses the bytes on first use and getBytes serializes the record on first use,
 * and each caches its result. Size and flags are read from the parsed record when one exists,
 * otherwise straight from the raw bytes.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class EncodedEntry
  extends FormattedString
{
  MessageRecord parsed;
  byte[] data;
  
  EncodedEntry(String p)
  {
    super(p, null, 0);
  }
  
  EncodedEntry(String entryName, byte[] flags, Object data)
  {
    super(entryName, flags, 0);
    // Any argument that is not a byte array is cast to MessageRecord.
    if ((data instanceof byte[])) {
      this.data = ((byte[])data);
    } else {
      parsed = ((MessageRecord)data);
    }
  }
  
  @Override
  void mergeFrom(Cell2 left, FormattedString src, Cell2 right, ResourceIdMapper context)
  {
    super.mergeFrom(left, src, right, context);
    // src must be an EncodedEntry. Its parsed form, built on demand, is copied into a new record
    // that replaces this entry's parsed one.
    parsed = new MessageRecord();
    parsed.copyFrom(((EncodedEntry)src).getParsed(), left, 
      right, context);
  }
  
  @Override
  boolean isSealed()
  {
    return false;
  }
  
  @Override
  boolean isSameAs(FormattedString other)
  {
    if (!other.isContainer()) {
      return false;
    }
    if (!super.isSameAs(other)) {
      return false;
    }
    // other is cast only after isContainer() is true. Both sides are compared through their parsed
    // forms, parsing raw bytes if needed.
    return getParsed().isSameAs(((EncodedEntry)other).getParsed());
  }
  
  @Override
  boolean hasData()
  {
    return (flags != null) || ((getChildren() != null) && (getChildren().size() > 0));
  }
  
  @Override
  boolean isContainer()
  {
    return true;
  }
  
  /** The formatting runs of the text. */
  byte[] getRuns()
  {
    return flags;
  }

  /** The text's extra data as read (its bytes, or the record they were parsed into). */
  Object getSource()
  {
    return data != null ? data : parsed;
  }

  MessageRecord getParsed()
  {
    if (parsed == null)
    {
      parsed = new MessageRecord();
      parsed.parse(data, name.length());
    }
    return parsed;
  }
  
  int getSize()
  {
    if (parsed != null) {
      return parsed.offset;
    }
    // Without a parsed record, the size is the int at byte offset 4 of the raw bytes and the flags
    // are byte 6.
    return ByteReader.toInt(data, 4);
  }
  
  byte getFlags()
  {
    if (parsed != null) {
      return parsed.flags;
    }
    return data[6];
  }
  
  byte[] getBytes()
  {
    if (data == null)
    {
      if (parsed == null) {
        return null;
      }
      data = parsed.toBytes(name.length());
    }
    return data;
  }
}
