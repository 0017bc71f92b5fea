/*
 * Override values for share content. Title, description, url and image url are final and set once;
 * the data url and the force-link flag stay mutable.
 */
package com.valsaro.minebex.model;

public class ShareOverridesModel {

    public final String mTitle;

    public final String mDesc;

    public final String mUrl;

    public final String mImageUrl;

    public String mDataUrl;

    public boolean mForceLinkShare;

    /**
     * The parameter order puts forceLinkShare before dataUrl.
     */
    public ShareOverridesModel(String title, String desc, String url, String imageUrl, boolean
            forceLinkShare,String dataUrl) {
        mTitle = title;
        mDesc = desc;
        mUrl = url;
        mImageUrl = imageUrl;
        mForceLinkShare = forceLinkShare;
        mDataUrl = dataUrl;
    }

    /**
     * Empty override: every string is null and mForceLinkShare is false.
     */
    public ShareOverridesModel() {
        mTitle = null;
        mDesc = null;
        mUrl = null;
        mImageUrl = null;
        mForceLinkShare = false;
        mDataUrl = null;
    }
}
