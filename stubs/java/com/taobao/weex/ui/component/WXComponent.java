// Stand-in for the Weex SDK (not served): the base of a component. Nothing renders components here; the host view is
// made on first use, so a component can still be created and given properties.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> {
    public interface OnClickListener {
        void onHostViewClick();
    }

    public interface OnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final WXAttr mAttrs = new WXAttr();
    private final WXStyle mStyles = new WXStyle();
    private final Set<String> mEvents = new HashSet<>();
    private T mHost;
    private boolean mDisabled;
    private ContentBoxMeasurement mContentBoxMeasurement;
    private final List<OnFocusChangeListener> mFocusChangeListeners = new ArrayList<>();

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    public T getHostView() {
        if (mHost == null && mInstance != null) {
            mHost = initComponentHostView(mInstance.getContext());
            onHostViewInitialized(mHost);
        }
        return mHost;
    }

    public View getRealView() {
        return getHostView();
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    /**
     * Always null in this stub, unlike the SDK, where a component returns the ref it was created
     * with, so fireEvent sends no ref.
     */
    public String getRef() {
        return null;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public WXAttr getAttrs() {
        return mAttrs;
    }

    public WXStyle getStyles() {
        return mStyles;
    }

    public Set<String> getEvents() {
        return mEvents;
    }

    public void addEvent(String type) {
        mEvents.add(type);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, null);
    }

    /**
     * Only "disabled" is handled here; the SDK's component also applies its common style and
     * attribute keys and returns true for them.
     */
    public boolean setProperty(String key, Object param) {
        if ("disabled".equals(key)) {
            mDisabled = WXUtils.getBoolean(param, false);
            return true;
        }
        return false;
    }

    public Object convertEmptyProperty(String propName, Object originalValue) {
        return originalValue;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public void setVisibility(String visibility) {
        if (getHostView() != null) {
            getHostView().setVisibility("hidden".equals(visibility) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public float getLayoutWidth() {
        return mHost == null ? 0 : mHost.getWidth();
    }

    public float getLayoutHeight() {
        return mHost == null ? 0 : mHost.getHeight();
    }

    public int getViewPortWidth() {
        return mInstance.getInstanceViewPortWidth();
    }

    protected void setHostLayoutParams(T host, int width, int height, int left, int right, int top, int bottom) {
        if (host != null) {
            ViewGroup.LayoutParams params = host.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            }
            params.width = width;
            params.height = height;
            host.setLayoutParams(params);
        }
    }

    public void setContentBoxMeasurement(ContentBoxMeasurement measurement) {
        mContentBoxMeasurement = measurement;
    }

    public void addClickListener(final OnClickListener listener) {
        if (getHostView() != null) {
            getHostView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHostViewClick();
                }
            });
        }
    }

    /** Listeners hear the host view's focus changes, in the order they were added. */
    public void addFocusChangeListener(OnFocusChangeListener listener) {
        if (listener == null || getHostView() == null) {
            return;
        }
        if (mFocusChangeListeners.isEmpty()) {
            mHost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    for (OnFocusChangeListener l : mFocusChangeListeners) {
                        l.onFocusChange(hasFocus);
                    }
                }
            });
        }
        mFocusChangeListeners.add(listener);
    }

    public boolean isConsumeTouch() {
        return false;
    }

    public void registerActivityStateListener() {
    }

    public void onCreate() {
    }

    public void onFinishLayout() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
    }
}
