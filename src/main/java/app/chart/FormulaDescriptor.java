/*
 * Describes one cell format for export and records which of its settings differ from the style it
 * is based on. A named format keeps its name, except one matching "Normal", which becomes
 * "Default" with every change flag forced on. An unnamed format gets "ce" plus its index and takes
 * its display name from its parent style. The constructor then snapshots the number format where
 * it is needed, derives a format code id, and sets the four change flags by comparing against the
 * parent style or, when the parent does not set the group, the workbook default style.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;
import java.util.Objects;

/**
 * Describes a cell style and which of its settings differ from the style it is based on.
 */
class FormulaDescriptor {
  /**
   * A name matches when indexOf returns 0; the table holds only "Normal".
   */
  private static final ChunkIdTable normalName = new ChunkIdTable("Normal");

  private String styleName;
  private String displayName;

  /**
   * Stays null unless the format has its own number format, or has a non-zero format id that
   * differs from its parent's format or the workbook default.
   */
  FormatSnapshot numberFormat;
  TableStyleElement cellFormat;
  /**
   * Set to "N" plus the format code for custom formats or when the code differs from the parent's;
   * otherwise it stays null.
   */
  String sharedFormulaId;

  /**
   * Despite its name, this flag is derived from the font settings: isFontSet, or any font property
   * that differs from the reference style.
   */
  boolean numFmtChanged;
  boolean alignmentChanged;
  boolean protectionChanged;
  boolean borderChanged;

  FormulaDescriptor(TableStyleElement cellFormat, int formatIndex) {
    TableStyleElement existing = null;
    boolean forceChange = false;
    if (cellFormat.getName() != null) {
			this.styleName = cellFormat.getName();
			if (normalName.indexOf(this.styleName) == 0) {
				this.styleName = "Default";
				forceChange = true;
			}
    } else {
      // Index 12 gives "ce12". The parent is looked up only when parentIndex lies within the
      // workbook's cell style list.
      this.styleName = "ce" + Integer.toString(formatIndex);
      if (!((cellFormat.parentIndex < 0) || (cellFormat.parentIndex < 0) || (cellFormat.parentIndex >= cellFormat.getWorkbook().getCellStyles().size()))) {
        existing = cellFormat.getWorkbook().getCellStyles().get(cellFormat.parentIndex);
        if (normalName.indexOf(existing.getName()) != 0) {
          this.setDisplayName(existing.getName());
        } else {
          this.setDisplayName("Default");
        }
      }
    }

    TableStyleElement defaultStyle = cellFormat.getWorkbook().getDefaultCellStyle();
    if (cellFormat.hasNumberFormat()) {
      this.numberFormat = new FormatSnapshot(cellFormat.getNumberFormat());
    } else if ((existing != null) && (cellFormat.getFormatPattern() != null)) {
			FormatEntry frFormat = (existing.hasNumberFormat()) ? existing.getNumberFormat() : cellFormat.getWorkbook().getDefaultNumberFormat();
			if ((cellFormat.getNumberFormat().getFormatId() != 0) && (!cellFormat.getNumberFormat().isSameAs(frFormat, cellFormat.getWorkbook().getInnerWorkbook(), cellFormat.getWorkbook().getInnerWorkbook()))) {
        this.numberFormat = new FormatSnapshot(cellFormat.getNumberFormat());
      }
    }

    this.cellFormat = cellFormat;
		// One-element arrays act as output parameters that fetchFormatCode fills.
		int[] taCode = {0};
		String[] taNames = {null};

		cellFormat.fetchFormatCode(taCode, taNames);
		int code = taCode[0];
		String taName = taNames[0];

		if (cellFormat.isCustomFormat()) {
			this.sharedFormulaId = "N" + code;
		} else if ((existing != null) && (code != existing.getFormatCode())) {
			this.sharedFormulaId = "N" + code;
		}

		if (forceChange) {
			this.numFmtChanged = true;
			this.alignmentChanged = true;
			this.protectionChanged = true;
			this.borderChanged = true;
    } else {
      this.numFmtChanged = this.cellFormat.isFontSet();
      if ((!(this.numFmtChanged)) && (existing != null)) {
        TableStyleElement defFormat = (existing.isFontSet()) ? existing : defaultStyle;
        if ((!Objects.equals(cellFormat.getFontName(), defFormat.getFontName())) || (cellFormat.getFontSize() != defFormat.getFontSize())
                || (cellFormat.isBold() != defFormat.isBold()) || (cellFormat.isItalic() != defFormat.isItalic())
                || (cellFormat.getUnderline() != defFormat.getUnderline()) || (cellFormat.isStrikeout() != defFormat.isStrikeout())
                || (cellFormat.getFontColor() != defFormat.getFontColor())) {
          this.numFmtChanged = true;
        }
      }

      // Inherited alignment counts as changed only when the parent does not set alignment itself
      // and the format has non-default alignment.
      this.alignmentChanged = this.cellFormat.isAlignmentSet();
      if ((!(this.alignmentChanged)) && (existing != null) && (!existing.isAlignmentSet()) &&
              (cellFormat.hasNonDefaultAlignment())) {
        this.alignmentChanged = true;
      }

      this.protectionChanged = this.cellFormat.isProtectionSet();
      if ((!(this.protectionChanged)) && (existing != null)) {
        // Locked and hidden are compared with the parent when the parent sets protection, and with
        // the default style otherwise.
        TableStyleElement defFormat = (existing.isProtectionSet()) ? existing : defaultStyle;
        if ((cellFormat.isLocked() != defFormat.isLocked()) || (cellFormat.isHidden() != defFormat.isHidden())) {
          this.protectionChanged = true;
        }
      }

			this.borderChanged = this.cellFormat.isBorderSet();
			if ((!(this.borderChanged)) && (existing != null)) {
				TableStyleElement defFormat = (existing.isBorderSet()) ? existing : defaultStyle;
				if (cellFormat.getBorders() != defFormat.getBorders()) {
					this.borderChanged = true;
				}

			}
    }
  }

  String getStyleName() {
		return this.styleName;
  }

  void setDisplayName(String displayName) {
		this.displayName = displayName;
  }

  String getDisplayName() {
    return this.displayName;
  }
}
