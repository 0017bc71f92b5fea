package com.valsaro.minebex.net;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Model with no fields of its own; everything it has comes from MineBexBaseModel.
 */
public class NeZhaData extends MineBexBaseModel {

}
