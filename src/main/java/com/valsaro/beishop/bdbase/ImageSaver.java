/*
 * Writes a bitmap into the shared image collection through a ContentResolver as a JPEG, then
 * stores a small thumbnail for it. saveImageToGallery inserts the metadata row first and streams
 * the pixels into the URI it gets back. It then reads the system mini thumbnail and passes it to
 * createThumbnail, which scales it to 50×50 and inserts a micro thumbnail row. Any exception
 * during these steps deletes the inserted image row and yields null.
 */
package com.valsaro.beishop.bdbase;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.valsaro.minebex.utils.StreamUtils;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public final class ImageSaver {
    // 将图片保存到图库
    public static Uri saveImageToGallery(ContentResolver cr, Bitmap bitmap, String title) {
        if (bitmap == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED and DATE_MODIFIED are stored in seconds, DATE_TAKEN in milliseconds.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
            values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        }
        Uri uri = null;
        OutputStream outstream = null;
        try {
            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            outstream = cr.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            // The row id is the last path segment of the inserted URI and links the thumbnails to
            // the image.
            long id = ContentUris.parseId(uri);
            Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND,
                    null);
            // The returned thumbnail is not used; a null mini thumbnail just skips this step.
            createThumbnail(cr, miniThumb, id, 50F, 50F, MediaStore.Images.Thumbnails.MICRO_KIND);
        } catch (Exception e) {
            // 保存失败时删除已插入的记录
            if (uri != null) {
                cr.delete(uri, null, null);
                uri = null;
            }
        } finally {
            // Runs on success and on failure, so the stream is closed even after the row was
            // deleted.
            StreamUtils.closeQuietly(outstream);
        }
        return uri;
    }

    // Create a thumbnail, store it and return it.
    private static Bitmap createThumbnail(ContentResolver cr, Bitmap source, long id, float width, float height, int kind) {
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept: a 512×384 source gets
        // 50/512≈0.098 and 50/384≈0.130, and both sides end near 50 pixels.
        float scaleX = width / source.getWidth();
        float scaleY = height / source.getHeight();
        matrix.setScale(scaleX, scaleY);
        Bitmap thumb = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Thumbnails.KIND, kind);
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) id);
        values.put(MediaStore.Images.Thumbnails.HEIGHT, thumb.getHeight());
        values.put(MediaStore.Images.Thumbnails.WIDTH, thumb.getWidth());
        Uri url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
        // A failed thumbnail insert returns null without writing anything.
        if (url == null) {
            return null;
        }
        OutputStream thumbOut = null;
        try {
            thumbOut = cr.openOutputStream(url);
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
        } catch (FileNotFoundException ex) {
            return null;
        } finally {
            StreamUtils.closeQuietly(thumbOut);
        }
        return thumb;
    }
}
