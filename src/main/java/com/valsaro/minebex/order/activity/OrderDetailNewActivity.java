/*
 * Hosts the order detail screen: it bolds the top-bar title, passes the order id, shipment id and
 * chat-origin flag from the intent to OrderDetailFragment, and listens on the default EventBus for
 * OrderSwitchModel events. Each event sets the top-bar icon for the current switch state, and
 * tapping that icon records a click event and posts IndexHolder2 with the same state.
 */
package com.valsaro.minebex.order.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model2.IndexHolder2;
import com.valsaro.minebex.order.model.OrderSwitchModel;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import de.greenrobot.event.EventBus;

import java.util.HashMap;

@Router(value = {"bb/trade/order_detail", "order_detail"}, bundleName = "Core", login = true)
public class OrderDetailNewActivity extends BdBaseActivity {

    private HBTopbar topBar;
    private ImageView hideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        topBar = findViewById(R.id.top_bar);
        hideView = findViewById(R.id.iv_hide);
        topBar.setTitle(getResources().getString(R.string.app_order_detail));
        TextView titleView = (TextView) topBar.findChild(
                Layout.MIDDLE, 1);
        if (titleView != null) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        if (getIntent() != null) {
            boolean comefrom_chat = getIntent().getBooleanExtra("comefrom_chat", false);
            String shipid = getIntent().getStringExtra("shipid");
            String oid = getIntent().getStringExtra("oid");
            Bundle bundle = new Bundle();
            bundle.putString("oid", oid);
            bundle.putBoolean("comefrom_chat", comefrom_chat);
            bundle.putString("shipid", shipid);
            // The analytics target is always this page's route, whichever route opened it.
            bundle.putString("analyse_target", "bb/trade/order_detail");

            new FragmentHost(this).showFragment(OrderDetailFragment.class.getName(), bundle);

        }
    }

    // EventBus calls this on the main thread by its method-name convention, so views are touched
    // directly; the null check comes first because the boxed value is unboxed into an int next.
    public void onEventMainThread(OrderSwitchModel event) {
        if (event.getOrderSwitchType() == null) return;
        int switchType = event.getOrderSwitchType();

        // 1 shows the look icon, 0 shows the conceal icon, and any other value hides the icon.
        switch (switchType) {

            case 1:
                hideView.setVisibility(View.VISIBLE);
                hideView.setImageResource(R.drawable.ic_shop_look);
                break;

            case 0:
                hideView.setVisibility(View.VISIBLE);
                hideView.setImageResource(R.drawable.ic_shop_conceal);
                break;

            default:
                hideView.setVisibility(View.GONE);

        }
        // Replaced on every event and captures that event's switchType, so a tap posts the last
        // state received; for values other than 0 or 1 the tracking map stays empty.
        hideView.setOnClickListener(view -> {
            HashMap<String, Object> map = new HashMap<>();
            if (switchType == 0) {
                map.put("e_name", "关闭代购订单模式");
            } else if (switchType == 1) {
                map.put("e_name", "开启切换代购订单模式");
            }
            PageTracker.getInstance().trackGlobalEvent("event_click", map);
            EventBus.getDefault().post(new IndexHolder2(switchType));
        });
    }
}
