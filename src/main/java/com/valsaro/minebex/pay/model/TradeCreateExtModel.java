/*
 * Plain Gson holder for extra trade-create data with no @SerializedName. Under Gson's default
 * naming each snake_case field name is its own JSON key, so renaming a field changes the key it
 * binds.
 */
package com.valsaro.minebex.pay.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TradeCreateExtModel extends MineBexBaseModel {

    public String title;
    public String content;
    public String name_title;
    public String card_title;
    public String info_title;
    public String modify_title;
    public String modify_target;
    public String cancel_title;
    public String confirm_title;
    public String name;
    public String card_number;
    public String target;
    public List<String> inputs;
    public String detail;
    public String warning_message;
    public String type;

}
