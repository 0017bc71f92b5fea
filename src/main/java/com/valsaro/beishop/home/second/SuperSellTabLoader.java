/*
 * Supplies Gson TypeToken subclasses that capture List<SuperSellCategoryTabModel>, which the frame
 * fragment uses to parse both the cached tab JSON and its built-in default tab JSON.
 */
package com.valsaro.beishop.home.second;

import com.google.gson.reflect.TypeToken;
import com.valsaro.beishop.home.second.model.SuperSellCategoryTabModel;

import java.util.List;

/**
 * 超级卖货分页tab数据的解析辅助类
 */

public final class SuperSellTabLoader {

    public SuperSellTabLoader() {
    }

    /**
     * Subclassing TypeToken keeps the generic list type at runtime, so getType gives Gson the
     * element type to build.
     */
    static final class CachedTabListType extends TypeToken<List<SuperSellCategoryTabModel>> {
        private SuperSellTabLoader loader;

        CachedTabListType(SuperSellTabLoader adapter) {
            this.loader = adapter;
        }
    }

    static final class DefaultTabListType extends TypeToken<List<SuperSellCategoryTabModel>> {
        private SuperSellTabLoader loader;

        DefaultTabListType(SuperSellTabLoader adapter) {
            this.loader = adapter;
        }
    }
}
