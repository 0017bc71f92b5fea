/*
 * Fieldless marker model; a PostItem can be built around one instead of content.
 */
package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PaddingInfo extends MineBexBaseModel {

    public PaddingInfo() { }
}
