/*
 * Base-model subclass that adds no fields or methods of its own.
 */
package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ShowMaterialGuide extends MineBexBaseModel {
}
