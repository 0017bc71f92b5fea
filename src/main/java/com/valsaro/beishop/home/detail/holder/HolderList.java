/*
 * Builds the section holders and the picture-text entries for one product-detail page. The
 * constructor reads mIsFactoryOutlet from detailInfo, treating a null detailInfo as false, and
 * uses it to pick which sections to add. It then copies the JSON objects in mPictureTextGroups
 * into pictureTextItems. Both lists are public and mutable, and clearHolders empties only holders.
 */
package com.valsaro.beishop.home.detail.holder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.beishop.home.detail.adapter.AdsAdapter;
import com.valsaro.beishop.home.detail.callback.ResultCallback;
import com.valsaro.beishop.home.detail.request.PdtDetail;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 商详 Holder
 */
public final class HolderList {

    /**
     * LinkedList keeps insertion order, so the order of the addHolder calls below is the order of
     * this list.
     */
    public List<BaseHolder> holders = new LinkedList<>();
    public List<Object> pictureTextItems = new ArrayList<>();

    public void clearHolders() {
        holders.clear();
    }

    public HolderList() {
    }

    public HolderList(ResultCallback onResultCallback, AdsAdapter.BannerClickListener bannerClickListener,
                      PdtDetail detailInfo) {
        // Example: true gives 10 holders, with the quality report after SKU selection and factory
        // supply last. False gives 9 holders, with brand entrance last.
        boolean waiMai = detailInfo == null ? false : detailInfo.mIsFactoryOutlet;

        // 轮播Holder
        addHolder(new ImageGalleryHolder(onResultCallback, bannerClickListener));
        // 闪电仓
        addHolder(new ShemoreShipHolder());
        // 配送
        addHolder(new AddressHolder());
        // Sku选择
        addHolder(new SkuSelectHolder());
        if (waiMai) {
            // 企业保证
            addHolder(new QualityReportHolder());
        }
        // 分期
        addHolder(new StagingHolder());
        // 品牌广告
        addHolder(new PdtBrandAdHolder());

        // 导购
        addHolder(new MaterialHolder());
        // 口碑
        addHolder(new RatingEntranceHolder());
        if (!waiMai) {
            // 品牌介绍
            addHolder(new BrandEntranceHolder());
        }
        // 源头工厂
        if (waiMai) {
            addHolder(new FactorySupplyHolder());
        }
        // 图文详情
        try {
            JsonArray goods_group = detailInfo == null ? null : detailInfo.mPictureTextGroups;
            if (goods_group != null) {
                if (goods_group.size() > 0) {
                    // Entries that are not JSON objects, such as primitives or nested arrays, are
                    // skipped without error.
                    for (JsonElement elementJson : goods_group) {
                        if (elementJson.isJsonObject()) {
                            JsonObject itemJson = elementJson.getAsJsonObject();
                            if (itemJson != null) {
                                pictureTextItems.add(itemJson);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addHolder(BaseHolder holder) {
        holders.add(holder);
    }
}
