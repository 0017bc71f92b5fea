/*
 * Builds a bottom share sheet and carries out the share picked from it. showShareDialog turns
 * shareInfo.platforms, or a default list, into SharePlatformItems with fixed numeric ids and
 * applies any per-platform overrides. showDialog then lays them out in a grid inside a Dialog kept
 * in the shared dialog field. Tapping a cell hands its id to the caller's ShareDialogListener.
 * onShareChosen takes such an id, fills a ShareManager builder or delegates to the subclass's
 * ShareHandler from getStrategy, and always ends with a tracking event.
 */
package com.valsaro.beishop.bdbase.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.share.util.ShareManager;
import com.minebex.common.share.view.ShareMenuAdapter.ShareDialogListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.bdbase.R;
import com.valsaro.beishop.bdbase.share.ShareInfo;
import com.valsaro.beishop.bdbase.share.SharePlatformItem;
import com.valsaro.beishop.bdbase.share.poster.ShareHandler;
import com.valsaro.beishop.bdbase.sharenew.share.StatsShareHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseShareChannel {
    /**
     * Holds the most recent dialog only; each showDialog call overwrites it, so dismiss() and the
     * cancel button act on the latest one.
     */
    Dialog dialog;

    /**
     * Passes needHideTip as false, so the description ends up centred.
     */
    protected final void showShareDialog(Context context, CharSequence tips, ShareInfo shareInfo, ShareDialogListener listener) {
        showShareDialog(context, tips, shareInfo, false, listener);
    }

    /**
     * shareInfo must be non-null since its fields are read directly; the grid keeps the order of
     * the platform list, e.g. ["timeline","copy"] gives ids 3 then 6.
     */
    protected final void showShareDialog(Context context, CharSequence desc, ShareInfo shareInfo, boolean needHideTip, ShareDialogListener listener) {
        // 未配置分享平台时使用默认平台
        List<String> platformList = shareInfo.platforms;
        if (platformList == null || platformList.isEmpty()) {
            // A fresh list is built, so shareInfo.platforms itself is left unchanged by the
            // defaults.
            platformList = new ArrayList<>();
            platformList.add("weixin");
            platformList.add("timeline");
            platformList.add("copy");
            platformList.add("savephoto");
        }
        List<SharePlatformItem> lst = new ArrayList<>();
        for (int i = 0; i < platformList.size(); i++) {
            String platform = platformList.get(i);
            // Unknown platform keys produce no item and are silently skipped. The ids 2, 3, 6 and
            // 13 match the shareType cases in onShareChosen; 10 has no case there.
            SharePlatformItem info = null;
            if (TextUtils.equals(platform, "weixin")) {
                info = new SharePlatformItem(2, R.drawable.ic_share_wechat, "分享好友");
            } else if (TextUtils.equals(platform, "timeline")) {
                info = new SharePlatformItem(3, R.drawable.ic_share_wechat_pyq, "分享朋友圈");
            } else if (TextUtils.equals(platform, "timeline_multi_image")) {
                info = new SharePlatformItem(10, R.drawable.ic_share_wechat_pyq, "分享朋友圈");
            } else if (TextUtils.equals(platform, "copy")) {
                info = new SharePlatformItem(6, R.drawable.ic_share_copy_light, "复制链接");
            } else if (TextUtils.equals(platform, "savephoto")) {
                info = new SharePlatformItem(13, R.drawable.ic_share_save_photo, "保存图片");
            }

            if (info != null) {
                // The key must be set before fillPlatformInfo, which matches overrides on
                // item.platform.
                info.platform = platform;
                fillPlatformInfo(shareInfo.shareInfoPlatforms, info);
                lst.add(info);
            }
        }

        showDialog(context, desc, lst, shareInfo, needHideTip, listener);
    }

    /**
     * Applies every entry whose platform matches, in list order, so a later match overwrites an
     * earlier one; an empty title or an iconResId of zero or less keeps the built-in value.
     */
    private static void fillPlatformInfo(List<ShareInfo.ShareInfoPlatform> shareInfoPlatforms, SharePlatformItem item) {
        if (item == null || shareInfoPlatforms == null || shareInfoPlatforms.size() <= 0) {
            return;
        }

        for (int i = 0; i < shareInfoPlatforms.size(); i++) {
            ShareInfo.ShareInfoPlatform infoPlatform = shareInfoPlatforms.get(i);
            if (!TextUtils.equals(item.platform, infoPlatform.platform)) {
                continue;
            }
            if (!TextUtils.isEmpty(infoPlatform.title)) {
                item.title = infoPlatform.title;
            }
            if (infoPlatform.iconResId > 0) {
                item.iconResId = infoPlatform.iconResId;
            }
        }
    }


    private void showDialog(final Context context, CharSequence desc, List<SharePlatformItem> lst, final ShareInfo shareInfo, final boolean needHideTip, final ShareDialogListener listener) {
        dialog = new Dialog(context, R.style.dialog_dim);
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_pdt_layout, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvDesc = (TextView) contentView.findViewById(R.id.tv_desc);
        RecyclerView rvList = (RecyclerView) contentView.findViewById(R.id.rv_list);
        final int listSize = lst.size();
        // Columns equal the item count for one to three items and cap at four otherwise, e.g. 3
        // items give 3 columns and 6 items give 4 columns over two rows; an empty list also gets
        // 4, since GridLayoutManager rejects a span count below one.
        final int spanCount = (listSize > 0 && listSize < 4) ? listSize : 4;
        rvList.setLayoutManager(new GridLayoutManager(context, spanCount));
        ShareDialogAdapter adapter = new ShareDialogAdapter(context, lst, listener);
        rvList.setAdapter(adapter);
        // The click reads the dialog field at click time, so it dismisses whichever dialog the
        // field holds then.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The sheet spans the full screen width with wrapped height and is pinned to the bottom of
        // the window.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.minebex.common.share.R.style.WindowDialogAnimation);

        if (!TextUtils.isEmpty(shareInfo.dlgTitle) && LoginTypeManager.isBdUser()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(shareInfo.dlgTitle));
        } else {
            titleView.setVisibility(View.GONE);
        }
        // dlgDesc, parsed as HTML, takes priority over the desc passed in by the caller.
        if (!TextUtils.isEmpty(shareInfo.dlgDesc)) {
            tvDesc.setText(Html.fromHtml(shareInfo.dlgDesc));
        } else {
            tvDesc.setText(desc);
        }
        // Runs after the lines above, so for these users the fixed text always replaces both
        // dlgDesc and desc.
        if (LoginTypeManager.isPlainUserLegacy()) {
            tvDesc.setText("分享到");

        }

        // When needHideTip is true the gravity set by the layout is left as is.
        if (!needHideTip) {
            tvDesc.setGravity(Gravity.CENTER);
        }
        // 红色虚线
        if (shareInfo.needBorder && LoginTypeManager.isBdUser()) {
            tvDesc.setBackgroundResource(R.drawable.stock_dashed_red);
        } else {
            // Resource 0 removes the dashed background for every other case.
            tvDesc.setBackgroundResource(0);
        }

        Activity activity = BeidianUtils.getActivity(context);
        // Shown only when the context resolves to a live activity and the dialog is not already
        // showing; otherwise it is built and stored in the field but never displayed.
        if (activity != null && !BeidianUtils.isActivityDead(activity) && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * shareType here is the grid item id (2 friend, 3 timeline, 6 copy, 13 save photo), not
     * shareInfo.shareType; any other id shares nothing but is still tracked with an empty label.
     */
    public final void onShareChosen(Activity activity, int shareType, ShareInfo shareInfo){
        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
        ShareInfo.ShareInfoPlatform platformInfo = null;
        // 获取分享的参数
        if (shareInfo.shareInfoPlatforms != null && !shareInfo.shareInfoPlatforms.isEmpty()) {

            String platform = "";
            if(shareType==2){
                platform = "weixin";
            }else if(shareType==3){
                platform = "timeline";
            }else if(shareType==6){
                platform = "copy";
            }else if(shareType==13){
                platform = "savephoto";
            }

            // The first matching entry wins here, whereas fillPlatformInfo lets the last match
            // win.
            for (ShareInfo.ShareInfoPlatform item : shareInfo.shareInfoPlatforms) {
                if (TextUtils.equals(item.platform, platform)) {
                    platformInfo = item;
                    break;
                }
            }
        }
        String label = "";
        switch (shareType) {
            case 2://分享微信好友
                label = "分享微信好友";
                // icon is preferred as the thumbnail, with img as the fallback when icon is empty.
                String url = TextUtils.isEmpty(shareInfo.icon) ? shareInfo.img : shareInfo.icon;
                final Activity finalActivity = activity;
                final ShareManager.ShareBuilder finalBuilder = builder;
                final ShareInfo.ShareInfoPlatform finalPlatformInfo = platformInfo;
                final String finalUrl = url;
                // The image is fetched only to check that it loads: on success the builder gets
                // the URL rather than the bitmap, and on failure or a non-Bitmap result it gets
                // the app icon as an android.resource URI. The share runs in these callbacks, so
                // the tracking event below can fire before it.
                ImageRequest request = ImageLoader.with(activity).load(url);
                request.listener = new ImageLoadListener2() {
                    @Override
                    public void onLoadStarted(View view) {}

                    @Override
                    public void onLoadFailed(View view, String url, String reason) {
                        Uri localUri = Uri.parse("android.resource://" + finalActivity.getPackageName() + "/" + R.drawable.icon);
                        finalBuilder.title = shareInfo.title;
                        finalBuilder.description = finalPlatformInfo == null ? shareInfo.desc : finalPlatformInfo.desc;
                        finalBuilder.linkUrl = finalPlatformInfo == null ? shareInfo.link : finalPlatformInfo.link;
                        finalBuilder.imageUrl = localUri.toString();
                        if (!TextUtils.isEmpty(shareInfo.miniProgramId) && !TextUtils.isEmpty(shareInfo.miniProgramPath)){
                            finalBuilder.imagePath = shareInfo.miniProgramId;
                            finalBuilder.extraText = shareInfo.miniProgramPath;
                        }
                        finalBuilder.build().shareToChannel(finalActivity, "weixin", 0, null);
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        if (result != null && result instanceof Bitmap) {
                            finalBuilder.title = shareInfo.title;
                            finalBuilder.description = finalPlatformInfo == null ? shareInfo.desc : finalPlatformInfo.desc;
                            finalBuilder.linkUrl = finalPlatformInfo == null ? shareInfo.link : finalPlatformInfo.link;
                            finalBuilder.imageUrl = finalUrl;
                            if (!TextUtils.isEmpty(shareInfo.miniProgramId) && !TextUtils.isEmpty(shareInfo.miniProgramPath)){
                                finalBuilder.imagePath = shareInfo.miniProgramId;
                                finalBuilder.extraText = shareInfo.miniProgramPath;
                            }
                            finalBuilder.build().shareToChannel(finalActivity, "weixin", 0, null);
                        } else {
                            Uri localUri = Uri.parse("android.resource://" + finalActivity.getPackageName() + "/" + R.drawable.icon);
                            finalBuilder.title = shareInfo.title;
                            finalBuilder.description = finalPlatformInfo == null ? shareInfo.desc : finalPlatformInfo.desc;
                            finalBuilder.linkUrl = finalPlatformInfo == null ? shareInfo.link : finalPlatformInfo.link;
                            finalBuilder.imageUrl = localUri.toString();
                            if (!TextUtils.isEmpty(shareInfo.miniProgramId) && !TextUtils.isEmpty(shareInfo.miniProgramPath)){
                                finalBuilder.imagePath = shareInfo.miniProgramId;
                                finalBuilder.extraText = shareInfo.miniProgramPath;
                            }
                            finalBuilder.build().shareToChannel(finalActivity, "weixin", 0, null);
                        }
                    }
                };
                request.fetch();
                break;
            case 3://分享朋友圈
                label = "分享朋友圈";
                if (shareInfo.shareImgs != null && !shareInfo.shareImgs.isEmpty()) {
                    final Activity finaltAtivity = activity;
                    // A failure shows a retry toast; success needs no further action here.
                    StatsShareHelper.share(activity, shareInfo.shareImgs, shareInfo.linkTitle, new StatsShareHelper.StatsShareTask() {
                        @Override
                        public void onShareSuccess() {
                        }

                        @Override
                        public void onShareFailed() {
                            com.dovar.dtoast.c.a(finaltAtivity, "分享失败请重试");
                        }
                    });
                } else {
                    // A null handler from the subclass means the timeline choice does nothing.
                    ShareHandler shareHandler = getStrategy();
                    if (shareHandler != null) {
                        shareHandler.shareToTimeline(activity, shareInfo);
                    }
                }

                break;
            case 6://复制链接
                label = "复制链接";
                // Only title and link are set for copying; description and image stay unset.
                builder.title = shareInfo.title;
                builder.linkUrl = (platformInfo == null ? shareInfo.link : platformInfo.link);
                builder.build().shareToChannel(activity, "copy", 0, null);
                break;
            case 13:
                label = "保存图片";
                // Saving the photo is left wholly to the subclass's handler and is skipped when it
                // is null.
                ShareHandler shareHandler = getStrategy();
                if (shareHandler != null) {
                    shareHandler.saveToAlbum(activity, shareInfo);
                }

                break;
        }

        // Tracked for every shareType, including ids that matched no case.
        Map<String, Object> params = new HashMap<>();
        params.put("iid", shareInfo.iid == null ? "" : shareInfo.iid);
        params.put("title", label);
        if (shareInfo.shareType == ShareInfo.TYPE_BRAND) {
            PageTracker.getInstance().trackEvent(null, "品牌分享合计", params);
        } else {
            PageTracker.getInstance().trackEvent(null, "分享操作", params);
        }
    }



    /**
     * Supplies the handler used for timeline shares without shareImgs and for saving photos; may
     * return null.
     */
    protected abstract ShareHandler getStrategy();
    /**
     * Binds SharePlatformItems to grid cells and reports only the item id of a tapped cell to the
     * listener.
     */
    static final class ShareDialogAdapter extends RecyclerView.Adapter {

        private LayoutInflater mInflater;
        private List<SharePlatformItem> mList;
        private ShareDialogListener mListener;

        public ShareDialogAdapter(Context context, List<SharePlatformItem> list, ShareDialogListener listener) {
            mList = list;
            mInflater = LayoutInflater.from(context);
            mListener = listener;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DialogShareViewHolder vh = (DialogShareViewHolder) holder;
            SharePlatformItem item = mList.get(position);
            vh.textView.setText(item.title);
            // Any exception from setting the icon is printed, and the cell keeps its title.
            try {
                vh.imageView.setImageResource(item.iconResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tag lets the single shared click listener find out which item was tapped.
            vh.itemView.setTag(item);
            vh.itemView.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePlatformItem item = (SharePlatformItem) v.getTag();
                // mListener must be non-null, or the tap throws here.
                mListener.onShareDialogClick(item.id);
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.bd_item_dialog_share, parent, false);
            return new DialogShareViewHolder(view);
        }
    }

    static final class DialogShareViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView imageView;

        public DialogShareViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_dialog_share);
            imageView = (ImageView) itemView.findViewById(R.id.iv_dialog_share);
        }
    }
}
