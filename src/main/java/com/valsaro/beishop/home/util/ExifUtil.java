/*
 * Copies a fixed set of EXIF tags between an image file and a Bundle using androidx ExifInterface.
 * readExifToBundle stores each tag's string value under the tag's own name. writeBundleToExif
 * writes back only the tags the bundle contains, then saves the file. Both return false instead of
 * throwing when the file cannot be opened, and writing also returns false when saving fails.
 */
package com.valsaro.beishop.home.util;

import android.os.Bundle;

import androidx.exifinterface.media.ExifInterface;

/**
 * 读取和写入图片的exif信息，如GPS坐标，拍摄日期，方向等较重要的信息。
 * 
 */
public final class ExifUtil {

    /**
     * Tags copied in both directions; a tag added here is read and written with no other change.
     */
    private static String[] exifTags = {//
    ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_IMAGE_WIDTH, ExifInterface.TAG_IMAGE_LENGTH,//
    ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_DIGITIZED, ExifInterface.TAG_EXPOSURE_TIME,//
    ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_GPS_ALTITUDE,//
    ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_LATITUDE,//
    ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,//
    ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_MAKE,//
    ExifInterface.TAG_MODEL, ExifInterface.TAG_SUBSEC_TIME, ExifInterface.TAG_WHITE_BALANCE };

    /**
     * 读取Exif信息到Bundle里
     * 
     * @param path
     *            要读取Exif的文件
     * @param data
     *            用于接收Exif的Bundle
     * @return 读取是否成功
     */
    public static boolean readExifToBundle(String path, Bundle data) {
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        for (String tag : exifTags) {
            // A tag missing from the file is stored as a null string, so its key still exists in
            // the Bundle.
            data.putString(tag, exifInterface.getAttribute(tag));
        }
        return true;
    }

    /**
     * 把Bundle里的Exif数据写入exif对象并保存到文件
     * 
     * @param path
     *            要写入的文件
     * @param bundle
     *            要写入的数据
     * @return 写入是否成功
     */
    public static boolean writeBundleToExif(String path, Bundle bundle) {
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(path);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        for (String tag : exifTags) {
            // Tags whose keys are absent from the bundle keep the value already in the file.
            if (bundle.containsKey(tag)) {
                exifInterface.setAttribute(tag, bundle.getString(tag));
            }
        }
        try {
            // Rewrites the file at path with the changed attributes; any exception here makes the
            // method return false.
            exifInterface.saveAttributes();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
