/*
 * Exposes a custom VideoView to Weex as a component. Attributes set the video URL, poster, sound
 * and play status, and JS methods control full screen and the playback position. Status and panel
 * changes on the view are passed back to JS as component events.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.video.VideoView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义 Weex video 控制器
 */

public class BdVideoComponent extends WXComponent<VideoView> {
    public BdVideoComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected VideoView initComponentHostView(@NonNull  Context context) {
        // Both listeners turn view callbacks into JS events with success set to true.
        // "onStatusChange" carries the status, and "onTogglePane" carries the panel state under
        // the key "display".
        VideoView view = new VideoView(context);
        view.setStatusListener(new VideoView.StatusListener() {
            @Override
            public void onStatus(String status) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("status", status);
                fireEvent("onStatusChange", result);
            }
        });
        view.setTogglePanelListener(new VideoView.ToggleStatusListener() {
            @Override
            public void onToggleStatus(String status) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("display", status);
                fireEvent("onTogglePane", result);
            }
        });
        return view;
    }

    @WXComponentProp(name = "src")
    public void setSrc(String url) {
        if(getHostView() != null) {
            getHostView().setVideoUrl(url);
            // The aspect ratio is height divided by width, for example 300 / 400 = 0.75. If either
            // layout size is zero, for instance before layout has run, it falls back to 1.
            float ratio = getLayoutWidth() == 0 || getLayoutHeight() == 0 ? 1 : getLayoutHeight()/getLayoutWidth();
            getHostView().setVideoRatio(ratio);
        }
    }

    @WXComponentProp(name = "poster")
    public void setPoster(String poster) {
        if(getHostView() != null) {
            getHostView().setFirstFrame(poster);
        }
    }

    @WXComponentProp(name = "playSound")
    public void setPlaySound(boolean isPlay) {
        if(getHostView() != null) {
            // The view takes a sound-off flag, so playSound=true becomes setSoundOff(false).
            getHostView().setSoundOff(!isPlay);
        }
    }

    @WXComponentProp(name = "playStatus")
    public void setPlayStatus(String status) {
        if(getHostView() != null) {
            getHostView().setPlayStatus(status);
        }
    }

    @JSMethod
    public void setVideoStatus(String status) {
        // Lets JS set the same play status that the playStatus attribute sets, with the same
        // handling.
        setPlayStatus(status);
    }

    @JSMethod
    public void fullScreen(boolean isFullScreen) {
        if(getHostView() != null) {
            getHostView().setFullScreen(isFullScreen);
        }
    }

    @JSMethod
    public void setProcess(String process) {
        if(getHostView() != null) {
            getHostView().setProcess(process);
        }
    }

    @JSMethod
    public void getProcess(JSCallback callback) {
        // The callback is only invoked when the host view exists. Otherwise JS never gets a reply.
        if(getHostView() != null) {
            String process = getHostView().getProcess();
            Map<String ,Object> result = new HashMap<>();
            result.put("success", true);
            result.put("process", process);
            callback.invoke(result);
        }
    }

    /**
     * Gson model that maps the JSON keys "success" and "position" onto these fields.
     */
    public static class BdVideoModel extends MineBexBaseModel {
        @SerializedName("success")
        public boolean isSuccess;
        @SerializedName("position")
        public int position;
    }
}
