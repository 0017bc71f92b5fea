/*
 * Binds ad data to views for one page type. The constructor maps that type to a fixed list of ad
 * ids in idsByType and stores an entry only for a type it knows. bindBanner and bindImage each use
 * only the first Ads entry and hide their view when that entry cannot be shown. bindFashionItem
 * does the same for a FashionItemView and also sets click handling and sends a show event. To load
 * an image, bindBanner prefers the webp URL when webp is enabled, then a GIF, then a plain bitmap.
 */
package com.valsaro.beishop.home.home.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.view.BdHotSpotImageView;
import com.valsaro.beishop.home.home.view.professionview.FashionItemView;
import com.valsaro.beishop.home.home.view.professionview.FashionItemView.AdClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdBannerHelper {
    private Activity activity;
    public String type;
    /**
     * Stays null when type is empty. For an unknown type it is an empty map, and for a known type
     * it holds only that one key.
     */
    public HashMap<String, ArrayList<Integer>> idsByType;

    public AdBannerHelper(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
        if (!TextUtils.isEmpty(this.type)) {
            if (idsByType == null) {
                idsByType = new HashMap<>();
            }
            ArrayList<Integer> ids = new ArrayList<>();
            // Each known type gets its own fixed id list. Any other type falls to default with ids
            // left empty, so nothing is stored.
            switch (this.type) {

                case "dress":
                    ids.add(149);
                    ids.add(156);
                    ids.add(127);
                    ids.add(128);
                    break;
                case "makeups":
                    ids.add(145);
                    ids.add(152);
                    ids.add(129);
                    break;
                case "food":
                    ids.add(147);
                    ids.add(154);
                    break;
                case "fruit":
                    ids.add(148);
                    ids.add(155);
                    break;
                case "baby":
                    ids.add(146);
                    ids.add(153);
                    break;
                case "life":
                    ids.add(150);
                    ids.add(157);
                    break;
                case "digit":
                    ids.add(161);
                    ids.add(162);
                    break;
                default:

            }
            if (!ids.isEmpty()) {
                idsByType.put(this.type, ids);
            }
        }
    }

    /**
     * 绑定广告Item
     *
     * @param adContainer  绑定Item的容器
     * @param adsAvGifList 广告位数据， 单个位置
     */
    public final void bindBanner(BdHotSpotImageView adContainer, List<Ads> adsAvGifList) {
        if (adContainer == null) {
            return;
        }
        if (adsAvGifList != null && !adsAvGifList.isEmpty()) {
            Ads item = adsAvGifList.get(0);
            // A null first entry, or one with zero width or height, hides the container. Only the
            // first list entry is ever used.
            if (item != null && item.width != 0 && item.height != 0) {
                if (TextUtils.isEmpty(item.img) && TextUtils.isEmpty(item.webpUrl)) {
                    adContainer.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams tmpLayoutParams =
                            adContainer.getLayoutParams();
                    // The height is set from the ad's width and height through scaleByScreenWidth,
                    // and the width param is left as it was.
                    tmpLayoutParams.height =
                            CommonUtil.scaleByScreenWidth(item.width, item.height);

                    // The choice goes in this order: webpUrl when it is non-empty and
                    // ImageLoader.webpEnabled is on; otherwise img when it ends with .gif;
                    // otherwise img loaded as a bitmap.
                    if (!TextUtils.isEmpty(item.webpUrl) && ImageLoader.webpEnabled) {
                        e_2.a(this.activity)
                                .a(item.webpUrl)
                                .a(adContainer);
                    } else if (!TextUtils.isEmpty(item.img)
                            && item.img.endsWith(".gif")) {
                        e_2.a(this.activity)
                                .d()
                                .a(item.img)
                                .a(adContainer);
                    } else {
                        ImageLoader.with(this.activity)
                                .load(item.img)
                                .asBitmap()
                                .into(adContainer);
                    }
                    // The view becomes visible only after its height, image request and data have
                    // all been set.
                    adContainer.setData(item);
                    adContainer.setVisibility(View.VISIBLE);
                }
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定图片广告
     *
     * @param canShow      是否展示
     * @param adsImage     容器
     * @param adsAvGifList 展示数据
     */
    public final void bindImage(boolean canShow, ImageView adsImage,
                                List<Ads> adsAvGifList) {
        if (adsImage == null) {
            return;
        }
        // Any failed check hides the view: canShow is false, the list is null or empty, the first
        // entry is null, or its img is empty. webpUrl is not considered here.
        if (!canShow || adsAvGifList == null || adsAvGifList.isEmpty()
                || adsAvGifList.get(0) == null
                || TextUtils.isEmpty(adsAvGifList.get(0).img)) {
            adsImage.setVisibility(View.GONE);
        } else {
            adsImage.setVisibility(View.VISIBLE);
            ImageRequest req = ImageLoader.with(this.activity)
                    .load(adsAvGifList.get(0).img);
            req.overrideSize = Integer.MIN_VALUE;
            req.into(adsImage);
        }
    }

    /**
     * 绑定时尚Item的数据和点击事件
     *
     * @param fashionItemView 时尚Item封装
     * @param adsAvGifList      广告位数据，
     */
    public static void bindFashionItem(FashionItemView fashionItemView,
                                       List<Ads> adsAvGifList) {
        // Static because it uses nothing from the helper: the images load through the view's own
        // context.
        if (fashionItemView == null) {
            return;
        }
        if (adsAvGifList != null && !adsAvGifList.isEmpty()
                && adsAvGifList.get(0) != null) {
            Ads item = adsAvGifList.get(0);
            // subTitle is loaded as the URL for titleIcon, and img as the main ad image.
            fashionItemView.title.setText(item.title);
            ImageLoader.with(fashionItemView.context)
                    .load(item.subTitle)
                    .into(fashionItemView.titleIcon);
            ImageLoader.with(fashionItemView.context)
                    .load(item.img)
                    .into(fashionItemView.adsImage);
            fashionItemView.adsImage.setOnClickListener(new AdClickListener(fashionItemView,
                    item));
            // The ad_show event is sent on every call that has a valid first item, so binding the
            // same item again reports it again.
            FashionItemView.trackAdsEvent(item, "ad_show");
            fashionItemView.setVisibility(View.VISIBLE);
        } else {
            fashionItemView.setVisibility(View.GONE);
        }
    }
}
