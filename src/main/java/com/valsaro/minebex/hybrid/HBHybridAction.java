/*
 * Router action that turns a hybrid_name parameter into a HybridAction class, instantiates it by
 * reflection and runs it with the caller's context. The result the hybrid action reports through
 * HybridCallback is converted into a map and handed to hbCallback, first with onResponse and then
 * with onComplete. A missing class, a JSON failure, an access or instantiation failure, or a lost
 * context ends the call without invoking hbCallback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.minebex.android.hbrouter.action.HBAbstractAction;
import com.minebex.android.hbrouter.action.HBCallback;
import com.minebex.android.hbrouter.util.JsonUtil;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HBHybrid发起hybridAction的路由处理
 */
@Keep
public class HBHybridAction extends HBAbstractAction<JSONObject> {
    @Override
    @Keep
    public void action(JSONObject params, final HBCallback hbCallback) {
        try {
            // getString throws JSONException if the key is absent, which is caught below.
            String hybridName = params.getString("hybrid_name");
            if (!TextUtils.isEmpty(hybridName)) {
                Class<?> cls = getClassForTarget(hybridName);
                if (cls != null) {
                    // newInstance needs an accessible no-argument constructor; a class that does
                    // not implement HybridAction makes the cast throw ClassCastException, which
                    // none of the catch blocks handles.
                    final HybridAction hybridAction = (HybridAction) cls.newInstance();
                    if (mContext == null) {
                        return;
                    }

                    // If the referenced context is gone, the action is dropped without calling
                    // hbCallback.
                    final Context context = mContext.get();

                    if (hybridAction == null || context == null)
                        return;

                    final HBHybridAction self = this;
                    hybridAction.doAction(params, null, context, new HybridCallback() {
                        @Override
                        public void actionDidFinish(HybridActionError error, Object result) {
                            // info carries the converted data or the error and is passed to
                            // hbCallback.
                            Map<String, Object> info = new HashMap<>();
                            // A non-null result wins: an error passed alongside it is not put in
                            // the map.
                            if (result != null) {
                                if (result instanceof JSONObject) {
                                    // org.json values are re-parsed from their string form into
                                    // fastjson types, so the receiver gets a fastjson JSONObject
                                    // or JSONArray.
                                    info.put("data", JsonUtil.fromJson(result.toString(), com.alibaba.fastjson.JSONObject.class));
                                } else if (result instanceof JSONArray) {
                                    info.put("data", JsonUtil.fromJson(result.toString(), com.alibaba.fastjson.JSONArray.class));
                                } else {
                                    info.put("data", result);
                                }
                            } else {
                                if (error != null)
                                    info.put("error", error);
                                else {
                                    info.put("data", null);
                                }
                            }
                            if (hbCallback != null) {
                                hbCallback.onResponse(self, info);
                                hbCallback.onComplete();
                            }
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    // 按名称查找对应的HybridAction实现类，找不到返回null
    private static Class<?> getClassForTarget(String actionName) {
        try {
            // The name's first letter is upper-cased and appended to the HybridAction prefix in
            // this package, so activityPay resolves to HybridActionActivityPay; the caller's
            // isEmpty check keeps substring from failing on an empty name.
            Class clazz = Class.forName("com.valsaro.minebex.hybrid.HybridAction" + actionName.substring(0, 1).toUpperCase() + actionName.substring(1));
            return clazz;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

}
