/*
 * Holds three independent bitmap helpers: saving a bitmap as a JPEG file through a temporary file
 * that is renamed onto the target, turning a file's EXIF orientation tag into degrees, and
 * choosing a decode sample size from dimensions already read into BitmapFactory.Options. No state
 * is shared between them, and I/O failures are caught: saving reports false and the rotation falls
 * back to 0.
 */
package com.valsaro.minebex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    /**
     * 将Bitmap保存到文件中
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        if (file.exists()) {
            file.delete();
        }
        File fileParent = file.getParentFile();
        if (fileParent == null) {
            return false;
        }
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }

        // 写入临时文件，完成后再重命名为目标文件
        File tmpFile = new File(fileParent, "temp_" + System.nanoTime());
        // System.nanoTime gives each temp file a distinct name within the target directory.
        boolean compressSuccess = false;
        BufferedOutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(tmpFile));
            compressSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 98, os);
            os.flush();
            // 压缩成功后临时文件转正文件
            boolean dest = compressSuccess && tmpFile.renameTo(file);
            // The result is false when compression or the rename fails; the stream is still closed
            // in the finally block.
            if (!compressSuccess || !dest) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeQuietly(os);
        }
        return compressSuccess;
    }


    public static int getExifRotation(String path) {
        // The degree stays 0 for a normal, flipped or transposed orientation, for a missing tag,
        // or for an unreadable file.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 计算图片的采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {

        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;

        double w = width;
        double h = height;

        // This is the smallest factor that keeps the pixel count within maxNumOfPixels, or 1 when
        // that is -1: a 4000x3000 image capped at 1,000,000 pixels gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // This is the largest factor that leaves both sides at least minSideLength, or 128 when
        // that is -1: the same image with minSideLength 500 gives min(8, 6) = 6.
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        int initialSize;
        // With those numbers, 6 >= 4 and minSideLength is set, so initialSize becomes 6.
        if (upperBound < lowerBound) {
            // use the larger one when there is no overlapping zone.
            initialSize = lowerBound;
        } else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }

        // 不超过8时向上取2的幂，否则向上取8的倍数
        int roundedSize;
        // 6 rounds up to the power of two 8, 10 would round to the multiple 16, and 0 stays 1.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
}
