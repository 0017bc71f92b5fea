/*
 * Builds square QR code bitmaps with ZXing and can stamp an app drawable in the middle.
 * generateQrCode encodes the text into a bit matrix and paints each module black or white into an
 * ARGB bitmap. When a logo id is given, it hands that bitmap to overlayLogo. An encoding error
 * yields null.
 */
package com.valsaro.beishop.bdbase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.valsaro.minebex.MinebexApp;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeUtils {

    public static Bitmap createQrCode(String content, int size, int logoResourceId) {
        return generateQrCode(content, size, logoResourceId);
    }

    /**
     * 根据参数内容，生成二维码图片
     *
     * @param content 二维码编码内容
     * @param size    二维码图片大小
     * @param logoResourceId logo图标资源的id
     * @return 图片
     */
    public static Bitmap generateQrCode(String content, int size, int logoResourceId) {
        try {
            Map hints = new HashMap();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets the code still decode with part of it hidden, which leaves room for the
            // centered logo; margin 0 removes the quiet zone.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix result = new QRCodeWriter().encode(
                    content, BarcodeFormat.QR_CODE, size, size, hints);
            // Row-major buffer: for size 300 it has 90000 entries, and module (x=5, y=2) goes to
            // index 2×300+5 = 605.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (result.get(x, y)) {
                        pixels[y * size + x] = Color.BLACK;
                    } else {
                        pixels[y * size + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            // A logo id of 0 means no logo; a resource that fails to decode leaves the plain code.
            if (logoResourceId != 0) {
                Bitmap logo = BitmapFactory.decodeResource(MinebexApp.getApplication().getResources(), logoResourceId);
                bitmap = overlayLogo(bitmap, logo);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 将logo添加到二维码图片上
    private static Bitmap overlayLogo(Bitmap qrCodeBitmap, Bitmap logoBitmap) {
        if (qrCodeBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrCodeBitmap;
        }
        int qrCodeWidth = qrCodeBitmap.getWidth();
        int qrCodeheight = qrCodeBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();
        if ((qrCodeWidth == 0) || (qrCodeheight == 0)) {
            return null;
        }
        if ((logoBitmapWidth == 0) || (logoBitmapHeight == 0)) {
            return qrCodeBitmap;
        }
        // The logo is scaled to one fifth of the code width: a 300-pixel code and a 120-pixel logo
        // give 300/5/120 = 0.5.
        float scaleFactor = (float) qrCodeWidth
                / 5 / logoBitmapWidth;
        Bitmap bitmap = Bitmap
                .createBitmap(qrCodeWidth, qrCodeheight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            // Scaling about the center keeps the logo centered: drawn at (300-120)/2 = 90 it spans
            // 90 to 210 around 150, and the 0.5 scale maps that to 120 to 180.
            canvas.scale(scaleFactor, scaleFactor, qrCodeWidth / 2,
                    qrCodeheight / 2);
            canvas.drawBitmap(logoBitmap, (qrCodeWidth - logoBitmapWidth) / 2,
                    (qrCodeheight - logoBitmapHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure returns null rather than the plain code.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

}
