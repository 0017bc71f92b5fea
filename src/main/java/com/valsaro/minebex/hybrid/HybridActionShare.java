/*
 * Turns a share request from a web or hybrid page, given as JSON, into a share. It reads the
 * title, desc, image, url and platform list, and takes missing values from the hosting page.
 * Depending on the parameters it hands a poster template to a ShareBridge host, shares straight to
 * a single platform, or opens a ShareMenuDialog when there are several platforms. Per-platform
 * entries under "platform_overrides" reshape the ShareBuilder in getShareBuilder, and image URLs
 * are fetched through ImageLoader before the share starts. Request state lives in fields that the
 * async callbacks read later, so doAction must run before those callbacks or shareSuccess. Results
 * go back through the HybridCallback.
 */
package com.valsaro.minebex.hybrid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.minebex.common.share.util.ShareContainer;
import com.minebex.common.share.util.ShareManager.ShareBuilder;
import com.minebex.common.share.view.ShareMenuAdapter.ShareDialogListener;
import com.minebex.common.share.view.ShareMenuDialog;
import com.torvilia.obm.webview.WebViewActivity;
import com.torvilia.obm.weex.BdWXDevActivity;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridListener;
import com.valsaro.android.hbhybrid.ListenerRegistry;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.compat.R;
import com.valsaro.minebex.compat.screenshot.ShareCallback;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.ShareOverridesModel;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.ShareBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ShareListener so that a host implementing ListenerRegistry can report the share
 * outcome to shareSuccess.
 */
public class HybridActionShare implements HybridAction, HybridListener.ShareListener {
    /**
     * Error code reported when a share image cannot be fetched, or when the longcapture share
     * cannot be handled.
     */
    public static final int ERROR_CODE_SHARE_IMG_DOWNLOAD_FAILED = 8;
    /**
     * Parameter key that turns on override mode. In that mode getShareBuilder applies per-platform
     * overrides, and doAction passes null in place of the raw override object.
     */
    public static final String KEY_OF_OVERRIDE_PARAMS = "share_of_override_params";
    private static final String TAG = "HybridActionShare";
    static final private long SWITCH_WX_DELAY = 3 * 1000; //ms
    /**
     * Bitmap chosen for an image share. It is reset to null whenever a "detail_image" URL takes
     * over.
     */
    Bitmap mBitmap = null;
    /**
     * Marks that the share should use a local image. Its value ends up in ShareBuilder.localOnly.
     */
    boolean isShareBitmap = false;
    /**
     * Current share image URL. It starts as "image" and may be replaced by "detail_image".
     */
    String mImage;
    JSONObject mParams;
    /**
     * Also acts as a first-call marker: doAction registers this listener while mCallback is still
     * null.
     */
    HybridCallback mCallback;
    /**
     * Platform key chosen for the current share. It selects the override entry and is the name
     * reported with results.
     */
    String mPlatForm;
    Context mContext;
    /**
     * Set when the context is a ShareBridge. It receives poster templates and can supply a
     * fallback share bitmap.
     */
    ShareBridge commonListener = null;
    /**
     * Refreshed from "use_new_wxid" on every doAction call.
     */
    boolean useNewWxId = false;

    /**
     * Builds a new error on every call, with code 8 and a fixed message.
     */
    public static HybridActionError getImgFailedError() {
        return new HybridActionError(ERROR_CODE_SHARE_IMG_DOWNLOAD_FAILED, "分享图片下载失败");
    }

    @Override
    public void doAction(final JSONObject optMap, final WebView webView, Context context, final HybridCallback callback) {
        // Stops early when the hosting activity is already dead, so no dialog or share starts on
        // it. A context that is not an Activity passes this check.
        if (context != null && context instanceof Activity && BeidianUtils.isActivityDead((Activity) context))
            return;
        if (context instanceof ShareBridge) {
            commonListener = (ShareBridge) context;
        }
        // 海报
        mContext = context;
        mParams = optMap;
        // Poster path: when "template_prepare" is true, the template, its data, the QR size and
        // the page URL go to the ShareBridge, and nothing is shared here. If the context is not a
        // ShareBridge, the request ends without any callback.
        if (optMap.optBoolean("template_prepare")) {
            final JSONObject template = optMap.optJSONObject("template");
            final JSONObject templateData = optMap.optJSONObject("template_data");
            final int qrImageSize = optMap.optInt("qr_image_size");
            String urlPage = optMap.optString("url");
            // URL fallback: a WebViewActivity supplies the WebView's current URL and a
            // BdWXDevActivity supplies fallbackUrl. Any other context keeps the empty string.
            if (TextUtils.isEmpty(urlPage)) {
                if (context instanceof WebViewActivity) {
                    urlPage = webView.getUrl();
                } else if (context instanceof BdWXDevActivity) {
                    urlPage = ((BdWXDevActivity) context).fallbackUrl;
                }
            }
            if (commonListener != null) {
                commonListener.callJsWithParams(template, templateData, urlPage, qrImageSize);
            }

            return;
        }

        // mCallback is still null the first time doAction gets here, so later calls on the same
        // instance do not register the listener again.
        if (mCallback == null && context instanceof ListenerRegistry) {
            ListenerRegistry registry = (ListenerRegistry) context;
            registry.addListener(this);
        }

        mCallback = callback;


        String title = mParams.optString("title");
        // Title fallback works the same way as the URL one: the WebView title or getTitleText,
        // depending on the host type.
        if (TextUtils.isEmpty(title)) {
            if (context instanceof WebViewActivity) {
                title = webView.getTitle();
            } else if (context instanceof BdWXDevActivity) {
                title = ((BdWXDevActivity) context).getTitleText();
            }
        }
        String descParam = mParams.optString("desc");
        // An empty or missing desc falls back to the R.string.summary resource.
        final String desc = TextUtils.isEmpty(descParam) ? context.getString(R.string.summary) : descParam;
        mImage = mParams.optString("image");
        String url = mParams.optString("url");
        useNewWxId = mParams.optBoolean("use_new_wxid");
        String miniProgramId = mParams.optString("mini_program_id");
        String miniProgramPath = mParams.optString("mini_program_path");
        int miniProgramType = mParams.optInt("mini_program_type");
        if (TextUtils.isEmpty(url)) {
            if (context instanceof WebViewActivity) {
                url = webView.getUrl();
            } else if (context instanceof BdWXDevActivity) {
                url = ((BdWXDevActivity) context).fallbackUrl;
            }
        }
        String showToastParam = mParams.optString("showToast");
        // showToast is true when the parameter is missing or empty, or when it is exactly "true".
        // Any other text, such as "false" or "1", gives false.
        final boolean showToast = TextUtils.isEmpty(showToastParam) || showToastParam.equals("true");
        JSONArray arr = mParams.optJSONArray("platforms");
        JSONArray platformArr = arr == null ? new JSONArray() : arr;
        String parsePlatForms = "";
        // Joins the kept platforms with "_". For example, ["weixin","weibo","qq"] gives "weixin"
        // plus "_" at i=0, skips weibo at i=1 and adds "qq" at i=2, producing "weixin_qq".
        for (int i = 0; i < platformArr.length(); i++) {
            try {
                String platform = platformArr.getString(i);
                // weibo entries are dropped here, so they never reach the direct share or the menu
                // string.
                if (platform.equals("weibo")) {
                    continue;
                }
                // longcapture is kept only when the context is a ShareCallback, which first
                // receives page_url, qcode_url and url. getString throws if a key is missing, and
                // then the platform is never appended.
                if (platform.equals("longcapture")) {
                    // long capture is only kept when the page can handle it
                    if (!(context instanceof ShareCallback)) {
                        continue;
                    }
                    ((ShareCallback) context).onResult(mParams.getString("page_url"),
                            mParams.getString("qcode_url"),
                            mParams.getString("url"));
                }
                parsePlatForms += platform;
                if (i < platformArr.length() - 1) {
                    parsePlatForms += "_";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final String platForms = parsePlatForms;
        final String pyqImage = mParams.optString("detail_image");
        final boolean shareOverrideParams = mParams.optBoolean(KEY_OF_OVERRIDE_PARAMS, false);
        // In override mode this is null, so the local_url path and the analytics map are not used,
        // and the overrides are applied inside getShareBuilder instead.
        final JSONObject platformOverrides = shareOverrideParams ? null : mParams.optJSONObject("platform_overrides");
        final String finalUrl = url;
        final String finalTitle = title;

        // The check counts raw array entries, not kept platforms. With exactly one entry the share
        // goes straight to that platform without a menu.
        if (platformArr.length() == 1) {
            mPlatForm = platForms;
            final List<String> imgUrls = getMultiImageUrls();
            final String multiShareTitle = mParams.optString("multi_title");
            // For weixin and timeline the image is picked in this order: the detail_image URL,
            // then the multi_images list, then a local_url override, then the ShareBridge bitmap.
            if (TextUtils.equals(mPlatForm, "timeline") || TextUtils.equals(mPlatForm, "weixin")) {
                //单图处理，使用详情图作为分享图
                if (!TextUtils.isEmpty(pyqImage)) {
                    isShareBitmap = true;
                    mBitmap = null;
                    mImage = pyqImage;
                } else if (imgUrls.size() > 0) {
                    // Several images take their own share path, and the normal builder is never
                    // built.
                    showMultiImages(context, imgUrls, multiShareTitle);
                    return;
                } else if (platformOverrides != null) {
                    ShareBuilder shareBuilder = getShareBuilder(shareOverrideParams, desc, finalUrl, mImage, finalTitle, showToast, false, null, miniProgramId, miniProgramPath, miniProgramType);
                    // byPlatform=true makes loadBitmapForLocalUrl share by platform name; id 0 is
                    // not used on that path.
                    loadBitmapForLocalUrl(platformOverrides, shareBuilder, 0, true);
                    return;
                } else if (commonListener != null) {
                    mBitmap = commonListener.getShareBitmap();
                    if (mBitmap != null) {
                        isShareBitmap = true;
                    }
                }
            }
            // longcapture hands off to the ShareCallback's onReset when the context is one.
            // Otherwise it passes a failure text to com.dovar.dtoast.c.a and reports the
            // image-failure error.
            if (TextUtils.equals(mPlatForm, "longcapture")) {
                if (mContext instanceof ShareCallback) {
                    ((ShareCallback) mContext).onReset();
                } else {
                    com.dovar.dtoast.c.a(mContext, "分享失败");

                    if (mCallback != null && mPlatForm != null) {
                        mCallback.actionDidFinish(getImgFailedError(), mPlatForm);
                    }
                }
                return;
            }

            // With an image URL the image is fetched first, and the share is built in
            // onLoadSuccessed. The loaded result object is not passed on; the builder still gets
            // the URL and the current bitmap fields.
            if (!TextUtils.isEmpty(mImage)) {
                ImageRequest request = ImageLoader.with(mContext).load(mImage);
                request.listener = new ImageLoadListener2() {
                    // An explicit reference to the outer instance, so the fields are read when the
                    // callback fires, not when the request is made.
                    private HybridActionShare owner = HybridActionShare.this;

                    @Override
                    public void onLoadStarted(View imageView) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String reason) {
                        // A failed fetch passes a failure text to com.dovar.dtoast.c.a. It reports
                        // the image-failure error once a callback and a platform are known.
                        com.dovar.dtoast.c.a(owner.mContext, "分享失败");

                        if (owner.mCallback != null && owner.mPlatForm != null) {
                            owner.mCallback.actionDidFinish(getImgFailedError(), owner.mPlatForm);
                        }
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        ShareBuilder shareBuilder = owner.getShareBuilder(shareOverrideParams, desc, finalUrl, owner.mImage, finalTitle, showToast, owner.isShareBitmap, owner.mBitmap, miniProgramId, miniProgramPath, miniProgramType);
                        // The context must be an Activity here, as the cast requires.
                        shareBuilder.build().shareToChannel((Activity) context, owner.mPlatForm, 0, owner.getAnalyseKvs(platformOverrides));
                    }

                };
                request.fetch();
            } else {
                // Without an image URL the share starts at once with whatever bitmap state was
                // chosen above.
                ShareBuilder shareBuilder = getShareBuilder(shareOverrideParams, desc, finalUrl, mImage, finalTitle, showToast, isShareBitmap, mBitmap, miniProgramId, miniProgramPath, miniProgramType);
                shareBuilder.build().shareToChannel((Activity) context, mPlatForm, 0, getAnalyseKvs(platformOverrides));
            }
        } else {
            // Zero or several entries lead to the menu. ShareMenuDialog.show receives the joined
            // platform string.
            ShareMenuDialog shareMenuDialog = new ShareMenuDialog();
            Activity currentActivity = MinebexApp.getCurrentActivity();
            // No menu appears when the app's current activity is finishing.
            if (currentActivity.isFinishing()) {
                return;
            }
            shareMenuDialog.show(context, platForms,
                    new ShareDialogListener() {
                        @Override
                        public void onShareDialogClick(final int id) {
                            // Menu ids map to platform keys: 2 is weixin, 3 and 9 are timeline, 4
                            // is weibo, 5 is qq, 1 is qzone, 11 is saveimage, 6 is copy and 16 is
                            // longcapture. Any other id leaves mPlatForm unchanged and still
                            // reaches dispatchShare with that id.
                            switch (id) {
                                // weixin from the menu uses the same image order as the direct
                                // path, but it does not check multi_images.
                                case 2:
                                    mPlatForm = "weixin";
                                    if (!TextUtils.isEmpty(pyqImage)) {
                                        isShareBitmap = true;
                                        mBitmap = null;
                                        mImage = pyqImage;
                                    } else if (platformOverrides != null) {
                                        ShareBuilder shareBuilder = getShareBuilder(shareOverrideParams, desc, finalUrl, mImage, finalTitle, showToast, false, null, miniProgramId, miniProgramPath, miniProgramType);
                                        // byPlatform=false makes loadBitmapForLocalUrl dispatch by
                                        // this menu id.
                                        loadBitmapForLocalUrl(platformOverrides, shareBuilder, id, false);
                                        return;
                                    } else if (commonListener != null) {
                                        mBitmap = commonListener.getShareBitmap();
                                        if (mBitmap != null) {
                                            isShareBitmap = true;
                                        }
                                    }
                                    break;
                                case 3:
                                case 9:
                                    mPlatForm = "timeline";
                                    final List<String> imgUrls = getMultiImageUrls();
                                    final String multiShareTitle = mParams.optString("multi_title");

                                    if (!TextUtils.isEmpty(pyqImage)) {
                                        isShareBitmap = true;
                                        mBitmap = null;
                                        mImage = pyqImage;
                                    } else if (imgUrls.size() > 0) {
                                        showMultiImages(context, imgUrls, multiShareTitle);
                                        return;
                                    } else if (platformOverrides != null) {
                                        ShareBuilder shareBuilder = getShareBuilder(shareOverrideParams, desc, finalUrl, mImage, finalTitle, showToast, false, null, miniProgramId, miniProgramPath, miniProgramType);
                                        loadBitmapForLocalUrl(platformOverrides, shareBuilder, id, false);
                                        return;
                                    } else if (commonListener != null) {
                                        mBitmap = commonListener.getShareBitmap();
                                        if (mBitmap != null) {
                                            isShareBitmap = true;
                                        }
                                    }
                                    break;
                                case 4:
                                    mPlatForm = "weibo";
                                    break;
                                case 5:
                                    mPlatForm = "qq";
                                    break;
                                case 1:
                                    mPlatForm = "qzone";
                                    break;
                                case 11:
                                    mPlatForm = "saveimage";
                                    break;
                                case 6:
                                    mPlatForm = "copy";
                                    break;
                                case 16:
                                    // Same longcapture handling as the direct path. The error is
                                    // reported under whatever mPlatForm was set before.
                                    if (mContext instanceof ShareCallback) {
                                        ((ShareCallback) mContext).onReset();
                                    } else {
                                        com.dovar.dtoast.c.a(mContext, "分享失败");

                                        if (mCallback != null && mPlatForm != null) {
                                            mCallback.actionDidFinish(getImgFailedError(), mPlatForm);
                                        }
                                    }
                                    return;
                            }
                            // From the menu the share is dispatched by numeric id rather than by
                            // platform name.
                            if (!TextUtils.isEmpty(mImage)) {
                                ImageRequest request = ImageLoader.with(mContext).load(mImage);
                                request.listener = new ImageLoadListener2() {
                                    @Override
                                    public void onLoadStarted(View imageView) {
                                    }

                                    @Override
                                    public void onLoadFailed(View view, String url, String reason) {
                                        com.dovar.dtoast.c.a(mContext, "分享失败");

                                        if (mCallback != null && mPlatForm != null) {
                                            mCallback.actionDidFinish(getImgFailedError(), mPlatForm);
                                        }
                                    }

                                    @Override
                                    public void onLoadSuccessed(View view, String url, Object result) {
                                        // Fields are read when the load finishes, so the image and
                                        // bitmap chosen in the switch above are the ones used.
                                        ShareBuilder shareBuilder = getShareBuilder(shareOverrideParams, desc, finalUrl, mImage, finalTitle, showToast, isShareBitmap, mBitmap, miniProgramId, miniProgramPath, miniProgramType);
                                        shareBuilder.build().dispatchShare((Activity) context, id, 0, getAnalyseKvs(platformOverrides));
                                    }
                                };
                                request.fetch();
                            } else {
                                ShareBuilder shareBuilder = getShareBuilder(shareOverrideParams, desc, finalUrl, mImage, finalTitle, showToast, isShareBitmap, mBitmap, miniProgramId, miniProgramPath, miniProgramType);
                                shareBuilder.build().dispatchShare((Activity) context, id, 0, getAnalyseKvs(platformOverrides));
                            }
                        }

                        @Override
                        public void onShareDialogDismiss() {

                        }
                    });
        }
    }

    private void switchWxId() {
    }

    /**
     * Copies the arguments into locals, applies the current platform's overrides in override mode,
     * and maps the result into a new ShareBuilder. The parameters named mImage, mBitmap and
     * isShareBitmap shadow the fields, and only the passed values are used.
     */
    final ShareBuilder getShareBuilder(boolean shareOverrideParams, String desc, String url, String mImage, String finalTitle, boolean showToast, boolean isShareBitmap, Bitmap mBitmap, String miniProgramId, String miniProgramPath, int miniProgramType) {
        String shareDesc = desc;
        String imageUrl = mImage;
        String shareUrl = url;
        String title = finalTitle;
        boolean forceReload = showToast;
        boolean loadLocalImage = isShareBitmap;
        String userName = miniProgramId;
        String path = miniProgramPath;
        Bitmap bitmap = mBitmap;

        // Overrides apply in order: image_url, then base64 data, then force_link_share, then the
        // text fields. force_link_share therefore beats both image overrides. Example: a weixin
        // entry with only image_url gets force_link_share true by default, so the image is reset
        // to "image" and the share becomes a link share.
        if (shareOverrideParams) {
            // Reads mPlatForm, so the caller must set the platform before calling.
            ShareOverridesModel shareOverridesModel = getOverridesModel(mPlatForm);
            if (!TextUtils.isEmpty(shareOverridesModel.mImageUrl)) {
                loadLocalImage = true;
                imageUrl = shareOverridesModel.mImageUrl;
                bitmap = null;
            }
            if (!TextUtils.isEmpty(shareOverridesModel.mDataUrl)) {
                byte[] base64Data = null;
                try {
                    // Flag 0 is Base64.DEFAULT. Invalid input throws IllegalArgumentException,
                    // which is caught, and the bitmap keeps its earlier value.
                    base64Data = Base64.decode(shareOverridesModel.mDataUrl, 0);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (base64Data != null) {
                    // decodeByteArray returns null for data it cannot decode. bitmap then becomes
                    // null while loadLocalImage keeps its previous value.
                    bitmap = BitmapFactory.decodeByteArray(base64Data, 0, base64Data.length);
                    if (bitmap != null) {
                        loadLocalImage = true;
                    }
                }
            }
            if (shareOverridesModel.mForceLinkShare) {
                imageUrl = mParams.optString("image");
                loadLocalImage = false;
                bitmap = null;
            }
            if (!TextUtils.isEmpty(shareOverridesModel.mDesc)) {
                shareDesc = shareOverridesModel.mDesc;
            }
            if (!TextUtils.isEmpty(shareOverridesModel.mUrl)) {
            	shareUrl = shareOverridesModel.mUrl;
            }
            if (!TextUtils.isEmpty(shareOverridesModel.mTitle)) {
            	title = shareOverridesModel.mTitle;
            }
        }
        // Field mapping: showToast goes to forceReload, isShareBitmap to localOnly,
        // mini_program_id to imagePath, mini_program_path to extraText and mini_program_type to
        // shareType.
        ShareBuilder shareBuilder = new ShareBuilder();
        shareBuilder.description = shareDesc;
        shareBuilder.linkUrl = shareUrl;
        shareBuilder.imageUrl = imageUrl;
        shareBuilder.title = title;
        shareBuilder.forceReload = forceReload;
        shareBuilder.localOnly = loadLocalImage;
        shareBuilder.bitmap = bitmap;
        shareBuilder.imagePath = userName;
        shareBuilder.extraText = path;
        shareBuilder.shareType = miniProgramType;
        switchWxId();
        return shareBuilder;
    }

    /**
     * Builds the override model for one platform. It returns a default model when params,
     * platform, the overrides object or the platform entry are missing.
     */
    private ShareOverridesModel getOverridesModel(String platform) {
        ShareOverridesModel model = new ShareOverridesModel();
        if (mParams == null || TextUtils.isEmpty(platform)) {
            return model;
        }

        JSONObject object = mParams.optJSONObject("platform_overrides");
        if (object == null) {
            return model;
        }
        JSONObject data = object.optJSONObject(platform);
        if (data == null) {
            return model;
        }
        String title = data.optString("title");
        String desc = data.optString("desc");
        String url = data.optString("url");
        String imageUrl = data.optString("image_url");
        String dataUrl = data.optString("image_base64_encoded");
        // When the key is absent, force_link_share defaults to true for weixin and false for every
        // other platform.
        boolean isForceLinkShare = data.optBoolean("force_link_share", TextUtils.equals(platform, "weixin"));
        if (!TextUtils.isEmpty(dataUrl)) {
            // Strips a data-URI prefix so that Base64.decode sees only the payload; for example
            // "data:image/png;base64,<payload>" becomes "<payload>".
            dataUrl = dataUrl.replaceAll("^data:image/(jpeg|jpg|png|gif|bmp|vnd.microsoft.icon);base64,", "");
        }
        model = new ShareOverridesModel(title, desc, url, imageUrl, isForceLinkShare, dataUrl);
        return model;
    }

    @SuppressLint("CheckResult")
    final void loadBitmapForLocalUrl(JSONObject overridesData, ShareBuilder shareBuilder, final int id, final boolean byPlatform) {
        JSONObject overridesConfig = overridesData.optJSONObject(mPlatForm);
        if (overridesConfig == null) {
            return;
        }
        final String filePath = overridesConfig.optString("local_url");
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            shareBuilder.localOnly = true;
            // Decodes the file at full size. decodeFile returns null if the file is not an image.
            shareBuilder.bitmap = BitmapFactory.decodeFile(filePath);
            if (byPlatform) {
                shareBuilder.build().shareToChannel((Activity) mContext, mPlatForm, 0, getAnalyseKvs(overridesData));
            } else {
                shareBuilder.build().dispatchShare((Activity) mContext, id, 0, getAnalyseKvs(overridesData));
            }
        } else {
            mCallback.actionDidFinish(HybridActionError.getFailedError(), "图片路径未命中");
        }
    }

    /**
     * Two-pass decode from a file path. The first pass with inJustDecodeBounds fills only outWidth
     * and outHeight without allocating pixels, and the second pass decodes with a sample size
     * aimed at 80x80.
     */
    public static Bitmap decodeBitmapFromResource(String pathName) {

        // 首先进行边界解码

        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathName, options);


        // 计算缩放比

        options.inSampleSize = calculateInSampleSize(options, 80, 80); // 缩放为宽80，高80


        // 完整解码

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(pathName, options);

    }

    /**
     * Returns the largest power of two that still keeps both halved sides above the target.
     * Example: 1000x600 with an 80x80 target gives halves 500 and 300; 1 becomes 2 (300>80,
     * 500>80), then 4 (150>80, 250>80); 75 is not above 80, so the result is 4, about 250x150.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;

        final int width = options.outWidth;

        int inSampleSize = 1;


        // An image no larger than the target on both sides keeps sample size 1.
        if (height > reqHeight || width > reqWidth) {


            final int halfHeight = height / 2;

            final int halfWidth = width / 2;


            // 计算缩放比，是2的指数

            while ((halfHeight / inSampleSize) > reqHeight

                    && (halfWidth / inSampleSize) > reqWidth) {

                inSampleSize *= 2;

            }

        }

        return inSampleSize;

    }

    /**
     * Flattens the current platform's override entry into a string map passed along with the share
     * call. Every key is copied, with values turned to text by optString. It returns null when
     * there are no overrides or no entry for mPlatForm.
     */
    final Map<String, String> getAnalyseKvs(JSONObject overrides) {
        if (overrides == null) {
            return null;
        }
        JSONObject platform = overrides.optJSONObject(mPlatForm);
        if (platform == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = platform.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, platform.optString(key));
        }
        return map;
    }

    /**
     * Reads "multi_images" into a new list. A missing key gives an empty list, and entries that
     * cannot be read are skipped.
     */
    final List<String> getMultiImageUrls() {
        JSONArray urls = mParams.optJSONArray("multi_images");
        List<String> multiImages = new ArrayList<>();
        if (urls == null) {
            return multiImages;
        }
        for (int i = 0; i < urls.length(); i++) {
            try {
                multiImages.add(urls.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return multiImages;
    }

    /**
     * Builds a ShareRequest holding the image list, but shares only the first image: local-only,
     * with menu id 9 (timeline). Nothing happens when the list is empty or the context is not an
     * Activity.
     */
    final void showMultiImages(final Context context, final List<String> multiImages, final String multiShareTitle) {
        ShareContainer.ShareRequest params = new ShareContainer.ShareRequest() {
        };
        if (multiImages != null && !multiImages.isEmpty()) {
            params.context = context;
            params.shareData = new com.minebex.common.share.ShareParams();
            params.shareData.imageUrls = multiImages;
            multiImages.size();

            if (params.context instanceof Activity) {
                final String firstImg = (params.shareData.imageUrls == null || params.shareData.imageUrls.isEmpty()) ? "" : params.shareData.imageUrls.get(0);
                ShareBuilder shareBuilder = new ShareBuilder();
                shareBuilder.imageUrl = firstImg;
                shareBuilder.forceReload = true;
                shareBuilder.localOnly = true;
                shareBuilder.build().dispatchShare((Activity) params.context, 9, 0, null);
            }
        }
    }

    @Override
    public void shareSuccess(boolean isSuccess) {
        HybridCallback callback = mCallback;
        if (callback != null && mPlatForm != null) {
            callback.actionDidFinish(isSuccess ? null : HybridActionError.getFailedError(), mPlatForm);
        }
    }
}
