/*
 * Public-field data holder for a confirm dialog, with no logic or validation of its values.
 */
package com.torvilia.obm.dialogqueue.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class DataConfirmDialogModel extends MineBexBaseModel {
    public String target;
    public String image;
    public int width;
    public int height;
    public boolean isShow;
}
