/*
 * Renders text as a QR code bitmap, optionally stamps a logo at its centre, and writes the result
 * to a JPEG file. saveQrCode encodes the content with ZXing, turns each module into a black or
 * white pixel, and passes the bitmap to overlayLogo when a logo is given. A null result from
 * overlayLogo means no file is written.
 */
package com.rallevel.partner.ui.weidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    /**
     * 创建二维码并保存为JPEG文件
     *
     * @param logo 中间logo
     */
    public static boolean saveQrCode(String content, int width, int height, Bitmap logo, String path) {
        // This stays false unless the JPEG compress call succeeds. Null or empty content, encoding
        // errors, file errors and a null bitmap from overlayLogo all return false.
        boolean exportSuccess = false;
        try {
            if (content == null || "".equals(content)) {
                exportSuccess = false;
            } else {
                //配置参数
                Map<EncodeHintType, Object> hints = new HashMap<>();
                // UTF-8 lets non-ASCII content be encoded. Level H is ZXing's highest error
                // correction, which keeps the code readable while the logo covers part of its
                // centre.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                //容错级别
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

                // 图像数据转换，使用了矩阵转换
                BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                // Pixels are stored row by row, so module (x, y) goes to index y * width + x. In a
                // 300-wide code, (10, 2) is index 610.
                int[] pixels = new int[width * height];

                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

                if (logo != null) {
                    bitmap = overlayLogo(bitmap, logo);
                }
                if (null != bitmap) {
                    // The stream is closed even when compress fails. A path that cannot be opened
                    // throws IOException, which the catch below turns into false. Other exceptions
                    // are not caught here.
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        exportSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return exportSuccess;
    }


    /**
     * 在二维码中间添加Logo图案
     *
     * @param logo   生成的小图标
     * @param bitmap 二维码图片
     */
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap logo) {
        //获取原图和Logo图片
        if (bitmap == null) {
            return null;
        }
        if (logo == null) {
            return bitmap;
        }

        //获取图片的宽高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // A zero-sized code gives null, so nothing is saved. A zero-sized logo leaves the code
        // unchanged.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return bitmap;
        }

        //logo大小为二维码整体大小的1/5
        float scaleFactor = bitmapWidth * 1.0F / 5 / logoWidth;
        Bitmap newBitmap;
        newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The canvas is scaled about the centre, so a logo drawn at the centred, unscaled
            // offset stays centred. One width-based factor is used for both axes, which keeps the
            // logo's aspect ratio. For example, a 500-pixel code with a 200-pixel logo gives 500 /
            // 5 / 200 = 0.5, so the logo is drawn 100 pixels wide.
            canvas.scale(scaleFactor, scaleFactor, bitmapWidth / 2, bitmapHeight / 2);
            canvas.drawBitmap(logo, (bitmapWidth - logoWidth) / 2, (bitmapHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            // A drawing failure returns null, so saveQrCode writes no file.
            return null;
        }
        return newBitmap;
    }
}
