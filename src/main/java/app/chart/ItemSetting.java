/*
 * Stores its state in an ItemSettingData, mapping a style number to a one-character code and
 * mapping that code back to a status number. setStyle reports change 40 after storing the code.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;

public class ItemSetting extends RecordHandler {
  // 状态代码表，getStatus() 按代码在表中的位置换算状态。
  private static final ChunkIdTable codeMap = new ChunkIdTable("1", "0");
  /**
   * The fresh ItemSettingData is what lets settings() cast params safely.
   */
  ItemSetting(DrawingShape shape) { super(shape); this.params = new ItemSettingData(); settings().flags = -2147483640; }

  private ItemSettingData settings() { return (ItemSettingData)this.params; }
  
  @Override
  int toIndex(int n) { return ItemSettingData.mapIndex(n); }
  
  @Override
  public int getKind() { return 9; }
  
  /**
   * Round trip through getStatus: 1 gives "1" and then 1, 0 gives "0" and then 0, and any other
   * value gives "2" and then 2.
   */
  void setStyle(int s) {
    String code;
    switch (s) {
    case 1:
      code = "1";
      break;
    case 0:
      code = "0";
      break;
    default:
      code = "2";
      break;
    } 
    settings().code = code;
    notifyChange(40);
  }

  public String getName() { return this.params.name; }

  /** 未设置代码时返回 0；否则按代码在 codeMap 中的位置返回 1、0，不在表中时返回 2。 */
  public int getStatus() {
    if (settings().code == null) return 0;
    switch (codeMap.indexOf(settings().code)) {
      case 0: return 1;
      case 1: return 0;
      default: return 2;
    }
  }
}
