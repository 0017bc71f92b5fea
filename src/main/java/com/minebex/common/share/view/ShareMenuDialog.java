/*
 * Builds a share-option menu from a channel string and presents it in three ways: as a
 * bottom-anchored dialog with a grid, as an inline view of rows, or bound into a caller's grid.
 * Every public entry point first calls loadItems, which turns the channel string into the parallel
 * labelIds and iconIds arrays held on the instance. The presentation code then reads those arrays,
 * so they reflect the most recent call. Clicks reach the ShareDialogListener as channel codes from
 * ShareMenuAdapter.getShareCode. The public customHeader, customTopView and columnCount fields are
 * read when the dialog is built, so they must be set before showing.
 */
package com.minebex.common.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.share.R;
import com.minebex.common.share.util.ShareConfig;
import com.minebex.common.share.util.ShareResources;
import com.minebex.common.share.view.ShareMenuAdapter.ShareDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享菜单对话框。
 *
 */
public final class ShareMenuDialog {
    /**
     * When non-null, this view replaces the default inflated header and is detached from any
     * earlier parent before being added.
     */
    public View customHeader=null;
    /**
     * When non-null, it selects the custom dialog layout and is placed in a top area; tapping that
     * area dismisses the dialog.
     */
    public View customTopView=null;
    /**
     * Grid column count for the dialog. A value of zero or less falls back to 6 columns in
     * landscape and 4 in portrait.
     */
    public int columnCount=0;

    /**
     * Parallel to iconIds: entry i has label labelIds[i] and icon iconIds[i]. loadItems rewrites
     * both arrays on every call.
     */
    Integer[] labelIds;
    private Integer[] iconIds;

    /**
     * Rebuilds labelIds and iconIds from channels on every call, so the menu reflects only the
     * latest channels; a second call on the same instance replaces the previous item list.
     */
    public final void show(final Context context, String channels, final ShareDialogListener listener) {
        loadItems(channels);
        showDialog(context, listener);
    }

    private void showDialog(final Context context, final ShareDialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_dim);
        View rootView;
        if (customTopView != null) {
            rootView = LayoutInflater.from(context).inflate(
                    ShareResources.ResourcesHolder.instance.customDialogLayout, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(
                    ShareResources.ResourcesHolder.instance.shareDialogLayout, null);
        }
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.ll_header);
        if (customTopView != null) {
            LinearLayout custom_top_header = (LinearLayout) rootView.findViewById(R.id.ll_top_custom);
            custom_top_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // A view that already has a parent cannot be added again. A custom view reused across
            // shows is therefore first removed from the previous dialog's layout.
            detachFromParent(customTopView);
            custom_top_header.addView(customTopView);
        }
        if(customHeader != null){
            detachFromParent(customHeader);
            header.addView(customHeader);
        }else{
            header.addView(inflateHeader(context));
        }
        GridView gv = (GridView) rootView.findViewById(R.id.gv_dialog_share);

        // The content width is the full screen width, so the bottom-anchored sheet spans edge to
        // edge; the height wraps the grid.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(rootView, lp);

        Window window = dialog.getWindow();
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        if(columnCount > 0){
            gv.setNumColumns(columnCount);
        }else{
            // Landscape is detected as height smaller than width. For example, a 1920x1080
            // landscape screen reports height 1080 < width 1920 and gets 6 columns.
            if (heightPixels < widthPixels) {
                gv.setNumColumns(6);
            } else {
                gv.setNumColumns(4);
            }
        }
        int gravity = Gravity.BOTTOM;
        window.setGravity(gravity);
        window.setWindowAnimations(R.style.WindowDialogAnimation);
        // The adapter receives the dialog, so tapping an item both reports the channel code and
        // closes the dialog.
        gv.setAdapter(new ShareMenuAdapter(dialog, labelIds, iconIds, listener));

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs on every close path, whether the cancel button, an item click or a tap on the top
        // area, so the listener learns of each dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onShareDialogDismiss();
                }
            }
        });
        // check activity finish
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Removes the view from its current parent, when that parent is a ViewGroup, so the view can
     * be added elsewhere.
     */
    private static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static View inflateHeader(Context context) {

        return LayoutInflater.from(context).inflate(ShareResources.ResourcesHolder.instance.headerLayout, null);
    }

    /**
     * @return 单个渠道返回对应渠道码，多个渠道弹出选择对话框
     */
    public final int resolveSingleShare(Context context, String channels, ShareDialogListener listener) {
        loadItems(channels);
        // An empty list, for example when every token is unrecognised, has length 0 and so also
        // opens the dialog, which then shows an empty grid.
        if(labelIds.length == 1){
            // 单渠道直接返回对应渠道码
            return ShareMenuAdapter.getShareCode(labelIds[0]);
        }else{
            // 弹出分享对话框选择分享渠道
            showDialog(context, listener);
            // A return of 0 means the dialog was shown and the choice arrives later through the
            // listener. getShareCode also returns 0 for an unmapped label.
            return 0;
        }
    }

    /**
     *
     * @param context activity or fragement的contenxt
     * @param channels 字符占位符结合，eg 【timeline_qq】分享至微信朋友圈和qq，按照指定顺序排列 其中【all】 表示全部渠道，【all_home】表示全部渠道及首页，【sms】表示短信，【erweima】表示展示二维码，
     *                        【saveimage】表示保存图片【miniprogram】表示微信小程序 【openwx】表示打开微信
     */
    public final View createInlineView(Context context, String channels, ShareDialogListener listener) {
        loadItems(channels);
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup mRalContentView = (ViewGroup) inflater.inflate(R.layout.hbshare_view, null, false);
        // Clears any children from the inflated layout, so the container holds only the rows built
        // below.
        mRalContentView.removeAllViews();
        // Each row holds TabPage*TabPageColumn = 4 items, and each item sits between equal-weight
        // spacers so the items are spread evenly.
        final int TabPage = 2;
        final int TabPageColumn = 2;
        final int pading = 10;
        int len = labelIds.length;
        LinearLayout line = null;
        for (int i = 0; i < len; i++) {
            // x is the item's slot within its row. Items 0 to 3 fill row one, and item 4 starts
            // row two with x = 0.
            int x = i%(TabPage*TabPageColumn);
            if (x != 0) {
            } else {
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                if(line != null){
                    // Rows after the first get a 10dp top margin converted to pixels and rounded;
                    // at density 3 that is (int)(30 + 0.5) = 30.
                    int top = (int) (pading * context.getResources().getDisplayMetrics().density + 0.5f);
                    lp.setMargins(0, top, 0,0);
                }
                line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                mRalContentView.addView(line,lp);
                // Zero width with weight 1 gives every spacer an equal share of the free row
                // width. A new row starts with TabPage spacers, so its first item gets one on each
                // side.
                LayoutParams lpTemp =  new LayoutParams(0, 1, 1);

                for(int j=0; j < TabPage; j++){
                    View v = new View(context);
                    line.addView(v, lpTemp);
                }
            }
            // Inflated with the row as parent but not attached, so the item layout's params are
            // built as LinearLayout params. The item is placed by index below.
            View inflate = inflater.inflate(R.layout.hbshare_item, line, false);
            // Copied to a final local so the click listener reports this item's channel.
            final int index = i;
            if(i < labelIds.length){
                ((ImageView) inflate.findViewById(R.id.iv_dialog_share))
                        .setImageResource(iconIds[i]);
                ((TextView) inflate.findViewById(R.id.tv_dialog_share))
                        .setText(labelIds[i]);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onShareDialogClick(ShareMenuAdapter.getShareCode(labelIds[index]));
                        }
                    }
                });
            }

            if(x != 0){
                View v = new View(context);
                LayoutParams lpTemp =  new LayoutParams(0, 1, 1);
                line.addView(v,x*TabPage, lpTemp);
            }
            // Trace of child order: x = 0 gives spacer,item,spacer. x = 1 inserts a spacer at 2
            // and the item at 3, giving s,i,s,i,s. A full row of four ends as s,i,s,i,s,i,s,i,s.
            line.addView(inflate,x*TabPage+1);

        }
        return mRalContentView;
    }


    /**
     * 用于bindGrid,同共享菜单样式
     */
    public final void bindGrid(GridView gridView, String channels, ShareDialogListener listener) {
        loadItems(channels);
        gridView.getContext();
        // No dialog is passed to the adapter, so item clicks only notify the listener and
        // onShareDialogDismiss is never called from this path.
        gridView.setAdapter(new ShareMenuAdapter(labelIds, iconIds, listener));
    }

    /**
     * Resolves channels into labelIds and iconIds, keeping both arrays the same length and order.
     * With the debug flag set, qzone and qq are left out of every list, including when they are
     * requested as explicit tokens.
     */
    private void loadItems(String channels) {
        boolean isDubug = ShareConfig.getInstance().debugEnabled;
        // Null or empty channels give the default set of timeline, weixin, qzone, qq, weibo and
        // copy, minus qzone and qq in debug.
        if (TextUtils.isEmpty(channels)) {
            if (isDubug) {
                labelIds = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin,
                				R.string.share_menu_weibo, R.string.share_menu_copy};

                iconIds = new Integer[]{ShareResources.ResourcesHolder.instance.timelineIcon,
                        ShareResources.ResourcesHolder.instance.weixinIcon, ShareResources.ResourcesHolder.instance.weiboIcon,
                                ShareResources.ResourcesHolder.instance.copyIcon};
            } else {
                labelIds = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin, R.string.share_menu_qzone,
                						R.string.share_menu_qq, R.string.share_menu_weibo, R.string.share_menu_copy};
                iconIds = new Integer[]{ShareResources.ResourcesHolder.instance.timelineIcon,
                        ShareResources.ResourcesHolder.instance.weixinIcon, ShareResources.ResourcesHolder.instance.qzoneIcon,
                        ShareResources.ResourcesHolder.instance.qqIcon, ShareResources.ResourcesHolder.instance.weiboIcon,
                                ShareResources.ResourcesHolder.instance.copyIcon};
            }

        } else if (TextUtils.equals(channels, "all")) {
            // "all" is the default set without copy; "all_home" below adds both copy and home.
            if (isDubug) {

                labelIds = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin, R.string.share_menu_weibo};

                iconIds = new Integer[]{ShareResources.ResourcesHolder.instance.timelineIcon,
                        ShareResources.ResourcesHolder.instance.weixinIcon, ShareResources.ResourcesHolder.instance.weiboIcon};
            } else {
                labelIds = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin, R.string.share_menu_qzone,
        				 R.string.share_menu_qq, R.string.share_menu_weibo};
                iconIds = new Integer[]{ShareResources.ResourcesHolder.instance.timelineIcon,
                        ShareResources.ResourcesHolder.instance.weixinIcon, ShareResources.ResourcesHolder.instance.qzoneIcon,
                        ShareResources.ResourcesHolder.instance.qqIcon, ShareResources.ResourcesHolder.instance.weiboIcon};
            }
        } else if (TextUtils.equals(channels, "all_home")) {
            if (isDubug) {
                labelIds = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin,
                        R.string.share_menu_weibo, R.string.share_menu_copy, R.string.share_menu_home};
                iconIds = new Integer[]{ShareResources.ResourcesHolder.instance.timelineIcon,
                        ShareResources.ResourcesHolder.instance.weixinIcon, ShareResources.ResourcesHolder.instance.weiboIcon,
                                ShareResources.ResourcesHolder.instance.copyIcon, ShareResources.ResourcesHolder.instance.homeIcon};
            } else {
                labelIds = new Integer[]{R.string.share_menu_timeline, R.string.share_menu_weixin,
                        R.string.share_menu_qzone, R.string.share_menu_qq, R.string.share_menu_weibo,
                        		R.string.share_menu_copy, R.string.share_menu_home};
                iconIds = new Integer[]{ShareResources.ResourcesHolder.instance.timelineIcon,
                        ShareResources.ResourcesHolder.instance.weixinIcon, ShareResources.ResourcesHolder.instance.qzoneIcon,
                        ShareResources.ResourcesHolder.instance.qqIcon, ShareResources.ResourcesHolder.instance.weiboIcon,
                                ShareResources.ResourcesHolder.instance.copyIcon, ShareResources.ResourcesHolder.instance.homeIcon};
            }


        } else {
            final List<Integer> labels = new ArrayList<Integer>();
            final List<Integer> icons = new ArrayList<Integer>();
            // Tokens are split on underscores, trimmed and kept in the given order; for example
            // "timeline_qq" yields timeline then qq, with qq dropped in debug. Unknown tokens are
            // skipped, and repeated tokens give repeated entries.
            String[] params = channels.split("_");
            for (String param : params) {
                param = param.trim();
                if (param.equals("timeline")) {
                    labels.add(R.string.share_menu_timeline);
                    icons.add(ShareResources.ResourcesHolder.instance.timelineIcon);
                } else if (param.equals("weixin")) {
                    labels.add(R.string.share_menu_weixin);
                    icons.add(ShareResources.ResourcesHolder.instance.weixinIcon);
                } else if (param.equals("qzone") && !isDubug) {
                    labels.add(R.string.share_menu_qzone);
                    icons.add(ShareResources.ResourcesHolder.instance.qzoneIcon);
                } else if (param.equals("qq") && !isDubug) {
                    labels.add(R.string.share_menu_qq);
                    icons.add(ShareResources.ResourcesHolder.instance.qqIcon);
                } else if (param.equals("weibo")) {
                    labels.add(R.string.share_menu_weibo);
                    icons.add(ShareResources.ResourcesHolder.instance.weiboIcon);
                } else if (param.equals("copy")) {
                    labels.add(R.string.share_menu_copy);
                    icons.add(ShareResources.ResourcesHolder.instance.copyIcon);
                } else if (param.equals("home")) {
                    labels.add(R.string.share_menu_home);
                    icons.add(ShareResources.ResourcesHolder.instance.homeIcon);
                } else if (param.equals("sms")) {
                    labels.add(R.string.share_menu_message);
                    icons.add(ShareResources.ResourcesHolder.instance.messageIcon);
                } else if (param.equals("erweima")) {
                    labels.add(R.string.share_menu_erweima);
                    icons.add(ShareResources.ResourcesHolder.instance.qrCodeIcon);
                } else if (param.equals("saveimage")) {
                    labels.add(R.string.share_menu_savepicture);
                    icons.add(ShareResources.ResourcesHolder.instance.saveImageIcon);
                } else if (param.equals("miniprogram")) {
                    labels.add(R.string.share_menu_weixinxiaochengxu);
                    icons.add(ShareResources.ResourcesHolder.instance.miniProgramIcon);
                } else if (param.equals("openwx")) {
                    // openwx reuses the weixin icon but has its own label, so it maps to channel
                    // code 15 rather than weixin's 2.
                    labels.add(R.string.share_menu_open_wechat);
                    icons.add(ShareResources.ResourcesHolder.instance.weixinIcon);
                } else if (param.equals("longcapture")) {
                    labels.add(R.string.share_menu_long_screenshoot);
                    icons.add(ShareResources.ResourcesHolder.instance.longScreenCaptureIcon);
                }
            }


            // Both lists grew in step, so index i of the two arrays describes the same entry.
            labelIds = labels.toArray(new Integer[labels.size()]);
            iconIds = icons.toArray(new Integer[icons.size()]);
        }
    }


}
