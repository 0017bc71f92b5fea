/*
 * Shows the outcome of an Alipay unbind, reached through the obm/alipay/unbind_result route that
 * ConfirmUnbindAlipayDialog opens. The alipay_unbind_result extra picks the success or fail
 * fragment, and only the alipay_unbind_desc text is forwarded to it in a fresh Bundle.
 */
package com.valsaro.beishop.mine.bindalipay;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.fragment.AlipayAccountUnbindFailFragment;
import com.valsaro.beishop.mine.bindalipay.fragment.AlipayAccountUnbindSuccessFragment;

/**
 * 支付宝解绑页
 */
@Router(value = "obm/alipay/unbind_result", bundleName = "Mine", login = true)
public class UnbindAlipayAccountActivity extends BdBaseActivity {
    private FragmentHost fragmentHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);
        if (getIntent() == null){
            finish();
        }
        fragmentHelper = new FragmentHost(this);

        String targetFragmentName = "";
        String result = getIntent().getStringExtra("alipay_unbind_result");
        // The dialog sends "success" or "fail", and the comparison here is exact and
        // case-sensitive.
        if (!TextUtils.isEmpty(result) && "success".equals(result)){
            targetFragmentName = AlipayAccountUnbindSuccessFragment.class.getName();
        }else if (!TextUtils.isEmpty(result) && "fail".equals(result)){
            targetFragmentName = AlipayAccountUnbindFailFragment.class.getName();
        }else {
            // 不知道啥情况
            finish();
        }
        // A new Bundle is built so the fragment sees only the description, which may be null or
        // empty.
        Bundle extras = new Bundle();
        extras.putString("alipay_unbind_desc", getIntent().getStringExtra("alipay_unbind_desc"));
        fragmentHelper.showFragment(targetFragmentName, extras);
    }
}
