/*
 * Chooses a FormatWriter for a settings type code, and for codes 20, 21, 22 and 13 acts as that
 * writer itself. create maps each code to a writer class and falls back to GenericFormatWriter for
 * codes it does not list. render switches on the same code held in info: two codes build a
 * WorkbookRenderer, one renders a single worksheet page, and one hands the target to
 * DocumentRenderer. dispose and close both just drop the book and settings references.
 */
package app.chart;

import app.chart.common.util.io.ArchiveInput;

class NodeFactory implements FormatWriter {
  private BaseSettings info;

  private Workbook3 owner;

  NodeFactory(Workbook3 book, BaseSettings info) {
    owner = book;
    this.info = info;
  }

  /**
   * The index argument reaches only IndexedSheetWriter, for codes 6 to 10; for example, code 3
   * matches no case and yields a GenericFormatWriter.
   */
  static FormatWriter
      create(Workbook3 owner, int index, BaseSettings config) {
    FormatWriter handler;
    int opcode = config.getType();

    switch (opcode) {
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
        {
          handler =
              new IndexedSheetWriter(owner, index, config);
        }
        break;

      case 14:
        {
          handler = new SecondaryFormatWriter(owner, config);
        }
        break;

      case 15:
        {
          handler =
              new ExtendedFormatWriter(owner, config);
        }
        break;

      case 17:
        {
          handler = new CompactFormatWriter(owner, config);
        }
        break;

      case 1:
      case 11:
        {
          handler =
              new PrimaryFormatWriter(owner, config);
        }
        break;

      case 30:
        {
          handler = new BookOnlyWriter(owner);
        }
        break;

      case 20:
      case 21:
      case 22:
      case 13:
        {
          handler = new NodeFactory(owner, config);
        }
        break;

      case 12:
        {
          handler = new AlternateFormatWriter(owner, config);
        }
        break;

      case 16:
        {
          // Code 16 is the only case that reads the book's encryption info.
          handler = new EncryptedPackageWriter(owner,
              owner.getEncryptionInfo(), config);
        }
        break;
      default:
        {
          handler =
              new GenericFormatWriter(owner, config);
        }
    }

    return handler;
  }

  @Override
  public void dispose() {
    owner = null;
    info = null;
  }

  @Override
  public void close() {
    owner = null;
    info = null;
  }

  @Override
  public void render(ArchiveInput target) {
    WorkbookRenderer renderer;
    Sheet worksheet;

    // renderer is assigned only in the 20 and 21 cases; every other case returns inside the
    // switch, so the final render call runs only for those two codes.
    switch (info.getType()) {
      case 20:
        {
          BookRenderConfig config =
              BookRenderConfig.from(info);

          renderer =
              new WorkbookRenderer(owner,
                  config.getOptions());
        }

        break;

      case 21:
        {
          BookPrintConfig config =
              BookPrintConfig.from(info);

          renderer =
              new WorkbookRenderer(owner,
                  config.getOptions());
        }

        break;

      case 22:
        {
          WorksheetRendererConfig sheetConfig =
              WorksheetRendererConfig.from(info);

          int i = sheetConfig.getSheetIndex();

          // A sheet index of -1 selects the book's active sheet.
          worksheet =
              owner.getBook().get(
                  i == -1
                      ? owner.getBook().getActiveIndex()
                      : i);

          PageRenderer2 swr =
              new PageRenderer2(worksheet,
                  sheetConfig.getOptions());

          // Only page 0 is rendered, and a sheet with no pages writes nothing.
          if (swr.getPageCount() > 0) {
            swr.renderPage(0, target);
          }

          return;
        }

        default:
        return;

      case 13:
        {
          new DocumentRenderer(owner)
              .renderWithSource(target,
                  info);

          return;
        }
    }


    renderer.render(target);
  }
}
