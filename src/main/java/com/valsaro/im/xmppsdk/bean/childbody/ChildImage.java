/*
 * Image child of a message, sent as an img element whose url, pixel and md5 attributes hold the
 * image link, its size as a width×height string and a file checksum. The two-argument constructor
 * derives size and checksum from a local file before sending. parse rebuilds an instance from a
 * received UnparseChildBody, and toUnparseChild writes the same three attributes back out.
 */
package com.valsaro.im.xmppsdk.bean.childbody;

import com.valsaro.im.xmppsdk.util.IMUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * <img url="" pixel="1900×720" md5="xxxx" />
 */
public class ChildImage extends ChildBody{
    public final static String xmlTag = "img";
    public final static String ATTRIBUTE_NAME_URL = "url";
    public final static String ATTRIBUTE_NAME_PIXEL = "pixel";
    public final static String ATTRIBUTE_NAME_MD5 = "md5";
    String url;     //图片链接
    String pixel;   //宽×高 的字符串
    /**
     * Used only on this device: toUnparseChild does not send it, and parse leaves it null.
     */
    String localPath;   //本地路径
    String md5;

    public ChildImage() {
        setTagName(xmlTag);
    }

    public ChildImage(String url, String localPath) {
        this.url = url;
        this.localPath = localPath;
        int[] rect = IMUtils.getImageWidthAndHeight(localPath);
        String pixel = "";
        // If the size lookup returns null or anything but exactly two values, pixel stays the
        // empty string; for {1900, 720} it becomes "1900×720", width first.
        if (rect != null && rect.length == 2) {
            pixel = String.valueOf(rect[0]) + "×" + String.valueOf(rect[1]);
        }
        this.pixel = pixel;
        // A missing file is logged and leaves md5 null rather than failing construction.
        try {
            md5 = IMUtils.getMd5ByFile(new File(localPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPixel() {
        return pixel;
    }

    public void setPixel(String pixel) {
        this.pixel = pixel;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public UnparseChildBody toUnparseChild() {
        UnparseChildBody child = new UnparseChildBody(xmlTag);
        child.putAttribute(ATTRIBUTE_NAME_URL, url);
        child.putAttribute(ATTRIBUTE_NAME_PIXEL, pixel);
        child.putAttribute(ATTRIBUTE_NAME_MD5, md5);
        return child;
    }

    /**
     * 由xml字符串转换过来
     * @return
     */
    public static ChildImage parse(UnparseChildBody unparseChildBody) {
        ChildImage body = new ChildImage();
        String url = unparseChildBody.getAttribute(ATTRIBUTE_NAME_URL);
        String pixel = unparseChildBody.getAttribute(ATTRIBUTE_NAME_PIXEL);
        String md5 = unparseChildBody.getAttribute(ATTRIBUTE_NAME_MD5);
        body.setUrl(url);
        body.setPixel(pixel);
        body.setMd5(md5);
        return body;
    }
}
