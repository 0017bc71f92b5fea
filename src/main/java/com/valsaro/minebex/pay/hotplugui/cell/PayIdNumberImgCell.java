/*
 * Wraps a JSON cell for uploading one ID photo, exposing four strings read through the inherited
 * string lookup: title_label, sub_title, right_label and right_img.
 */
package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 单张身份证照片上传
 */
public class PayIdNumberImgCell extends ItemCell<Object> {

    public PayIdNumberImgCell(JsonObject jsonObject){
        super(jsonObject);
    }

    public String getTitleText(){
        return getStringValueFromFields("title_label");
    }

    public String getSubTitleText(){
        return getStringValueFromFields("sub_title");
    }

    public String getRightText(){
        return getStringValueFromFields("right_label");
    }

    public String getRightImg(){
        return getStringValueFromFields("right_img");
    }
}
