/*
 * Assorted static helpers. They add a time offset to the device clock and pick apply or commit by
 * API level. They also read image dimensions without decoding pixels, turn a string into a stream
 * and hash a file to MD5 through a memory-mapped buffer. Finally, they provide a lazily built
 * shared Gson that serialises only fields annotated with @Expose.
 */
package com.valsaro.im.xmppsdk.util;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * @Descrption 一些工具方法
 */
public class IMUtils {


    /**
     * 时间偏移量，单位秒
     */
    private static long sTimeOffset;
    public static void setTimeOff(long timeOff) {
        sTimeOffset = timeOff;
    }

    public static long getDeviceTime() {
        // The offset is in seconds, so an offset of 5 adds 5000 ms; it is 0 until setTimeOff is
        // called.
        return System.currentTimeMillis() + sTimeOffset * 1000;
    }

    public static void apply(SharedPreferences.Editor _Editor) {

        // Editor.apply exists from API 9 on; older versions fall back to commit, which writes
        // synchronously.
        if (Build.VERSION.SDK_INT >= 9)
            _Editor.apply();
        else
            _Editor.commit();
    }

    /**
     * 获取图片的宽高
     *
     * @param pImagePath 图片的本地路径
     * @return wxh
     */

    public static int[] getImageWidthAndHeight(String pImagePath) {
        int[] wxh = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // With inJustDecodeBounds set, decodeFile reads only the image header and fills
            // outWidth and outHeight without allocating a bitmap. An unreadable file gives -1 in
            // both rather than an exception.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pImagePath, options);
            options.inJustDecodeBounds = false;
            wxh[0] = options.outWidth;
            wxh[1] = options.outHeight;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return wxh;
    }

    /**
     * 将字符串转为输入流
     *
     * @param text  字符串
     * @param pCode 编码
     * @return
     */

    public static InputStream StringToInputStream(String text, String pCode) {
        // Closing a ByteArrayInputStream has no effect, so the returned stream is still readable.
        // An unsupported charset name returns null, and a null text throws NullPointerException.
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(text.getBytes(pCode));

            is.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * 计算文件的MD5值
     *
     * @param file 任意类型文件
     */
    public static String getMd5ByFile(File file) throws FileNotFoundException {

        String md5Str = null;

        // FileNotFoundException is thrown before the try and reaches the caller; any later failure
        // is printed and makes the method return null.
        FileInputStream in = new FileInputStream(file);
        try{
            FileChannel ch = in.getChannel();
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);
            // Signum 1 reads the 16 digest bytes as a positive number, so the hex text never
            // carries a minus sign.
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            md5Str = bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5Str;
    }

    private static Gson mGson;

    public static Gson getGson() {
        if (mGson == null) {
            // Built on first use without locking. serializeNulls writes null fields as JSON null,
            // disableHtmlEscaping leaves characters such as < and & as they are, and fields
            // without @Expose are skipped both ways.
            mGson = new GsonBuilder()
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return mGson;
    }

    public static String toJson(Object o) {
        if (mGson == null) {
            mGson = getGson();
        }
        return mGson.toJson(o);
    }

}
