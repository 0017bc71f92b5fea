/*
 * Appends the saved poster's path to the image list that MaterialShareDialog.shareWeixin passes
 * in, so the list never grows past nine entries.
 */
package com.valsaro.beishop.bdbase.sharenew.dialog;

import com.valsaro.beishop.bdbase.BeidianUtils;

import java.util.List;

final class PicAddCallback implements BeidianUtils.SaveCallback{
    private MaterialShareDialog owner;
    private List pics;

    PicAddCallback(MaterialShareDialog owner, List all_images)
    {
        this.owner = owner;
        this.pics = all_images;
    }

    @Override
    public void onSaveSuccess(String path) {
        //已满9张时用保存的图片替换最后一张
        if (this.pics.size() == 9) {
            // With nine entries, the entry at index 8 is replaced, so the size stays nine.
            this.pics.remove(8);
        }
        this.pics.add(path);
    }

    @Override
    public void onSaveFailed() {

    }
}
