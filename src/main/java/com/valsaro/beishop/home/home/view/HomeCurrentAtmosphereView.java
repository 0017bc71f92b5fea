/*
 * Shows an atmosphere banner made of a background image loaded from the model, a horizontal
 * RecyclerView of items that scrolls itself, and an empty area that routes to the model's target
 * when clicked. bindModel fills the adapter and starts the scroll loop with message 100.
 * handleMessage scrolls to the next position, and when the custom layout manager's scroller stops
 * it posts message 100 again. Scrolling repeats this way until autoScroll is false.
 */
package com.valsaro.beishop.home.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoadListener2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ClientCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.UrlRouter;
import com.valsaro.beishop.bdbase.model.BdCurrentAtmosphereModel;
import com.valsaro.beishop.home.R;
import com.valsaro.beishop.home.home.adapter.HomeAtmosphereAdapter;

import java.util.List;

public class HomeCurrentAtmosphereView extends FrameLayout implements ClientCallback.HandlerCallback {

    private Context context;

    private FrameLayout rootView;
    private LinearLayout rightContainer;
    private View emptyView;

    private RecyclerView list;
    private HomeAtmosphereAdapter adapter;
    /**
     * Next position to scroll to; incremented on every step and not reset by bindModel.
     */
    private int scrollPosition = 0;

    // 是否需要继续滚动
    public boolean autoScroll = true;

    public HomeCurrentAtmosphereView(Context context) {
        this(context, null);
    }

    public HomeCurrentAtmosphereView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeCurrentAtmosphereView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.home_current_atmosphere_view, this);
        rootView = itemView.findViewById(R.id.ll_root_view);
        rightContainer = itemView.findViewById(R.id.ll_right_container);
        emptyView = itemView.findViewById(R.id.view_empty);
        list = itemView.findViewById(R.id.rv_list);

        // 初始化列表
        list.setLayoutManager(new SmoothScrollLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new HomeAtmosphereAdapter(context);
        list.setAdapter(adapter);
    }

    public final void bindModel(BdCurrentAtmosphereModel model) {
        List<BdCurrentAtmosphereModel.AtmospheresBean> atmospheres = model.mAtmospheres;
        // Replaces the adapter's list in place with the model's items and redraws every row.
        adapter.atmospheres.clear();
        adapter.atmospheres.addAll(atmospheres);
        adapter.notifyDataSetChanged();
        // Drops a pending step so a rebind does not queue a second one; if a scroll is already
        // running, its onStop posts the next step instead.
        handler.removeMessages(100);
        if (!list.getLayoutManager().isSmoothScrolling()) {
            handler.sendEmptyMessageDelayed(100, 500);
        }

        // 左右间距按 375 宽的设计图分别为 47 和 16, 按屏幕宽度等比换算
        FrameLayout.LayoutParams rightContainerParams = (LayoutParams) rightContainer.getLayoutParams();

        // 屏幕宽度
        double screenWidth = CommonUtil.getScreenWidth(context);
        // E.g. a 1080 px screen gives a left margin of 135 and a right margin of 46.
        rightContainerParams.leftMargin = (int) (47 / 375d * screenWidth);
        rightContainerParams.rightMargin = (int) (16 / 375d * screenWidth);

        // 加载背景图片
        ImageRequest request = ImageLoader.with(context)
                .load(model.mBackground);
        request.listener = new ImageLoadListener2() {
            @Override
            public void onLoadSuccessed(View view, String url, Object args) {
                // The loader's args is cast to a Bitmap; a failed load leaves the background
                // unchanged.
                rootView.setBackground(new BitmapDrawable((Bitmap) args));
            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {

            }

            @Override
            public void onLoadStarted(View view) {

            }
        };
        request.fetch();

        // Each bind replaces the listener, so a click routes to the latest model's target.
        emptyView.setOnClickListener(view -> onEmptyClick(model, view));
    }

    private void onEmptyClick(BdCurrentAtmosphereModel model, View v) {
        UrlRouter.navigate(context, model.mTarget, null);
    }

    /**
     * Field initializers run before the constructor body, so this exists by the time bindModel
     * uses it.
     */
    public ClientCallback handler = new ClientCallback(this);

    @Override
    public void handleMessage(Message msg) {
        // Ignores the message contents; each call scrolls one position further than the last.
        list.smoothScrollToPosition(scrollPosition++);
    }


    public class SmoothScrollLayoutManager extends LinearLayoutManager {
        SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Milliseconds per pixel, e.g. at 480 dpi about 8.3 ms per pixel,
                            // which gives a slow drift.
                            return 4000f/ displayMetrics.densityDpi;
                        }

                        @Override
                        protected void onStop() {
                            // With autoScroll false the loop ends once the current scroll
                            // finishes.
                            if (!autoScroll) return;
                            handler.sendEmptyMessage(100);
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
