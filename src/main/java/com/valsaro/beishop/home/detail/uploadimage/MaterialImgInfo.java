/*
 * Model for one cell of an image grid, which is either a real image (TYPE_IMG) or an add-image
 * placeholder (TYPE_ADD_IMG). An image can have a remote url, a local path or both. getImg prefers
 * the remote url, and isUploaded reports whether a remote url is present.
 */
package com.valsaro.beishop.home.detail.uploadimage;

import android.text.TextUtils;

import com.valsaro.minebex.model.MineBexBaseModel;

public class MaterialImgInfo extends MineBexBaseModel {
    public static final int TYPE_IMG = 1;
    public static final int TYPE_ADD_IMG = 2;

    private int type;
    private String imgUrl;
    private String localImgPath;

    public MaterialImgInfo(int type) {
        this.type = type;
    }

    public String getRemoteImgUrl() {
        return imgUrl;
    }


    public boolean isImgType() {
        return type == TYPE_IMG;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImg(String path) {
        // A null or empty path changes nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The "http" prefix also matches https. A path such as /sdcard/a.jpg goes to localImgPath
        // instead. Setting one field does not clear the other.
        if (path.startsWith("http")) {
            imgUrl = path;
        } else {
            localImgPath = path;
        }
    }

    public String getImg() {
        // The remote url wins whenever it is non-empty, and the local path is returned otherwise.
        return TextUtils.isEmpty(imgUrl) ? localImgPath : imgUrl;
    }

    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }

    public String getLocalImgPath() {
        return localImgPath;
    }


    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isUploaded() {
        // setImgUrl accepts any string, so a url that does not start with http counts as not
        // uploaded.
        return !TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http");
    }
}
