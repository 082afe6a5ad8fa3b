/*
 * Exports the document's pictures. It loads them into an ImagePool, keeps only the entries that
 * the exported sheets refer to, names each kept entry with a running number and records its path
 * in the context by pool index. The bytes then go into a zip entry through writeEntry when a
 * stream is given and convPackageParts is set, or into a file opened through the context's file
 * store when no stream is given and convPackageParts is clear; in that case the store's id is
 * recorded as well. Shapes and pictures refer to pool entries by a one-based index, so pool entry
 * i matches an imageIndex of i + 1.
 */
package app.chart;

import com.office.engine.common.base.Convert;
import app.chart.common.util.io.BufferedByteStream;
import com.office.engine.media.filter.ImageFilter;
import java.util.HashMap;

class ImageExtractor {
   private ExportContext context = null;

   ImageExtractor(ExportContext context) {
      this.context = context;
   }

   private void writeEntry(ZipWriter zos, String tmpDir, String cPath, String relStartPath, byte[] data, String convFilePath) {
      // The entry is opened before the bytes are written, so the data lands in that entry.
      ExportContext.putEntry(zos, tmpDir, cPath, relStartPath, convFilePath);
      zos.write(Convert.wrap(data));
   }

   /**
    * Returns true at the first shape or picture on an exported sheet that carries imageIndex + 1;
    * sheets not marked as exported are skipped, and hidden shapes still count here.
    */
   private boolean isPointUsed(int imageIndex) {
      for(int i = 0; i < this.context.sheets.size(); ++i) {
         Sheet slide = (Sheet)this.context.sheets.get(i);
         if(slide.isExported()) {
            int count;
            int id;
            if(slide.getShapes() != null) {
               count = slide.getShapes().getCount();

               for(id = 0; id < count; ++id) {
                  DrawingShape sp = slide.getShapeItems().get(id);
                  if(sp.getImageIndex() == imageIndex + 1) {
                     return true;
                  }
               }
            }

            if(slide.getPictures() != null) {
               count = slide.getPictures().getCount();

               for(id = 0; id < count; ++id) {
                  if(slide.getPictureItems().get(id).getImageIndex() == imageIndex + 1) {
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }

   void exportImages(ZipWriter zos, String tmpDir, String cPath, String relStartPath, String convFilePath, boolean convPackageParts) {
      ImagePool imagePool = new ImagePool();
      imagePool.load(this.context.document.getPictureData());
      int imagePoolCount = imagePool.size();
      // An empty pool leaves the path and id maps unset and writes nothing.
      if(imagePoolCount != 0) {
         this.context.setImagePaths(new HashMap(imagePoolCount));
         // The id map is needed, and filled, only when files are written outside the package.
         if(!convPackageParts) {
            this.context.setImageIds(new HashMap(imagePoolCount));
         }

         // imageCount grows only for kept images, so names stay consecutive: if only pool entries
         // 0 and 2 are kept, they get numbers 0 and 1.
         int imageCount = 0;
         byte[] imageBytes = null;

         for(int i = 0; i < imagePoolCount; ++i) {
            DataBuffer image = imagePool.get(i);
            if(image.getData() != null) {
               boolean validImage = true;
               // In single-sheet mode an image is kept only if the one sheet has a visible shape
               // or any picture that uses it; with any other number of sheets the flag stays true,
               // and every entry with data is kept.
               if(this.context.getOptions().isSingleSheetMode()) {
                  int count;
                  int j;
                  if(this.context.sheets.size() == 1) {
                     validImage = false;
                     Sheet slide = (Sheet)this.context.sheets.get(0);
                     if(slide.getShapes() != null) {
                        count = slide.getShapes().getCount();

                        for(j = 0; j < count; ++j) {
                           DrawingShape sp = slide.getShapeItems().get(j);
                           if(sp.getImageIndex() == i + 1 && !ExportUtil.isHidden(sp)) {
                              validImage = true;
                              break;
                           }
                        }
                     }

                     if(slide.getPictures() != null) {
                        count = slide.getPictures().getCount();

                        for(j = 0; j < count; ++j) {
                           if(slide.getPictureItems().get(j).getImageIndex() == i + 1) {
                              validImage = true;
                              break;
                           }
                        }
                     }
                  }
               } else if(!this.isPointUsed(i)) {
                  validImage = false;
               }

               if(validImage) {
                  String imageName;
                  // PICT data is stored as it is, under a .pict name.
                  if(image.pict) {
                     imageName = "image" + ExportUtil.padNumber(imageCount++, 3) + ".pict";
                     this.context.getImagePaths().put(i, this.context.imageFolder(tmpDir) + imageName);
                     // The path is recorded first. After that, paths-only mode without a stream
                     // moves on to the next pool entry.
                     if(this.context.getOptions().isPathsOnly() && zos == null) {
                        continue;
                     }

                     // With no stream and convPackageParts set, or with a stream and
                     // convPackageParts clear, no bytes are written; only the path is recorded.
                     if(zos == null) {
                        if(!convPackageParts) {
                           OutputEntry convFile = new OutputEntry();
                           convFile.path = this.context.outputDir + "/" + imageName;
                           this.context.fileStore.open(convFile);
                           if(convFile.id != null) {
                              this.context.getImageIds().put(i, convFile.id);
                           }

                           convFile.stream.write(image.getData(), 0, image.getData().length);
                           this.context.fileStore.close(convFile);
                        }
                     } else if(convPackageParts) {
                        this.writeEntry(zos, tmpDir, cPath + imageName, relStartPath, image.getData(), convFilePath);
                     }
                  } else {
                     int imageType = image.getType();
                     imageBytes = image.getData();
                     // Type 6 data is run through ImageFilter; when that yields bytes, they
                     // replace the originals and the type becomes 66, which then picks the
                     // extension.
                     if(imageType == 6) {
                        try {
                           ImageFilter filter = new ImageFilter();
                           filter.read(new BufferedByteStream(imageBytes));
                           byte[] rgbData = filter.toBytes();
                           if(rgbData != null) {
                              imageType = 66;
                              imageBytes = rgbData;
                           }
                        } catch (Exception ignored) {
                           // keep the original bytes when conversion fails
                        }
                     }

                     String extension = ImageTypes.extensionOf(imageType);
                     // Types with no known extension are named .jpg.
                     if(extension == null) {
                        extension = ".jpg";
                     }

                     imageName = "image" + ExportUtil.padNumber(imageCount++, 3) + extension;
                     this.context.getImagePaths().put(i, this.context.imageFolder(tmpDir) + imageName);
                     if(!this.context.getOptions().isPathsOnly() || zos != null) {
                        // a failed write is tried once more
                        if(zos != null) {
                           if(convPackageParts) {
                              try {
                                 this.writeEntry(zos, tmpDir, cPath + imageName, relStartPath, imageBytes, convFilePath);
                              } catch (Exception e) {
                                 this.writeEntry(zos, tmpDir, cPath + imageName, relStartPath, imageBytes, convFilePath);
                              }
                           }
                        } else {
                           try {
                              // The image-selection check compares the pool entry's original type,
                              // not the converted one, so a converted entry is matched by its
                              // source type.
                              if(!convPackageParts && (!this.context.getOptions().getImageSelection().enabled || image.getType() == this.context.getOptions().getImageSelection().getImageType())) {
                                 OutputEntry convFile = new OutputEntry();
                                 convFile.path = this.context.outputDir + "/" + imageName;
                                 this.context.fileStore.open(convFile);
                                 if(convFile.id != null) {
                                    this.context.getImageIds().put(i, convFile.id);
                                 }

                                 convFile.stream.write(imageBytes, 0, imageBytes.length);
                                 this.context.fileStore.close(convFile);
                              }
                           } catch (Exception e) {
                              if(!convPackageParts && (!this.context.getOptions().getImageSelection().enabled || image.getType() == this.context.getOptions().getImageSelection().getImageType())) {
                                 OutputEntry convFile = new OutputEntry();
                                 convFile.path = this.context.outputDir + "/" + imageName;
                                 this.context.fileStore.open(convFile);
                                 if(convFile.id != null) {
                                    this.context.getImageIds().put(i, convFile.id);
                                 }

                                 convFile.stream.write(imageBytes, 0, imageBytes.length);
                                 this.context.fileStore.close(convFile);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }

      }
   }
}
