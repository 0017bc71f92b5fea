/*
 * Unbind-failure page that shows the server's description when one is given and ends the unbind
 * flow. Both the top-bar back arrow and the back text post an UnbindDoneEvent before finishing the
 * host activity. A BindAlipayAccountActivity still registered on EventBus then switches to its
 * verify fragment.
 */
package com.valsaro.beishop.mine.bindalipay.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.event.UnbindDoneEvent;

import de.greenrobot.event.EventBus;

/**
 * 解绑支付宝失败页
 */
public class AlipayAccountUnbindFailFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_alipay_unbind_fail, container, false);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HBTopbar topbar = CommonUtil.findViewByIdGeneric(view, R.id.topbar);
        topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                // Posting before finish lets a live BindAlipayAccountActivity show the verify
                // fragment again; the event carries no data.
                EventBus.getDefault().post(new UnbindDoneEvent());
                getActivity().finish();
            }
        });
        //设置副标题属性
        TextView midText = topbar.findChild(Layout.MIDDLE, 1);
        // Same top-bar styling as the other Alipay pages: the middle child at index 1 becomes 16sp
        // and bold.
        midText.setTextSize(16.0f);
        midText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView tvDesc = CommonUtil.findViewByIdGeneric(view, R.id.tv_fail_desc);
        TextView tvBack = CommonUtil.findViewByIdGeneric(view, R.id.tv_fail_back);

        String desc;
        // Null arguments or an empty description both hide the text view entirely; for example, a
        // null alipay_unbind_desc from the dialog lands in the else branch.
        if(getArguments()!= null && !TextUtils.isEmpty(getArguments().getString("alipay_unbind_desc"))){
            desc = getArguments().getString("alipay_unbind_desc");
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        }else{
            tvDesc.setVisibility(View.GONE);
        }

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这个解绑流程结束，通知任意一个可能还存活着的界面
                EventBus.getDefault().post(new UnbindDoneEvent());
                getActivity().finish();
            }
        });
    }

}
