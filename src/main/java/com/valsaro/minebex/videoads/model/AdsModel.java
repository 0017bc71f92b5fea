/*
 * Response envelope holding a success flag, a message and the ad data.
 */
package com.valsaro.minebex.videoads.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class AdsModel extends MineBexBaseModel {
    public boolean success;
    public String message;
    public AdsInfo data;
}
