/*
 * Holds the URL of a file to save, plus a flag for whether its save task has run.
 */
package com.valsaro.minebex.video;

import com.valsaro.minebex.model.MineBexBaseModel;

public class SaveFileModel extends MineBexBaseModel {
    public String url;
    public boolean isSaveImgTaskExecuted;

    public SaveFileModel(String url) {
        this.url = url;
    }
}
