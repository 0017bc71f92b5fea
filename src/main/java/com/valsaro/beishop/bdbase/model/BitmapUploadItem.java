/*
 * Pairs a bitmap, passed up to the BitmapHolder base, with a file path string kept in the public
 * filePath field.
 */
package com.valsaro.beishop.bdbase.model;

import android.graphics.Bitmap;

import com.valsaro.minebex.utils.imgupload.BitmapHolder;

public final class BitmapUploadItem extends BitmapHolder {

    public String filePath;

    public BitmapUploadItem(Bitmap bitmap, String filePath) {
       super(bitmap);

        this.filePath = filePath;
    }

}
