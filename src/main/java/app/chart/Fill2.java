/*
 * Represents a fill as a picture reference, a preset type code, a timing value that also stores
 * transparency, and geometry data of one of two kinds. The index points into the workbook
 * drawing's blip store, and -1 means no picture. With no picture, a typeCode other than 24 names a
 * preset that EntryCodec loads. getItem registers such a preset in the store the first time it is
 * asked for. Transparency lives in durationMillis: setTransparency(0.25) stores 75000, and
 * getTransparency turns 75000 back into 0.25.
 */
package app.chart;

import app.chart.core.util.DecimalRounding;

import java.util.Arrays;

public class Fill2 extends Node2
{
  /**
   * Workbook whose drawing image store holds the blips that index refers to.
   */
  private Workbook3 context;

  /**
   * Holds either a BoxGeometry or a SpecialData; isSpecial and the getters pick the kind by its
   * runtime type.
   */
  private Object data;
  // 24 means no preset type
  private int typeCode = 24;
  /**
   * The default of 100000 gives 100 whole seconds, which getTransparency reports as 0.0.
   */
  private int durationMillis = 100000;
  int pos = 0;
  int index = -1;
  String name = "";

  Fill2(Workbook3 workbook) {
    super();
    context = workbook;
    data = new BoxGeometry();
  }

  @Override
  void attach(Node2 attr, ResourceIdMapper mapper) {
    copyFromStyle((Fill2) attr, mapper);
  }

  public void setDataKind(boolean special) {
    if (special) {
      if (data instanceof BoxGeometry)
        data = new SpecialData();
    }
    else {
      if (data instanceof SpecialData)
        data = new BoxGeometry();
    }
  }

  @Override
  int size() {
    return 4;
  }

  void setIndex(int val) {
    int index = val;
    this.index = index;
    // A real index recomputes typeCode from the stored picture, while -1 leaves the previous
    // typeCode as it is.
    if (index != -1)
      typeCode = typeOf(getItem());
  }

  void loadFrom(byte[] bytes) {
    PictureBlip blip = new PictureBlip();
    blip.load(bytes, ScreenResolution.getResolution());
    // The blip is decoded at screen resolution and added to the store, and its store position
    // becomes this fill's index.
    index = context.getDrawing().getImageStore().getBlips().add(blip, true);
    typeCode = typeOf(blip);
  }

  void setDurationMillis(int ms) {
    durationMillis = ms;
  }

  public void setFromBytes(byte[] data2) {
    index = context.getDrawing().getImageStore().addImage(data2, null);
    byte[] dataCopy = context.getDrawing().getImageStore().getBlips().get(index).getPresetData();
    // The preset type is detected from the stored blip's preset data; without preset data the type
    // falls back to 24.
    typeCode = dataCopy != null ? PresetBank.detectType(dataCopy) : 24;
  }

  int getSize() {
    Item item = getItem();
    return item == null ? 0 : item.getSize();
  }

  void copyFromStyle(Fill2 source, ResourceIdMapper mapper) {
    int mimic = source.index;
    // Inside one workbook the blip is shared and its reference count goes up by one. Across
    // workbooks the picture bytes are added again to this workbook's own store. After that, type,
    // timing and a new copy of the source's data kind are taken over.
    if (mimic != -1) {
      if (source.context == context) {
        index = mimic;
        getItem().addReference(1);
      }
      else
        setFromBytes(source.toByteArray());
    }
    typeCode = source.typeCode;
    durationMillis = source.durationMillis;
    if (source.data instanceof SpecialData)
      ((SpecialData) (data = new SpecialData())).copyFrom(source.getSpecialData());
    else
      ((BoxGeometry) (data = new BoxGeometry())).copyFrom(source.getStandardData());
  }

  BoxGeometry getPlainData() {
    return isSpecial() ? null : (BoxGeometry) data;
  }

  byte[] getBytes() {
    // A preset with no stored picture is returned freshly loaded, without registering it in the
    // store, unlike getItem.
    if (index == -1 && typeCode != 24)
      return EntryCodec.loadPreset(typeCode);
    if (index == -1)
      return null;
    Item blip = context.getDrawing().getImageStore().getBlips().get(index);
    return blip.getImageBytes();
  }

  public void setStandardData(BoxGeometry data) {
    this.data = data;
  }

  public void setSpecialData(SpecialData data) {
    this.data = data;
  }

  boolean equalsStyle(Fill2 other) {
    // Picture bytes are compared only when both fills hold an index. After that, type code,
    // timing, data kind and data content must all match.
    if (index != -1) {
      if (other.index != -1) {
        if (!Arrays.equals(this.toByteArray(), other.toByteArray())) {
          return false;
        }
      }
    }
    if (typeCode != other.typeCode)
      return false;
    if (durationMillis != other.durationMillis)
      return false;
    if (other.data == null && data == null)
      return true;
    if (other.data == null || data == null)
      return false;
    if (isSpecial() != other.isSpecial())
      return false;
    if (other.data instanceof SpecialData) {
      if (!((SpecialData) data).sameAs(other.getSpecialData()))
        return false;
    }
    else if (!((BoxGeometry) data).sameAs(other.getStandardData()))
      return false;
    return true;

  }

  Item getItem() {
    // A preset fill is put into the store on first use, so later calls reuse that index rather
    // than adding another blip.
    if (index == -1 && typeCode != 24) {
      PictureBlip blip = new PictureBlip();
      blip.load(EntryCodec.loadPreset(typeCode), ScreenResolution.getResolution());
      index = context.getDrawing().getImageStore().getBlips().add(blip, true);
    }
    if (index == -1)
      return null;
    return context.getDrawing().getImageStore().getBlips().get(index);
  }

  static int typeFromByte(byte b) {
    int typeCode;
    // Each byte from 0 to 23 maps to a different code from 0 to 23, for example 0 to 13 and 16 to
    // 0; any other byte gives 24.
    switch (b) {
      case 0 :
        typeCode = 13;
        break;
      case 1 :
        typeCode = 3;
        break;
      case 2 :
        typeCode = 5;
        break;
      case 3 :
        typeCode = 23;
        break;
      case 4 :
        typeCode = 21;
        break;
      case 5 :
        typeCode = 12;
        break;
      case 6 :
        typeCode = 6;
        break;
      case 7 :
        typeCode = 18;
        break;
      case 8 :
        typeCode = 8;
        break;
      case 9 :
        typeCode = 22;
        break;
      case 10 :
        typeCode = 2;
        break;
      case 11 :
        typeCode = 7;
        break;
      case 12 :
        typeCode = 10;
        break;
      case 13 :
        typeCode = 17;
        break;
      case 14 :
        typeCode = 14;
        break;
      case 15 :
        typeCode = 19;
        break;
      case 16 :
        typeCode = 0;
        break;
      case 17 :
        typeCode = 15;
        break;
      case 18 :
        typeCode = 16;
        break;
      case 19 :
        typeCode = 1;
        break;
      case 20 :
        typeCode = 4;
        break;
      case 21 :
        typeCode = 20;
        break;
      case 22 :
        typeCode = 11;
        break;
      case 23 :
        typeCode = 9;
        break;
      default :
        typeCode = 24;
    }
    return typeCode;
  }

  static int typeOf(Item item) {
    int typeCode = typeFromByte(item.getTypeByte());
    // When the type byte maps to 24, the item's preset data, if present, is used to detect the
    // type.
    if (typeCode != 24)
      return typeCode;

    byte[] coded = item.getPresetData();
    if (coded != null)
      typeCode = PresetBank.detectType(coded);
    return typeCode;
  }

  public void setTransparency(double alpha) {
    // Values outside 0 to 1 raise a FormulaException with code 6. Inside the range, alpha 0.25
    // becomes 75 seconds, because (int) drops any fraction after scaling by 100.
    if (alpha < 0 || alpha > 1)
      throw new FormulaException(6, "Transparency must between 0.0 (opaque) and 1.0 (clear)");
    setDurationSeconds(100 - (int) (alpha * 100));
  }

  void setDurationSeconds(int seconds) {
    durationMillis = seconds * 1000;
  }

  public byte[] toByteArray() {
    byte[] data;
    if (index == -1) {
      if (typeCode != 24) {
        // The preset is decoded into a temporary blip that is not added to the store, so no index
        // is assigned here.
        PictureBlip blip = new PictureBlip();
        blip.load(EntryCodec.loadPreset(typeCode), ScreenResolution.getResolution());
        data = blip.getData();
      }
      else
        data = null;
    }
    else {
      Item blip = context.getDrawing().getImageStore().getBlips().get(index);
      data = blip.getData();
    }
    return data;
  }

  public boolean isSpecial() {
    return data instanceof SpecialData;
  }

  public BoxGeometry getStandardData() {
    return isSpecial() ? null : (BoxGeometry) data;
  }

  public SpecialData getSpecialData() {
    return isSpecial() ? (SpecialData) data : null;
  }

  // Names the shape and chart converters use for the two kinds of data.
  public boolean isTiled() {
    return isSpecial();
  }

  public SpecialData getTile() {
    return getSpecialData();
  }

  public BoxGeometry getStretch() {
    return getStandardData();
  }

  public double getTransparency() {
    // Only whole seconds count, so 75500 ms gives 75 s, and (100 - 75) / 100 rounds to 0.25.
    return DecimalRounding.round((100 - getDurationSeconds()) / 100.0, 2);
  }

  int getDurationMillis() {
    return durationMillis;
  }

  int getDurationSeconds() {
    return getDurationMillis() / 1000;
  }

  public int getTypeCode() {
    return typeCode;
  }

}
