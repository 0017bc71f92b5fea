package com.valsaro.minebex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.util.ShareManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.OrderBag;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helper showing the order red-packet dialog, either as text plus send button or as a full
 * server image.
 */
public final class OrderBagDialog {

    public static void showOrderBagDialog(final Activity activity, final OrderBag orderBag, final String router) {
        // Only BaseActivity hosts are supported; anything else returns without showing.
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.dialog_dim);
        dialog.setContentView(R.layout.order_dialog_order_bag);
        // An empty back_img selects the text layout; otherwise the image fills the dialog and text
        // views are hidden.
        if (TextUtils.isEmpty(orderBag.back_img)) {
            dialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Without share_info the tap only dismisses, with no click tracking and no
                    // share.
                    if (orderBag.share_info != null) {
                        //统计
                        if (orderBag != null) {
                            if ("bb/trade/order_detail".equals(router)){
                                HashMap<String,Object> map = new HashMap<>();
                                map.put("router","bb/trade/order_detail");
                                map.put("e_name","APP内订单详情页_手气红包弹窗_分享手气_点击");
                                map.put("shop_id",orderBag.shop_id);
                                AnalyseManager2.getTracker().onEventWithParams("event_click", map);
                            }
                            else if ("bb/trade/pay_success".equals(router)){
                                // rp_type 0 sends no click event; 1 and 2 have their own names and
                                // any other value uses the combined coupon-plus-red-packet name.
                                if (orderBag.rp_type!=0){
                                    HashMap<String,Object> map = new HashMap<>();
                                    map.put("router","bb/trade/pay_success");
                                    if (orderBag.rp_type==1){
                                        map.put("e_name","APP内支付完成页_满返券包弹窗_查看攻略_点击");
                                    }
                                    else if (orderBag.rp_type==2){
                                        map.put("e_name","APP内支付完成页_手气红包弹窗_分享手气_点击");
                                    }
                                    else {
                                        map.put("e_name","APP内支付完成页_满返券包加手气红包弹窗_分享手气_点击");
                                    }
                                    map.put("shop_id",orderBag.shop_id);
                                    AnalyseManager2.getTracker().onEventWithParams("event_click", map);
                                }
                            }
                        }

                        String title = orderBag.share_info.title;
                        String desc = orderBag.share_info.desc;
                        String link = orderBag.share_info.link;
                        String img = orderBag.share_info.img;
                        String icon = orderBag.share_info.icon;

                        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                        builder.title = title;
                        builder.description = desc;
                        builder.linkUrl = link;
                        // The icon is preferred as share image, falling back to img when icon is
                        // empty.
                        builder.imageUrl = TextUtils.isEmpty(icon) ? img : icon;
                        // Shares straight to the WeChat channel; this block is repeated verbatim
                        // in the image branch below, so edits must be made in both.
                        builder.build().shareToChannel(activity, "weixin", 0, null);
                        Map params = new HashMap<>();
                        params.put("url", link);
                        params.put("title", title);
                        PageTracker.getInstance().trackPageEvent(null, "分享微信好友", params);
                    }
                }
            });
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
            tvTitle.setText(orderBag.title);

            TextView tvTips = (TextView) dialog.findViewById(R.id.tv_desc);
            tvTips.setText(orderBag.desc);

            TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
            tvSend.setText(orderBag.bottom_text);
        } else {
            final ImageView view = (ImageView) dialog.findViewById(R.id.iv_bg);
            // Clears the placeholder background so only the loaded bitmap shows.
            view.setBackgroundResource(0);
            ImageLoadListener2 loadListener = new ImageLoadListener2() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String failReason, String originUrl) {

                }

                @Override
                public void onLoadSuccessed(View loadedView, String url, Object result) {
                    // The image view is resized to the bitmap's pixel size, e.g. a 600x800 bitmap
                    // gives a 600x800 view, with no density scaling.
                    if (result != null && result instanceof Bitmap) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.width = ((Bitmap) result).getWidth();
                        layoutParams.height = ((Bitmap) result).getHeight();
                        view.setLayoutParams(layoutParams);
                        view.setImageBitmap((Bitmap) result);
                    }
                }
            };
            ImageRequest imageRequest = ImageLoader.with(activity).load(orderBag.back_img);
            imageRequest.listener = loadListener;
            imageRequest.fetch();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (orderBag.share_info != null) {
                        //统计
                        if (orderBag != null) {
                            if ("bb/trade/order_detail".equals(router)){
                                HashMap<String,Object> map = new HashMap<>();
                                map.put("router","bb/trade/order_detail");
                                map.put("e_name","APP内订单详情页_手气红包弹窗_分享手气_点击");
                                map.put("shop_id",orderBag.shop_id);
                                AnalyseManager2.getTracker().onEventWithParams("event_click", map);
                            }
                            else if ("bb/trade/pay_success".equals(router)){
                                // Same rp_type mapping as the text branch click handler.
                                if (orderBag.rp_type!=0){
                                    HashMap<String,Object> map = new HashMap<>();
                                    map.put("router","bb/trade/pay_success");
                                    if (orderBag.rp_type==1){
                                        map.put("e_name","APP内支付完成页_满返券包弹窗_查看攻略_点击");
                                    }
                                    else if (orderBag.rp_type==2){
                                        map.put("e_name","APP内支付完成页_手气红包弹窗_分享手气_点击");
                                    }
                                    else {
                                        map.put("e_name","APP内支付完成页_满返券包加手气红包弹窗_分享手气_点击");
                                    }
                                    map.put("shop_id",orderBag.shop_id);
                                    AnalyseManager2.getTracker().onEventWithParams("event_click", map);
                                }
                            }
                        }

                        String title = orderBag.share_info.title;
                        String desc = orderBag.share_info.desc;
                        String link = orderBag.share_info.link;
                        String img = orderBag.share_info.img;
                        String icon = orderBag.share_info.icon;

                        ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder();
                        builder.title = title;
                        builder.description = desc;
                        builder.linkUrl = link;
                        builder.imageUrl = TextUtils.isEmpty(icon) ? img : icon;
                        builder.build().shareToChannel(activity, "weixin", 0, null);
                        Map params = new HashMap<>();
                        params.put("url", link);
                        params.put("title", title);
                        PageTracker.getInstance().trackPageEvent(null, "分享微信好友", params);
                    }
                }
            });
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
            tvTitle.setVisibility(View.GONE);

            TextView tvTips = (TextView) dialog.findViewById(R.id.tv_desc);
            tvTips.setVisibility(View.GONE);

            TextView tvSend = (TextView) dialog.findViewById(R.id.tv_send);
            tvSend.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Exposure is tracked after show(), and only for the two known routers.
        dialog.show();

        if (orderBag != null){
            if ("bb/trade/order_detail".equals(router)){
                HashMap<String,Object> map = new HashMap<>();
                map.put("router","bb/trade/order_detail");
                map.put("e_name","APP内订单详情页_手气红包弹窗_曝光");
                map.put("shop_id",orderBag.shop_id);
                AnalyseManager2.getTracker().onEventWithParams("float_start", map);
            }
            else if ("bb/trade/pay_success".equals(router)){
                // Unlike clicks, exposure maps only rp_type 1 to 3 to names; other nonzero values
                // send the event without an e_name.
                if (orderBag.rp_type!=0){
                    HashMap<String,Object> map = new HashMap<>();
                    // The router recorded here is the pay_success value handled by this branch.
                    map.put("router","bb/trade/pay_success");
                    if (orderBag.rp_type==1){
                        map.put("e_name","APP内支付完成页_满返券包弹窗_曝光");
                    }
                    else if (orderBag.rp_type==2){
                        map.put("e_name","APP内支付完成页_手气红包弹窗_曝光");
                    }
                    else if (orderBag.rp_type==3){
                        map.put("e_name","APP内支付完成页_满返券包加手气红包弹窗_曝光");
                    }
                    map.put("shop_id",orderBag.shop_id);
                    AnalyseManager2.getTracker().onEventWithParams("float_start", map);
                }
            }
        }

    }
}
