/*
 * Shows a centered dialog built from a BeidaiPayAuthePop, with a title, a list of items drawn by
 * BeiDaiDoubleAutheAdapter and two buttons. onCreate sets the content view before initView and
 * initData, because both need the window and the inflated views. The dialog cannot be cancelled,
 * so it closes only through a button. The left button dismisses the dialog and reports the cancel
 * event name. The right button opens rightTarget through AdRouter, dismisses, and reports the
 * confirm event name.
 */
package com.valsaro.minebex.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager2;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.utils.ad.AdRouter;

import java.util.HashMap;
import java.util.Map;

/***
 *    双人认证弹框
 *
 */
public final class BeidaiDoubleAutheDialog extends Dialog implements View.OnClickListener {

    /**
     * This supplies every text, the list items, the right button target and both event names, and
     * initData dereferences it, so it must be non-null by the time onCreate runs.
     */
    private BeidaiPayAuthePop authInfo;

    public BeidaiDoubleAutheDialog(Context context, BeidaiPayAuthePop authInfo) {
        super(context);
        this.authInfo = authInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beidai_pay_ui_dialog_double_authe);
        // The back key and touches outside do not close the dialog, so only the handlers in
        // onClick dismiss it.
        setCancelable(false);
        initView();
        initData();
    }

    private void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A transparent window background lets the layout's own shape show, and wrap_content sizes
        // the window to the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    private void initData() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.authe_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new BeiDaiDoubleAutheAdapter(getContext(), this.authInfo.autheItems));

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        TextView leftBtn = (TextView) findViewById(R.id.tv_left_button);
        TextView rightBtn = (TextView) findViewById(R.id.tv_right_button);
        titleView.setText(authInfo.title);
        leftBtn.setText(authInfo.leftButton);
        rightBtn.setText(authInfo.rightButton);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This one listener serves both buttons, so the view id decides which action runs; clicks
        // from any other id are ignored.
        int resId = v.getId();
        if (resId == R.id.tv_left_button) {
            dismiss();
            reportEvent(authInfo.mCancelClickEname);
        } else if (resId == R.id.tv_right_button) {
            // The Ads object carries only the target, which is all the router is given here.
            Ads ads = new Ads();
            ads.target = authInfo.rightTarget;
            AdRouter.open(ads, getContext());
            dismiss();
            reportEvent(authInfo.mConfirmClickEname);
        }
    }

    /**
     * A null or empty event name sends nothing; otherwise an "event_click" event is sent with the
     * name under "e_name".
     */
    private static void reportEvent(String ename) {
        if (TextUtils.isEmpty(ename)) return;

        Map<String, Object> eventArgs = new HashMap<>();
        eventArgs.put("e_name", ename);
        AnalyseManager2.getInstance().onEventWithParams("event_click", eventArgs);
    }
}
