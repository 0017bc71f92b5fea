/*
 * A Weex component that shows a list of text items in a ViewFlipper and moves them upward one at a
 * time on a timer. Attributes arrive one by one through setProperty, and each is stored in a
 * field. Once scroll height, change duration, interval and repeat mode are all non-zero, the
 * listener built in initComponentHostView sets up the flip animations and starts flipping. The
 * "data" attribute parses a JSON list into StyleModel items, rebuilds the flipper's children
 * tagged with their positions, and then also tries to start. In non-infinite mode, each incoming
 * animation fires a Weex "change" event with the shown item's index, and flipping stops once the
 * last item comes in.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.weex.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竖向滚动
 */

public class VerticalSlider extends WXComponent<FrameLayout> {

    /**
     * Holds one child view per data item. It is assigned in initComponentHostView, and setProperty
     * and the start listener both use it.
     */
    private ViewFlipper mViewFlipper;
    /**
     * Distance in pixels that items travel, scaled from a 750-unit-wide design width in
     * setProperty.
     */
    private float mScrollHeight;
    /**
     * Total time in milliseconds for one item change, split evenly between the out and in
     * animations.
     */
    private int mChangeDuringTime;
    private int mInterval;
    public int INDEX = 1;
    /**
     * 0 means not set yet and blocks starting, 1 loops forever, and 2 stops at the last item.
     */
    private int repeat;
    /**
     * Position tag of the final child, set by setData; in stop-at-end mode it is compared with the
     * incoming item.
     */
    private int mLastIndex;
    private OnStartListener onStartListener;

    public VerticalSlider(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View root = LayoutInflater.from(context).inflate(R.layout.layout_vertical_slider, frameLayout, true);
        mViewFlipper = root.findViewById(R.id.filpper);
        // The listener is re-run by every setProperty call that finds all values ready, so it may
        // configure and start the flipper several times.
        onStartListener = new OnStartListener() {
            @Override
            public void start() {
                mViewFlipper.setFlipInterval(mInterval);
                //向上消失的动画
                TranslateAnimation outAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -mScrollHeight);
                // Each half gets half of the total, so 600 gives 300 ms out and 300 ms in; with
                // integer division, 601 also gives 300.
                outAnim.setDuration(mChangeDuringTime / 2);
                mViewFlipper.setOutAnimation(outAnim);
                //向上进入的动画
                TranslateAnimation inAnim = new TranslateAnimation(0.0f, 0.0f, mScrollHeight, 0.0f);
                inAnim.setDuration(mChangeDuringTime / 2);
                mViewFlipper.setInAnimation(inAnim);
                // Infinite mode only needs auto start, while stop-at-end mode needs the listener
                // below to watch each transition.
                if (repeat == 1) {
                    mViewFlipper.setAutoStart(true);
                } else if (repeat == 2) {
                    // The listener is attached to the in-animation just created, so each new start
                    // call replaces the one watching transitions.
                    mViewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The tag is the Integer position stored by setData, unboxed here.
                            int index = (int) mViewFlipper.getCurrentView().getTag();
                            // When the incoming item is the last one, flipping stops after this
                            // transition and the last item stays on screen.
                            if(index==mLastIndex){
                                mViewFlipper.stopFlipping();
                            }

                            String ref = getRef();
                            Map<String, Object> object = new HashMap<>();
                            object.put("index",index);
                            // The index is sent both as event data and as an attrs change, so the
                            // Weex side's index attribute follows the shown item.
                            Map<String, Object> domChanges = new HashMap<>();
                            Map<String, Object> attrsChanges = new HashMap<>();
                            attrsChanges.put("index",index);
                            domChanges.put("attrs",attrsChanges);
                            WXSDKManager.getInstance().fireEvent(getInstanceId(), ref, "change",object,domChanges);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
                mViewFlipper.startFlipping();
            }

            @Override
            public boolean isReady() {
                // Starting needs every one of the four values to be non-zero; a missing attribute
                // keeps the flipper idle.
                return !(mInterval == 0 || mChangeDuringTime == 0 || mScrollHeight == 0 || repeat == 0);
            }
        };
        return frameLayout;
    }

    public interface OnStartListener {
        void start();

        boolean isReady();
    }

    @Override
    public boolean setProperty(String key, Object param) {
        // Each recognised key stores its value and then attempts to start; any other key goes to
        // the WXComponent default handling.
        switch (key){
            case "scrollHeight":
                float scrollHeight = WXUtils.getFloat(param,null);
                // The design value is scaled to the screen width, for example 88 on a
                // 1080-pixel-wide screen gives 88 * 1080 / 750 = 126.72 pixels.
                mScrollHeight = scrollHeight * DeviceInfo.getScreenWidth(mViewFlipper.getContext())/750;
                if (onStartListener.isReady())
                    onStartListener.start();
                return true;
            case "changeDuring":
                mChangeDuringTime = WXUtils.getInt(param);
                if (onStartListener.isReady())
                    onStartListener.start();
                return true;
            case "interval":
                mInterval = WXUtils.getInt(param);
                if (onStartListener.isReady())
                    onStartListener.start();
                return true;
            case "infinite":
                // Missing or unreadable values default to false, which selects stop-at-end mode.
                boolean isInfinite = WXUtils.getBoolean(param,false);
                if (isInfinite) {
                    repeat = 1;
                } else {
                    repeat = 2;
                }
                if (onStartListener.isReady())
                    onStartListener.start();
            case "data":
                // Returns false when the host view has not been created yet.
                if (getHostView() == null) {
                    return false;
                }
                String dataStr = WXUtils.getString(param, "");
                ArrayList<StyleModel> datas = null;
                // Parse errors are swallowed and leave datas null, which the check below rejects.
                try {
                    Gson gson  = new Gson();
                    datas = gson.fromJson(dataStr, new TypeToken<List<StyleModel>>() {}.getType());
                } catch (Exception e) {
                }
                // Empty or unparseable data returns false and leaves the current children in
                // place.
                if (datas == null || datas.size() == 0) {
                    return false;
                }
                setData(datas);
                if (onStartListener.isReady())
                    onStartListener.start();
                return true;
            default:
        }
        return super.setProperty(key, param);
    }




    private void setData(ArrayList<StyleModel> datas) {
        // Replaces earlier children, so each data update shows only the new items.
        mViewFlipper.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {

            StyleModel data = datas.get(i);

            // Each item is inflated without a parent; the flipper becomes its parent in addView.
            View rootView = LayoutInflater.from(mViewFlipper.getContext()).inflate(R.layout.layout_vertical_silder_item,null,false);
            TextView textView = rootView.findViewById(R.id.tv_label);
            // The position tag is read back by the change event and compared with mLastIndex.
            rootView.setTag(new Integer(i));
            // After the loop this holds size minus one, for example 2 for three items.
            mLastIndex = i;

            String type = data.type;
            // Only the "default" type is styled; other types are still added, showing the layout's
            // own text.
            switch (type) {
                case "default":
                    setStyle(textView, data.defaultModel);
                    break;
            }
            mViewFlipper.addView(rootView);
        }
    }

    /**
     * Applies colour, text and size, then alignment; it does nothing if either argument is null.
     */
    public void setStyle(TextView tv, DefaultModel defaultModel) {
        if (tv == null || defaultModel == null) return;
        tv.setTextColor(Color.parseColor(defaultModel.textColor));
        tv.setText(defaultModel.text);
        tv.setTextSize(defaultModel.getFont());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // "left" centres the text vertically against the left edge, "center" centres it both ways,
        // and any other value keeps the inflated layout parameters.
        switch (defaultModel.alignment) {
            case "left":
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv.setLayoutParams(layoutParams);
                break;
            case "center":
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                tv.setLayoutParams(layoutParams);
        }

    }

    /**
     * One JSON list item, with a "type" key and a "default" key holding its style.
     */
    public static class StyleModel extends MineBexBaseModel {
        @SerializedName("type")
        public String type;
        @SerializedName("default")
        public DefaultModel defaultModel;


    }

    /**
     * Text style for a "default" item, read from snake_case JSON keys.
     */
    public static class DefaultModel extends MineBexBaseModel {
        @SerializedName("text_color")
        public String textColor;
        @SerializedName("alignment")
        public String alignment;
        @SerializedName("text")
        public String text;
        @SerializedName("font")
        public String font;

        /**
         * Strips "px" and halves the number, so "28px" gives 14; empty or non-numeric input gives
         * 13. The stripped string is written back, so later calls give the same result.
         */
        public int getFont() {
            if (TextUtils.isEmpty(font))
                return 13;
            font = font.replace("px", "");
            try {
                return Integer.valueOf(font) / 2;
            } catch (Exception e) {
                return 13;
            }
        }


    }

}
