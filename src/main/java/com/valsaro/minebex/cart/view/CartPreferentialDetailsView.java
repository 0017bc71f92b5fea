/*
 * A panel listing cart discount details, with a RecyclerView filled through the public
 * CartPreferentialDetailsAdapter that callers load directly. Taps on the close icon, or on a view
 * whose id is cart_preferential, call dismiss. dismiss hides the panel, resets the status bar and
 * reports false to arrowListener. Static helpers dim or reset the current activity's status bar
 * and send click analytics.
 */
package com.valsaro.minebex.cart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.cart.adapter.CartPreferentialDetailsAdapter;
import com.valsaro.minebex.cart.callback.CartResultCallback;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.StatusBarStyler;

import java.util.HashMap;
import java.util.Map;

public class CartPreferentialDetailsView extends LinearLayout implements View.OnClickListener {

    public CartPreferentialDetailsAdapter adapter;

    /**
     * Computed once when the class loads, by converting 357 dp through the application context.
     */
    private static final int DIALOG_WIDTH = CommonUtil.dpToPxAppContext(357f);

    public CartPreferentialDetailsView(Context context) {
        this(context, null);
    }

    public CartPreferentialDetailsView(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor.
        this(context, attrs, -1);
    }

    public CartPreferentialDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored in the field declared further down, for the layout manager and adapter built
        // next.
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_preferential_detail_view, this);
        // 设置RecyclerView
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_details_list);
        LinearLayoutManager layoutManager = new DetailsLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CartPreferentialDetailsAdapter(this.context);
        recyclerView.setAdapter(adapter);

        // The header container also gets this listener, but onClick dismisses only for the close
        // icon and the cart_preferential id, so header taps are taken without closing the panel.
        contentView.findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        contentView.findViewById(R.id.rl_header_container).setOnClickListener(this);
        // The panel listens to its own taps as well; whether such a tap dismisses depends on the
        // panel's id being cart_preferential.
        setOnClickListener(this);
    }

    final class DetailsLayoutManager extends LinearLayoutManager {

        DetailsLayoutManager(Context context) {
            super(context);
        }


        // 限制列表的最大高度
        @Override
        public final void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
            // The height spec passed to the superclass is replaced by AT_MOST DIALOG_WIDTH, so the
            // list's measured height cannot exceed that value; the incoming hSpec is not used.
            int widestMeasureSpec = View.MeasureSpec.makeMeasureSpec(DIALOG_WIDTH, View.MeasureSpec.AT_MOST);
            super.setMeasuredDimension(childrenBounds, wSpec, widestMeasureSpec);
        }
    }

    private Context context;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dialog_close || id == R.id.cart_preferential) {
            dismiss();

        }
    }


    public final void dismiss() {
        // Returns at once when already hidden, so repeated calls reset the status bar and notify
        // the listener only once.
        if(getVisibility() == GONE) {
            return;
        }
        setVisibility(GONE);
        resetStatusBar();
        // arrowListener must be set through setCartPreferentialArrowListener before a visible
        // panel is dismissed; it receives false here.
        arrowListener.onResult(false);
    }

    public static void resetStatusBar() {
        // Acts on whichever activity MinebexApp reports as current at call time.
        StatusBarStyler.setStatusBarColor(MinebexApp.getCurrentActivity(), -1);
    }

    public static void dimStatusBar() {
        Activity currentActivity = MinebexApp.getCurrentActivity();
        try {
            // "#99000000" is black at alpha 0x99, about 60 percent, applied to the current
            // activity's status bar; exceptions are printed and swallowed.
            StatusBarStyler.setStatusBarColor(currentActivity, Color.parseColor("#99000000"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackClick(String eventCode, String eName, String iids) {
        // Every event carries e_name and a fixed router value; iids is added only when non-empty,
        // so null or "" leaves the key out.
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", eName);
        params.put("router", "bb/trade/maincart");
        if (!TextUtils.isEmpty(iids)) {
            params.put("iids", iids);
        }
        AnalyseManager2.getTracker().onEventWithParams(eventCode, params);
    }


    public CartResultCallback arrowListener;

    /**
     * The callback receives onResult(false) each time dismiss hides a visible panel.
     */
    public void setCartPreferentialArrowListener(CartResultCallback onCartPreferentialArrowListener) {
        this.arrowListener = onCartPreferentialArrowListener;
    }
}
