/*
 * Cart screen that requires login and is reachable at the router path "bb/trade/cart". onCreate
 * sizes a custom top-bar background so it covers the status bar plus a 44dp bar, and pushes the
 * main layout down by the status-bar height. It then picks a status-bar style: white with the
 * default style when no cart navigation-bar background is configured, or a remote image otherwise.
 * The cart content itself is a CartFragment shown through FragmentHost.
 */
package com.valsaro.minebex.cart.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.android.hbpoplayer.systembar.StatusBarUtil;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.config.BaseAtmosphereConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.beishop.bdbase.BdBaseActivity;

/**
 * 购物车页面
 */
@Router(bundleName = "Core", login = true, value = "bb/trade/cart")
public class CartActivity extends BdBaseActivity {

    private View mainLayout;
    private ImageView topBarBackground;
    private int statusBarHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.layout_cart_activity);
        // This return value is kept and passed back into applyStyle when no background image is
        // configured.
        statusBarHeight = StatusBarStyler.getDefaultStyle(this);
        mainLayout = findViewById(R.id.ll_main);
        topBarBackground = (ImageView) findViewById(R.id.view_topbar_bg);

        // topBarHeight stays 0 below Lollipop, so the header is then exactly 44dp and the content
        // gets no top margin. With a 24dp status bar on newer systems, the header becomes 44dp +
        // 24dp.
        int topBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topBarHeight = StatusBarUtil.getStatusBarHeight(this);
        }

        ViewGroup.LayoutParams topBarParams = topBarBackground.getLayoutParams();
        if (topBarParams != null) {
            topBarParams.height = CommonUtil.dpToPxAppContext(44.0f) + topBarHeight;
            topBarBackground.setLayoutParams(topBarParams);
        }

        // The cast assumes the parent of ll_main is a RelativeLayout; any other parent throws
        // ClassCastException here.
        RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        if (mainParams != null) {
            mainParams.setMargins(0, topBarHeight, 0, 0);
            mainLayout.setLayoutParams(mainParams);
            mainLayout.requestLayout();
        }

        // The background address comes from the shared atmosphere config under the cart
        // navigation-bar scene key. An empty result selects the plain white branch.
        String bgUrl = BaseAtmosphereConfig.getBackgroundUrl("scene_navigationbar_cart");
        if (TextUtils.isEmpty(bgUrl)) {
            topBarBackground.setBackgroundColor(Color.WHITE);
            StatusBarStyler.applyStyle(this, statusBarHeight, true);
        } else {
            // Only API 21 to 23 reuse the default style value; every other level passes 0 to
            // applyStyle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                StatusBarStyler.applyStyle(this, StatusBarStyler.getDefaultStyle(this), true);
            } else {
                StatusBarStyler.applyStyle(this, 0, true);
            }
            ImageRequest imageRequest = ImageLoader.with(this).load(bgUrl);
            imageRequest.placeholderRes = -2147483646;
            imageRequest.into(topBarBackground);
        }
        // Forces the background visible in case the layout starts it as GONE.
        if (topBarBackground.getVisibility() == View.GONE) {
            topBarBackground.setVisibility(View.VISIBLE);
        }

        // The fragment receives "analyse_target" equal to this activity's router path.
        FragmentHost host = new FragmentHost(this);
        Bundle bundle = new Bundle();
        bundle.putString("analyse_target", "bb/trade/cart");
        host.showFragment(CartFragment.class.getName(), bundle);
    }
}
