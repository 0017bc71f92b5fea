package com.valsaro.beishop.home.second;

import com.google.gson.reflect.TypeToken;
import com.valsaro.beishop.home.second.model.SuperSellCategoryTabModel;

import java.util.List;

/**
 * Gives Gson the full List<SuperSellCategoryTabModel> type for decoding the cached tab JSON.
 */
final class SuperSellTabLoader$1 extends TypeToken<List<SuperSellCategoryTabModel>> {
    private SuperSellTabLoader loader;

    SuperSellTabLoader$1(SuperSellTabLoader adapter) {
        this.loader = adapter;
    }
}
