/*
 * Last step of the rate-share chain. When a poster bitmap is ready it saves the bitmap as a JPEG
 * in the external cache and adds its path after at most eight of the item's own images. It then
 * shares the list, with the item's share text, through SharePosterHelper.shareByScene under the
 * material_choose_img scene. The item is reached through ShareInfoCallback.parent, the
 * DynamicInfoCallback created at the click.
 */
package com.valsaro.beishop.home.detail.provider;

import android.graphics.Bitmap;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.sharenew.callback.PosterShareListener;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;
import com.valsaro.beishop.bdbase.sharenew.share.SharePosterHelper;
import com.valsaro.beishop.home.detail.model.SocialItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ShareImageCallback implements PosterShareListener {
    private ShareInfoCallback owner;

    ShareImageCallback(ShareInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPosterReady(Bitmap bitmap, SharePosterInfo posterInfo) {
        List<String> imgs = new ArrayList<>();
        if (owner.parent.item.getImgs() != null) {
            // Only the first eight images are kept, so with the poster the list holds at most
            // nine. For example, 12 images become 8 plus the poster.
            if (owner.parent.item.getImgs().size() > 8) {
                imgs.addAll(owner.parent.item.getImgs().subList(0, 8));
            } else {
                imgs.addAll(owner.parent.item.getImgs());
            }
        }

        // System.nanoTime names the file, so repeated shares write separate files.
        File imageFile = new File(MinebexApp.getApplication().getExternalCacheDir(), System.nanoTime() + ".jpg");
        BeidianUtils.saveBitmapToFile(bitmap, imageFile);

        imgs.add(imageFile.getAbsolutePath());

        SocialItem socialItem = owner.parent.item;

        Map<String, Object> extraData = new HashMap<>();
        extraData.put("imgs", imgs);
        extraData.put("copy_text", socialItem.getShareDesc());
        // These three buttons are offered in this order.
        List<String> shareBtn = new ArrayList<>();
        shareBtn.add("weixin");
        shareBtn.add("savephoto");
        shareBtn.add("timeline");
        extraData.put("share_btns", shareBtn);

        // Any extraData and sceneId already on posterInfo are replaced before sharing.
        posterInfo.extraData = extraData;
        posterInfo.sceneId = "material_choose_img";
        SharePosterHelper.shareByScene(MinebexApp.getCurrentActivity(), null, posterInfo);
    }

    @Override
    public void onPosterFailed() {

        com.dovar.dtoast.c.a(MinebexApp.getCurrentActivity(), "\u5206\u4eab\u5931\u8d25");
    }
}
