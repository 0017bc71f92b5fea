/*
 * Chooses which card of an autumn box renders a given data item, and wraps the item in a
 * type_autumn BizModel. A card matches when every key in its select object equals the item's value
 * for that key, and the first matching card wins.
 */
package com.valsaro.minebex.bizview.autumn_box;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.model.AutumnItemModel;
import com.valsaro.minebex.bizview.model.BizModel;

import java.util.Map;

public final class AutumnModelParser {

    /**
     * 从AutumnBox中过滤出card模型
     * @param data - 当前的数据模型
     * @param box - 当前容器
     * @return BizModel
     */
    public static BizModel findCardModel(JsonObject data, JsonObject box) {
        JsonObject cards = box.getAsJsonObject("cards");
        // Cards are tried in entry order. Cards without an object-valued select are skipped, and
        // null is returned when none match.
        for (Map.Entry<String, JsonElement> entry : cards.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue() instanceof JsonObject) {
                JsonObject cardValue = (JsonObject) entry.getValue();
                if (cardValue.has("select") && cardValue.get("select") instanceof JsonObject) {
                    JsonObject select = cardValue.getAsJsonObject("select");
                    boolean match = true;
                    for (Map.Entry<String, JsonElement> subEntry : select.entrySet()) {
                        String subKey = subEntry.getKey();
                        // An empty select matches any item. A key absent from data yields null
                        // here and never matches.
                        if (!subEntry.getValue().equals(data.get(subKey))) {
                            match = false;
                            break;
                        }
                    }

                    if (match) {
                        // Writes the matched card key into the caller's own data object, on the
                        // outer object before any narrowing below.
                        data.addProperty("autumn_card", key);
                        BizModel bizModel = new BizModel();
                        bizModel.type = "type_autumn";
                        bizModel.autumnModel = new AutumnItemModel();
                        bizModel.autumnModel.data = data;

                        // 过滤模板数据
                        if (data.has("type")) {
                            String ty = data.get("type").getAsString();
                            if (ty != null && data.has(ty)) {
                                if (data.get(ty) instanceof JsonObject) {
                                    bizModel.autumnModel.data = data.getAsJsonObject(ty);
                                }
                            }
                        }
                        String adTemplateName = box.get("identifier").getAsString() + "-" + key;
                        bizModel.autumnModel.mAdTemplateName = adTemplateName;

                        // The hash of "identifier-cardKey" becomes mAdId, which BizViewFactory
                        // offsets to form the view type, so items of one card share a holder type.
                        bizModel.autumnModel.mAdId = bizModel.autumnModel.mAdTemplateName.hashCode();
                        return bizModel;
                    }
                }
            }
        }
        return null;
    }
}
