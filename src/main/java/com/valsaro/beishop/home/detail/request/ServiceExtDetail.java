/*
 * Title, description and target of one service extension, read by field name like ServiceExtBean.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ServiceExtDetail extends MineBexBaseModel {
    public String title;
    public String desc;
    public String target;
}
