package com.valsaro.beishop.home.second;

import com.google.gson.reflect.TypeToken;
import com.valsaro.beishop.home.second.model.SuperSellCategoryTabModel;

import java.util.List;

/**
 * Gives Gson the list element type for decoding the built-in default tab JSON.
 */
final class SuperSellTabLoader$2 extends TypeToken<List<SuperSellCategoryTabModel>> {
    private SuperSellTabLoader loader;

    SuperSellTabLoader$2(SuperSellTabLoader adapter) {
        this.loader = adapter;
    }
}
