/*
 * Shows the trade-success screen for an order. It reads the order id, button text, product list
 * and an OrderConfirm from the launching intent. The OrderConfirm fills the title, subtitle and
 * button label. The submit button passes the products, order id and optext to RatingActivity and
 * closes this screen, and the rule link opens a one-button dialog. The top bar reports clicks to
 * onTopBarSelected by the ids given in onCreate: 1 closes the screen and 2 toggles a popup menu
 * that popMoreMenu builds on first use.
 */
package com.valsaro.minebex.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.order.model.OrderConfirm;
import com.valsaro.minebex.order.rating.RatingActivity;
import com.valsaro.minebex.trade.route.RouteIntents;
import com.valsaro.minebex.utils.ChatNavigator;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PopupUtils;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.ArrayList;

/**
 * The route is not public and requires a logged-in user.
 */
@Router(value = {"bb/trade/order_confirm_finish"}, isPublic = false, bundleName = "Core", login = true)
@TrackingConfig
public class TradeSuccessActivity extends BaseActivity implements SimpleTopBar.OnTopBarSelectedListener {

    private SimpleTopBar topBar;
    private Button submitButton;
    private TextView ruleView;
    private TextView subTitleView;
    private TextView titleView;
    // These stay null if the intent does not carry them, and they are passed to RatingActivity
    // unchanged.
    ArrayList<Product> products;
    String orderId, optText;

    // If this is null, the title, subtitle and button keep their layout text.
    private OrderConfirm orderConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_sure_deliver_success);

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        // Existing top bar views are cleared before the back and more buttons are added with ids 1
        // and 2. onTopBarSelected switches on exactly those ids.
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.base_act_bg);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("交易成功");
        topBar.addLeftView(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        topBar.addRightView(2, R.drawable.ic_c2c_actbar_more, 0, R.drawable.mypage_btn_pressed);
        // All four extras are read only when an intent is present. Otherwise the fields keep their
        // null defaults.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("oid");
            optText = getIntent().getStringExtra("optext");
            products = getIntent().getParcelableArrayListExtra("products");
            orderConfirm = (OrderConfirm) getIntent().getSerializableExtra("orderconfirm");
        }
        submitButton = (Button) findViewById(R.id.submit_evaluate);
        ruleView = (TextView) findViewById(R.id.rule_evaluate);
        subTitleView = (TextView) findViewById(R.id.show_sub_title);
        titleView = (TextView) findViewById(R.id.show_title);
        if (orderConfirm != null){
            subTitleView.setText(orderConfirm.showsubtitle);
            titleView.setText(orderConfirm.showtitle);
            // The button label comes from orderConfirm.optext. The value passed to RatingActivity
            // is the separate "optext" extra.
            submitButton.setText(orderConfirm.optext);
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TradeSuccessActivity.this, RatingActivity.class);
                intent.putParcelableArrayListExtra("products", products);
                intent.putExtra("oid", orderId);
                intent.putExtra("optext", optText);
                startActivity(intent);
                // This screen finishes after starting RatingActivity, so going back from rating
                // does not return here.
                finish();
            }
        });
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rule dialog uses the dialog_show_share_rule layout and one positive button
                // with no listener of its own. It is built as non-cancelable.
                HBDialog.Builder builder = new HBDialog.Builder(TradeSuccessActivity.this);
                LayoutInflater inflater = LayoutInflater.from(TradeSuccessActivity.this);
                View rootview = inflater.inflate(R.layout.dialog_show_share_rule, null);
                builder.setView(rootview);
                builder.setPositiveTextColor(Color.parseColor("#ff4965"));
                builder.setPositiveButton("我知道了", null);
                builder.setCancelable(false);
                builder.show();
            }
        });
    }
    @Override
    public void onTopBarSelected(View view) {
        // The ids here are the ones passed to addLeftView and addRightView, not resource ids. Any
        // other id is ignored.
        int id = view.getId();
        switch (id) {
            case 1:
                finish();
                break;
            case 2:
                // Tapping more while the menu is showing closes it instead of opening it again.
                if(moreMenuWindow != null && moreMenuWindow.isShowing()){
                    moreMenuWindow.dismiss();
                }else {
                    popMoreMenu(view);
                }
                break;
        }
    }

    // Both are created on the first popMoreMenu call and reused for every later show.
    private View moreMenuView;
    private PopupWindow moreMenuWindow;

    public void popMoreMenu(View anchor) {
        // The menu is inflated only once, 120dp wide with wrap-content height. Later calls reuse
        // the same view and window.
        if (moreMenuWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService
                    (LAYOUT_INFLATER_SERVICE);
            moreMenuView = inflater.inflate(R.layout.c2c_product_details_menu, null, false);
            moreMenuWindow = new PopupWindow(moreMenuView, CommonUtil.dpToPx(this, 120.0F),
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // On every show, the share, edit, delete and report entries and the message count are
        // hidden, so only the message and home entries stay visible.
        moreMenuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
        moreMenuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);
        RelativeLayout message = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_message);
        RelativeLayout home = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_home);

        // The listeners are set again on every show. Each one dismisses the popup after starting
        // its navigation.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = RouteIntents.messageIntent(TradeSuccessActivity.this);
                ChatNavigator.startIntent(TradeSuccessActivity.this, intent);
                moreMenuWindow.dismiss();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatNavigator.startHomeTab(TradeSuccessActivity.this, 0);
                moreMenuWindow.dismiss();
            }
        });

        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // popup dismiss it. Older Android versions need the background for that.
        moreMenuWindow.setFocusable(true);
        moreMenuWindow.setTouchable(true);
        moreMenuWindow.setOutsideTouchable(true);
        moreMenuWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Anchored to the more button with a horizontal offset of -90dp and no vertical offset.
        PopupUtils.showAsDropDown(this, moreMenuWindow, anchor,
                -CommonUtil.dpToPx(this, 90.0F), 0);
        // Applies the focus and touch settings above to the popup that is now showing.
        moreMenuWindow.update();
    }
}
