/*
 * Keeps per-product draft publish models in encrypted preferences under a single key. The stored
 * form is a JSON object keyed by product id, whose values are each model's JSON text stored as a
 * string, so the JSON is encoded twice. deserializeMap reverses that in two stages, and
 * removeSaved reads, edits and writes the whole map back. splitToList and joinList convert between
 * lists and semicolon-separated strings.
 */
package com.valsaro.beishop.home.detail;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.beishop.home.detail.model.PdtMaterialPublishModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public final class PdtMaterialStore {
    /**
     * The preference key under which removeSaved reads and writes the whole serialized map.
     */
    private static String saveDataKey = "key_material_publish_save_data";

    /**
     * Entries with a null key or null model are skipped, so serializing a map produced by
     * deserializeMap drops the models that failed to parse. For example, {"p1": model} becomes
     * {"p1":"<model JSON>"}, and an empty map gives "{}".
     */
    public static String serializeMap(HashMap<String, PdtMaterialPublishModel> hashMap) {
        JsonObject result = new JsonObject();
        Iterator iter = hashMap.entrySet().iterator();

        while(iter.hasNext()) {
            Entry entry = (Entry)iter.next();
            if (entry.getKey() != null && entry.getValue() != null && entry.getValue() instanceof PdtMaterialPublishModel) {
                String value = ((PdtMaterialPublishModel)entry.getValue()).toJsonString();
                result.addProperty((String)entry.getKey(), value);
            }
        }

        return result.toString();
    }

    // Drops the entry whose model has the smallest gmtTime.
    public static HashMap<String, PdtMaterialPublishModel> removeOldest(HashMap<String, PdtMaterialPublishModel> hashMap) {
        if (hashMap != null && !hashMap.isEmpty()) {
            List<PdtMaterialPublishModel> list = new ArrayList();
            Iterator iter = hashMap.entrySet().iterator();

            while(iter.hasNext()) {
                Entry entry = (Entry)iter.next();
                list.add((PdtMaterialPublishModel)entry.getValue());
            }

            Collections.sort(list, new Comparator() {
                public int compare(Object o1, Object o2) {
                    PdtMaterialPublishModel model1 = (PdtMaterialPublishModel)o1;
                    PdtMaterialPublishModel model2 = (PdtMaterialPublishModel)o2;
                    if (model1.gmtTime > model2.gmtTime) {
                        return 1;
                    } else {
                        return model1.gmtTime == model2.gmtTime ? 0 : -1;
                    }
                }
            });
            hashMap.remove(list.get(0).productId);
        }

        return hashMap;
    }

    public static ArrayList<String> splitToList(String ids) {
        // Returns null, not an empty list, for null or empty input.
        if (TextUtils.isEmpty(ids)) {
            return null;
        } else {
            // String.split drops trailing empty parts, so "a;b;" gives [a, b] and ";" gives no
            // parts, which is caught by the length check below. A leading ";" still yields an
            // empty first element.
            String[] list = ids.split(";");
            if (list.length == 0) {
                return null;
            } else {
                ArrayList<String> imgIds = new ArrayList();

                for(int i = 0; i < list.length; ++i) {
                    imgIds.add(list[i]);
                }

                return imgIds;
            }
        }
    }

    /**
     * Does nothing when productId or the stored data is empty, when the data fails to parse, or
     * when the product is absent. Otherwise it rewrites the whole map without that entry.
     */
    public static void removeSaved(String productId) {
        String oldData = PreferenceUtils.getEncryptedString(BaseApplication.getApplication(), saveDataKey);
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(oldData)) {
            HashMap<String, PdtMaterialPublishModel> savedData = deserializeMap(oldData);
            if (savedData != null && savedData.containsKey(productId)) {
                savedData.remove(productId);
                String newData = serializeMap(savedData);
                PreferenceUtils.putEncryptedString(BaseApplication.getApplication(), saveDataKey, newData);
            }
        }

    }

    /**
     * The inverse of splitToList: ["a","b"] gives "a;b". An element that contains ";" would split
     * into two on the way back. A null or empty list gives null.
     */
    public static String joinList(ArrayList<String> list) {
        if (list != null && !list.isEmpty()) {
            StringBuffer strBuffer = new StringBuffer();

            for(int i = 0; i < list.size(); ++i) {
                strBuffer.append(list.get(i));
                if (i != list.size() - 1) {
                    strBuffer.append(";");
                }
            }

            return strBuffer.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns null for empty input or when the outer JSON cannot be read as a string-to-string
     * map.
     */
    public static HashMap<String, PdtMaterialPublishModel> deserializeMap(String mapString) {
        if (TextUtils.isEmpty(mapString)) {
            return null;
        } else {
            HashMap map = null;

            try {
                map = (HashMap)GsonUtils.fromJsonType(mapString, (new TypeToken<HashMap<String, String>>() {
                }).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (map == null) {
                return null;
            } else {
                HashMap<String, PdtMaterialPublishModel> rst = new HashMap();
                Iterator iter = map.entrySet().iterator();

                while(iter.hasNext()) {
                    Entry entry = (Entry)iter.next();
                    PdtMaterialPublishModel model = null;

                    try {
                        // A value that fails to parse is logged and stored as a null model under
                        // its key, so callers can get null values back.
                        model = (PdtMaterialPublishModel)GsonUtils.fromJsonType((String)entry.getValue(), (new TypeToken<PdtMaterialPublishModel>() {
                        }).getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    rst.put((String)entry.getKey(), model);
                }

                return rst;
            }
        }
    }
}
