/*
 * Holds every input a share channel may read, as public mutable fields that default to null, 0 or
 * false. Each handler reads only its own subset: CopyHandler uses copyText only when copyMode is
 * non-zero, and SaveImageHandler switches between images and thumbnail on multiImage.
 */
package com.minebex.common.share;

import android.graphics.Bitmap;

import com.minebex.common.share.util.ShareHook;
import com.minebex.common.share.util.ShareTracker;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ShareParams {

    public String miniPath;
    public String miniUserName;
    public int miniType;
    public int miniScene;
    public String reserved;
    public String templateId;
    public String url;
    public int copyMode;
    public JSONObject extraJson;
    public Map extras;
    public String imagePath;
    public Bitmap thumbnail;
    public String content;
    public String description;
    public String routeUrl;
    public String title;
    public String copyText;
    public List<String> imageUrls;
    public ShareHook resultHandler;
    public String sourceName;
    public boolean needsLogin;
    public boolean showTip;
    public String tipMessage;
    public boolean imageShare;
    public ShareTracker callback;
    public boolean multiImage;
    public List<Bitmap> images;
    public String fileName;

    public ShareParams() {
        multiImage = false;
    }
}
