/*
 * Holds one copy text and its selection flag, without @SerializedName mappings.
 */
package com.valsaro.beishop.bdbase.sharenew.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class TextCopyModel extends MineBexBaseModel{

    public boolean isSelect;

    public String copyContent;

}
