/*
 * Unbind-success page that shows the optional description from the server and closes the unbind
 * flow. The back arrow, the bind-again text and the back text all do the same thing: they post an
 * UnbindDoneEvent and finish the host activity. That event is what returns a still-registered
 * BindAlipayAccountActivity to its verify fragment for a new binding.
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
 * 解绑支付宝成功页
 */
public class AlipayAccountUnbindSuccessFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_alipay_unbind_success, container, false);
        return mFragmentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HBTopbar topbar = CommonUtil.findViewByIdGeneric(view, R.id.topbar);
        topbar.setLeftIcon(R.drawable.ic_navibar_backarrow, new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                // The event goes out before finish, so any subscriber reacts while this page
                // closes; the event itself has no fields.
                EventBus.getDefault().post(new UnbindDoneEvent());
                getActivity().finish();
            }
        });
        //设置副标题属性
        TextView midText = topbar.findChild(Layout.MIDDLE, 1);
        // The middle top-bar child at index 1 is set to 16sp and bold, matching the other result
        // pages.
        midText.setTextSize(16.0f);
        midText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

//        在业务方提供过来的解绑成功的页面中，有一个描述，业务方提供的描述可能是空，也可能是具体的文案。
        TextView tvDesc = CommonUtil.findViewByIdGeneric(view, R.id.tv_desc);
        TextView tvBindAgain = CommonUtil.findViewByIdGeneric(view, R.id.tv_bind_again);
        TextView tvBack = CommonUtil.findViewByIdGeneric(view, R.id.tv_back);

        String desc;
        // The description shows only when arguments exist and the text is non-empty; otherwise the
        // view is GONE and takes no space.
        if(getArguments()!= null && !TextUtils.isEmpty(getArguments().getString("alipay_unbind_desc"))){
            desc = getArguments().getString("alipay_unbind_desc");
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        }else{
            tvDesc.setVisibility(View.GONE);
        }

        tvBindAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 解绑结束，发个消息出去。
                EventBus.getDefault().post(new UnbindDoneEvent());
                // Bind-again reaches the verify screen only through the posted event, since this
                // page itself opens nothing.
                getActivity().finish();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 解绑结束，发个消息出去。
                EventBus.getDefault().post(new UnbindDoneEvent());
                getActivity().finish();
            }
        });

    }
}
