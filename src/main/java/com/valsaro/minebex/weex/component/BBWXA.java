/*
 * Gives a div the click behaviour of an HTML link. On a host-view click it reads the current
 * "href" attribute and, if it is non-empty, asks the page's "hybrid" module through the Weex
 * bridge to open that URL. setProperty claims "href" so the superclass never processes it; the
 * value is read from the attributes only at click time.
 */
package com.valsaro.minebex.weex.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXFrameLayout;

import java.util.HashMap;

/**
 * H5标签 a的适配
 */
@Component(lazyload = false)
public class BBWXA extends WXDiv {
    @Deprecated
    public BBWXA(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public BBWXA(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected void onHostViewInitialized(WXFrameLayout host) {
        // The listener reads the attributes on every click, so a changed href takes effect without
        // re-registering.
        addClickListener(new WXComponent.OnClickListener() {
            @Override
            public void onHostViewClick() {
                WXAttr attr = getAttrs();
                if (attr != null) {
                    String url = (String) attr.get("href");
                    if (!TextUtils.isEmpty(url)) {
                        goHrefUrl(getInstanceId(), url);
                    }
                }
            }
        });
        super.onHostViewInitialized(host);
    }

    @Override
    public boolean setProperty(String key, Object param) {
        // Returning true marks href as handled, so it skips the superclass; the URL is read later
        // from the attributes instead.
        if (TextUtils.equals(key, "href")) {
            return true;
        }
        return super.setProperty(key, param);
    }

    /**
     * Builds the argument list ["openURL", {"url": url}] and calls the "hybrid" module's
     * "doAction" for the instance. Nothing happens when the instance is no longer registered, and
     * any exception is printed and swallowed.
     */
    public void goHrefUrl(String instanceId, String url) {
        try {
            if (WXSDKManager.getInstance().getSDKInstance(instanceId) != null) {
                JSONArray array = new JSONArray();
                array.add("openURL");
                HashMap map = new HashMap();
                map.put("url", url);
                array.add(map);
                WXSDKManager.getInstance().getWXBridgeManager().callModuleMethod(instanceId, "hybrid", "doAction", array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
