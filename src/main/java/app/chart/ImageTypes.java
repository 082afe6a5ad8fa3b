/*
 * Identifies image formats by content signature, file extension or ChartType, and converts between
 * integer type codes, ChartType values and extensions. detectType tests signatures in a fixed
 * order, and readImageOfType reads size and resolution through ImageHeaderReader for the code it
 * is given. readStreamImage reads a whole stream and tries the signature, then the file name's
 * extension, then re-encoding as PNG through renderToBitmap. It reports type, scaled width and
 * height, resolution and a non-96 flag in a five-slot int array. toBmp puts a file header in front
 * of bare bitmap data.
 */
package app.chart;

import app.chart.common.text.lookup.ChunkIdTable;
import app.chart.common.util.ByteReader;
import c.b.a.ac.util.StringUtils;
import app.core.common.drawing.Bitmap;
import app.chart.common.util.io.ArchiveInput;
import app.chart.common.util.io.BufferedByteStream;
import app.chart.image.codec.ImageHeaderReader;
import app.image.codec.ScaledRect;
import c.b.a.ac.util.StringCodec;

public class ImageTypes {
  /**
   * The case numbers in typeFromExtension follow this list's order (0 .bmp, 2 and 3 .jpg and
   * .jpeg, 8 and 9 .tif and .tiff, 10 .svg), so a new extension needs a matching case there.
   */
  private static final ChunkIdTable SUPPORTED_EXTENSIONS = new ChunkIdTable(".bmp", ".emf", ".jpg", ".jpeg", ".png", ".wmf", ".pict", ".gif", ".tif", ".tiff", ".svg");
  
  public static int detectStreamType(ArchiveInput paramArchiveInput) {
    // Rewinds before reading the first 64 bytes and again afterwards, so the caller gets the
    // stream back at position 0.
    paramArchiveInput.setPosition(0L);
    byte[] arrayOfByte = new byte[64];
    paramArchiveInput.read(arrayOfByte, 0, 64);
    paramArchiveInput.setPosition(0L);
    return detectType(arrayOfByte);
  }
  
  public static int typeOf(ChartType paramChartType) {
    // Only JPEG, PNG, EMF, WMF, BMP, GIF and TIFF have codes, and any other ChartType gives 0;
    // formatOf maps these seven codes back.
    return (paramChartType.equals(ChartType.getJpeg()) ? 5 : (paramChartType.equals(ChartType.getPng()) ? 6 : (paramChartType.equals(ChartType.getEmf()) ? 2 : (paramChartType.equals(ChartType.getWmf()) ? 3 : (paramChartType.equals(ChartType.getBmp()) ? 7 : (paramChartType.equals(ChartType.getGif()) ? 66 : (paramChartType.equals(ChartType.getTiff()) ? 67 : 0)))))));
  }
  
  public static int typeFromExtension(String paramString) {
    // Null gives 0. The name is lowercased and must match a listed extension, dot included; .svm
    // and .glb are not listed, so their codes never come from here.
    if (paramString == null)
      return 0; 
    switch (SUPPORTED_EXTENSIONS.indexOf(paramString.toLowerCase())) {
      case 1:
        return 2;
      case 2:
      case 3:
        return 5;
      case 4:
        return 6;
      case 5:
        return 3;
      case 6:
        return 4;
      case 7:
        return 66;
      case 8:
      case 9:
        return 67;
      case 10:
        return 68;
      case 0:
        return 7;
    } 
    return 0;
  }
  
  public static ScaledRect readImage(byte[] paramArrayOfbyte) {
    return readImageOfType(paramArrayOfbyte, detectType(paramArrayOfbyte));
  }
  
  public static ScaledRect readImageOfType(byte[] paramArrayOfbyte, int paramInt) {
    // Codes with no header reader here, such as 67, 68 and 0, get a default rectangle built from
    // 96, 96 and ImageHeaderReader.defaultResolution.
    switch (paramInt) {
      case 5:
        return ImageHeaderReader.readJpegInfo(paramArrayOfbyte);
      case 6:
        return ImageHeaderReader.readPngInfo(paramArrayOfbyte);
      case 2:
        return ImageHeaderReader.readEmfInfo(paramArrayOfbyte);
      case 3:
        return ImageHeaderReader.readWmfInfo(paramArrayOfbyte);
      case 66:
        return ImageHeaderReader.readGifInfo(paramArrayOfbyte);
      case 4:
        return ImageHeaderReader.readPictInfo(paramArrayOfbyte);
      case 7:
        return ImageHeaderReader.readBmpInfo(paramArrayOfbyte);
    } 
    float f = ImageHeaderReader.defaultResolution;
    return ScaledRect.ofOriginAndScale(96, 96, f, f);
  }
  
  public static ChartType formatOf(int paramInt) {
    switch (paramInt) {
      case 5:
        return ChartType.getJpeg();
      case 6:
        return ChartType.getPng();
      case 2:
        return ChartType.getEmf();
      case 3:
        return ChartType.getWmf();
      case 66:
        return ChartType.getGif();
      case 67:
        return ChartType.getTiff();
      case 7:
        return ChartType.getBmp();
    } 
    throw new IllegalStateException("Unexpected image type.");
  }
  
  static byte[] renderToBitmap(ArchiveInput paramArchiveInput, int paramInt1, int paramInt2, int[] paramArrayOfint) {
    // Decodes the stream with Bitmap, re-encodes it as PNG and reads the PNG header to fill the
    // array; any exception gives null.
    try {
      BufferedByteStream bufferedByteStream = new BufferedByteStream();
      Bitmap bitmap = Bitmap.fromStream(paramArchiveInput);
      bitmap.save(bufferedByteStream, ChartType.getPng());
      bitmap.dispose();
      byte[] arrayOfByte = bufferedByteStream.toArray();
      paramArrayOfint[0] = 6;
      ScaledRect scaledRect = ImageHeaderReader.readPngInfo(arrayOfByte);
      double d1 = Math.abs(scaledRect.getWidth());
      double d2 = paramInt1;
      // Slot 1 is the width times paramInt1 / 72, rounded (a width of 54 at 96 gives 72). Slot 2
      // is scaled the same way but truncated. Slot 3 holds the resolution, and slot 4 is 0 only
      // when the resolution is 96.
      paramArrayOfint[1] = (int)(d1 * d2 / 72.0D + 0.5D);
      paramArrayOfint[2] = (int)(Math.abs(scaledRect.getHeight()) * d2 / 72.0D);
      paramArrayOfint[3] = (int)scaledRect.getResolution();
      paramArrayOfint[4] = (paramArrayOfint[3] == 96) ? 0 : 1;
      return arrayOfByte;
    } catch (Exception exception) {
      return null;
    } 
  }
  
  static byte[] readStreamImage(String paramString, ArchiveInput paramArchiveInput, int paramInt1, int paramInt2, int[] paramArrayOfint) {
    // Slot 0 is cleared first; every exception below is swallowed, and the method then returns
    // null with whatever slots were already filled.
    paramArrayOfint[0] = 0;
    try {
      byte[] arrayOfByte;
      int i = (int)paramArchiveInput.getLength();
      arrayOfByte = new byte[i];
      paramArchiveInput.read(arrayOfByte, 0, arrayOfByte.length);
      i = detectType(arrayOfByte);
      // The header is read with the signature type before the extension fallback, so a type found
      // only by extension keeps the default rectangle.
      ScaledRect scaledRect = readImageOfType(arrayOfByte, i);
      // Only when no signature matched is the name, passed through StringCodec.digest, tried as an
      // extension.
      if (i == 0 && !StringUtils.isNullOrEmpty(paramString))
        i = typeFromExtension(StringCodec.digest(paramString)); 
      // If the type is still unknown, the stream is rewound and re-encoded as PNG; on success
      // those bytes are returned with the array already filled, otherwise the code continues with
      // type 0.
      if (i == 0) {
        if (paramArchiveInput.canSeek())
          paramArchiveInput.seek(0L, 0);
        arrayOfByte = renderToBitmap(paramArchiveInput, paramInt1, paramInt2, paramArrayOfint);
        if (arrayOfByte != null)
          return arrayOfByte; 
      } 
      paramArrayOfint[0] = i;
      // EMF heights get 0.9 added instead of 0.5 before truncation: at paramInt1 96, a height of
      // 75.3 scales to 100.4 and becomes 101 for EMF but 100 otherwise.
      double d1 = 0.5D;
      if (i == 2)
        d1 = 0.9D; 
      double d2 = Math.abs(scaledRect.getWidth());
      double d3 = paramInt1;
      paramArrayOfint[1] = (int)(d2 * d3 / 72.0D + 0.5D);
      paramArrayOfint[2] = (int)(Math.abs(scaledRect.getHeight()) * d3 / 72.0D + d1);
      paramArrayOfint[3] = (int)scaledRect.getResolution();
      paramArrayOfint[4] = (paramArrayOfint[3] == 96) ? 0 : 1;
      if (paramArchiveInput.canSeek())
        // Skip the 22-byte header when the WMF magic key is present.
        if (paramArrayOfint[0] == 3 && (arrayOfByte == null || ByteReader.toInt32(arrayOfByte, 0) == -1698247209)) {
          paramArchiveInput.seek(22L, 0);
        } else {
          paramArchiveInput.seek(0L, 0);
        }  
    } catch (Exception exception) {}
    return null;
  }
  
  public static int detectType(byte[] paramArrayOfbyte) {
    // Signatures are tested in this order and the first match wins; both plain and placeable WMF
    // give 3.
    if (paramArrayOfbyte == null)
      return 0; 
    if (ImageHeaderReader.isWmf(paramArrayOfbyte))
      return 3; 
    if (ImageHeaderReader.isPlaceableWmf(paramArrayOfbyte))
      return 3; 
    if (ImageHeaderReader.isEmf(paramArrayOfbyte))
      return 2; 
    if (ImageHeaderReader.isJpeg(paramArrayOfbyte))
      return 5; 
    if (ImageHeaderReader.isPng(paramArrayOfbyte))
      return 6; 
    if (ImageHeaderReader.isBmp(paramArrayOfbyte))
      return 7; 
    if (ImageHeaderReader.isPict(paramArrayOfbyte))
      return 4; 
    if (ImageHeaderReader.isGif(paramArrayOfbyte))
      return 66; 
    if (ImageHeaderReader.isTiff(paramArrayOfbyte))
      return 67; 
    if (isVectorMl(paramArrayOfbyte))
      return 69; 
    if (isSvg(paramArrayOfbyte))
      return 68; 
    if (ImageHeaderReader.isGlb(paramArrayOfbyte))
      return 70; 
    return 0;
  }
  
  public static String extensionOf(int paramInt) {
    switch (paramInt) {
      case 5:
        return ".jpeg";
      case 6:
        return ".png";
      case 2:
        return ".emf";
      case 3:
        return ".wmf";
      case 4:
        return ".pict";
      case 66:
        return ".gif";
      case 67:
        return ".tif";
      case 68:
        return ".svg";
      case 69:
        return ".svm";
      case 70:
        return ".glb";
    } 
    // Every unlisted code, 0 and 7 alike, gives ".bmp".
    return ".bmp";
  }
  
  // Checks for the "VCLMTF" signature.
  public static boolean isVectorMl(byte[] paramArrayOfbyte) {
    // The length must exceed 6, so data holding only the six signature bytes does not match.
    return (paramArrayOfbyte.length > 6 && paramArrayOfbyte[0] == 86 && paramArrayOfbyte[1] == 67 && paramArrayOfbyte[2] == 76 && paramArrayOfbyte[3] == 77 && paramArrayOfbyte[4] == 84 && paramArrayOfbyte[5] == 70);
  }
  
  // Checks whether the data ends with "</svg>".
  public static boolean isSvg(byte[] paramArrayOfbyte) {
    // Only the last six bytes are compared, and only for arrays longer than 12; whitespace or a
    // newline after the closing tag makes the test fail.
    if (paramArrayOfbyte.length > 12) {
      int i;
      if (paramArrayOfbyte[(i = paramArrayOfbyte.length - 1)] == 62 && paramArrayOfbyte[i - 1] == 103 && paramArrayOfbyte[i - 2] == 118 && paramArrayOfbyte[i - 3] == 115 && paramArrayOfbyte[i - 4] == 47 && paramArrayOfbyte[i - 5] == 60)
        return true; 
    } 
    return false;
  }
  
  // Prepends a BMP file header ("BM", file size, pixel offset 54) unless already present.
  public static byte[] toBmp(byte[] paramArrayOfbyte) {
    // Data that already starts with "BM" is returned as is; callers must pass at least two bytes,
    // because this check runs outside the try.
    if (paramArrayOfbyte[0] == 66 && paramArrayOfbyte[1] == 77)
      return paramArrayOfbyte; 
    try {
      ByteReader.toInt32(paramArrayOfbyte, 20);
      // The input is copied at offset 14, right after the file header. The array is 14 bytes
      // longer. For example, 1000 bytes become 1014, and the size field holds 1014.
      byte[] arrayOfByte = new byte[paramArrayOfbyte.length + 14];
      arrayOfByte[0] = 66;
      arrayOfByte[1] = 77;
      System.arraycopy(ByteReader.getBytes(arrayOfByte.length), 0, arrayOfByte, 2, 4);
      // 54 is the pixel offset for the 14-byte file header plus a 40-byte info header with no
      // palette between them.
      arrayOfByte[10] = 54;
      System.arraycopy(paramArrayOfbyte, 0, arrayOfByte, 14, paramArrayOfbyte.length);
      return arrayOfByte;
    } catch (Exception exception) {
      return paramArrayOfbyte;
    } 
  }
}
