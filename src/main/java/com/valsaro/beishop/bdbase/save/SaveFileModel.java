/*
 * One queued save entry: its URL, whether it is a video, and whether its save attempt has
 * finished.
 */
package com.valsaro.beishop.bdbase.save;

import com.valsaro.minebex.model.MineBexBaseModel;

public class SaveFileModel extends MineBexBaseModel {

    public String url;
    public boolean isSaveImgTaskExecuted;
    public boolean isVideo = false;

    public SaveFileModel(String url) {
        this.url = url;
    }
}
