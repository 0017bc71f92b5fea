/*
 * Reads annotations on a target object and issues one AdsRequest for each positive id in keyIds
 * and keyedIds. A field marked with AdsFieldMarker supplies the dataKey for the keyedIds requests.
 * Methods marked with AdsMethodConfig map a priority number to a label, and requestOne uses that
 * label as the fallbackKey of the request whose ad id equals the priority. keyIds requests carry
 * no dataKey and so expect plain lists.
 */
package com.valsaro.android.ads;

import android.text.TextUtils;
import android.util.SparseArray;

import com.valsaro.android.ads.annotation.AdsFieldMarker;
import com.valsaro.android.ads.annotation.AdsMethodConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class AnnotatedAdsLoader {
    public Object target;
    public int[] keyIds;
    public int[] keyedIds;
    public ArrayList<Method> methods;
    public String annotatedKey;
    private SparseArray<String> keyNames = new SparseArray<>();

    public AnnotatedAdsLoader(Object target) {
        this.target = target;
    }

    /**
     * Does nothing without a target or ids; the annotated key and the label map are scanned only
     * while still empty, so later calls reuse them.
     */
    public final void bind() {
        if (target == null || !hasIds()) {
            return;
        }

        if (TextUtils.isEmpty(annotatedKey)) {
            Field[] fields = target.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(AdsFieldMarker.class)) {
                    field.setAccessible(true);
                    try {
                        // The last annotated field wins, and a null field value becomes the text
                        // "null".
                        annotatedKey = String.valueOf(field.get(target));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (methods == null || methods.isEmpty()) {
            methods = new ArrayList<>();
            for (Method method : target.getClass().getDeclaredMethods()) {
                if (method.isAnnotationPresent(AdsMethodConfig.class)) {
                    methods.add(method);
                    AdsMethodConfig config = method.getAnnotation(AdsMethodConfig.class);
                    String label = config.label();
                    int priority = config.priority();
                    if (priority != 0 && !TextUtils.isEmpty(label)) {
                        // Only a nonzero priority with a non-empty label is recorded, keyed by the
                        // priority number.
                        keyNames.put(priority, label);
                    }
                }
            }
        }

        requestAll();
    }

    public final boolean hasIds() {
        return (keyIds != null && keyIds.length > 0)
                || (keyedIds != null && keyedIds.length > 0);
    }

    private void requestAll() {
        if (keyIds != null) {
            for (int adId : keyIds) {
                requestOne(adId, /* needKey */false);
            }
        }

        if (keyedIds != null) {
            for (int i : keyedIds) {
                requestOne(i, true);
            }
        }
    }

    /**
     * Ids of zero or below are skipped; a label recorded under the same number becomes the
     * fallback text.
     */
    private void requestOne(int adId, boolean needKey) {
        if (adId <= 0) {
            return;
        }

        AdsRequest request = new AdsRequest().setAdId(adId);
        if (!TextUtils.isEmpty(keyNames.get(adId))) {
            request.setFallbackKey(keyNames.get(adId));
        }
        if (needKey) {
            request = request.setDataKey(annotatedKey);
            AdsFetcher.getInstance().fetchAsync(request);
        } else {
            AdsFetcher.getInstance().fetchAsync(request);
        }
    }
}
