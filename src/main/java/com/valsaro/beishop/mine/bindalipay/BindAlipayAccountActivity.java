/*
 * Hosts the Alipay binding screens for two login-only routes, showing the account-verify fragment
 * or the bind-success fragment according to the router_target extra. It stores a usable item_desc
 * as the user's Alipay account and tags the extras with an analyse_target. It also listens on
 * EventBus for UnbindDoneEvent, which the unbind result pages post, to switch back to the verify
 * fragment. Registration happens in onCreate and is undone in onDestroy.
 */
package com.valsaro.beishop.mine.bindalipay;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.utils.FragmentHost;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindalipay.event.UnbindDoneEvent;
import com.valsaro.beishop.mine.bindalipay.fragment.AlipayAccountAuthSuccessFragment;
import com.valsaro.beishop.mine.bindalipay.fragment.VerifyBindAlipayAccountFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(value = {"obm/alipay/bind", "obm/alipay/bind_success"}, bundleName = "Mine", login = true)
public class BindAlipayAccountActivity extends BdBaseActivity {
    public FragmentHost fragmentHelper;
    public Bundle mExtras;
    public Boolean fromOrderDetail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_fragment_attach);
        // The isRegistered check avoids registering twice, which greenrobot EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String itemDesc = getIntent().getStringExtra("item_desc");
        // An item_desc that contains 绑定 is ignored; any other non-empty value overwrites mAliPay,
        // the account text the success fragment displays.
        if(!TextUtils.isEmpty(itemDesc) && !itemDesc.contains("绑定")){
            AccountManager.getUserInfo().mAliPay = itemDesc;
        }

        // Only a case-insensitive "true" sets the flag, and a missing extra gives false.
        fromOrderDetail = "true".equalsIgnoreCase(getIntent().getStringExtra("from_order_detail"));

        fragmentHelper = new FragmentHost(this);
        String targetUrl = getIntent().getStringExtra("router_target");

        //默认跳转支付宝帐号验证界面
        String targetFragmentName = VerifyBindAlipayAccountFragment.class.getName();

        //当路由是obm/alipay/bind_success跳转到支付宝授权成功界面
        if ("obm/alipay/bind_success".equals(targetUrl)) {
            targetFragmentName = AlipayAccountAuthSuccessFragment.class.getName();
        }

        mExtras = getIntent().getExtras();
        if (mExtras != null){
            // The tag follows whether an account is known, not the route: bind_success with an
            // empty mAliPay is still tagged obm/alipay/bind.
            mExtras.putString("analyse_target", TextUtils.isEmpty(AccountManager.getUserInfo().mAliPay) ? "obm/alipay/bind" : "obm/alipay/bind_success");
        }

        fragmentHelper.showFragment(targetFragmentName, mExtras);

    }

    public void showVerifyBindFragment() {
        if (mExtras != null)
            mExtras.putString("analyse_target", "obm/alipay/bind");
        //推到验证支付账号注册码页面
        fragmentHelper.showFragment(VerifyBindAlipayAccountFragment.class.getName(), mExtras);
    }

    @Override
    public String getRouter(List<String> paths, int position) {
        String originRouter = HBRouter.getString(getIntent().getExtras(), "router_target");
        // Falls back to obm/alipay/bind when no router_target was passed.
        return TextUtils.isEmpty(originRouter) ? "obm/alipay/bind" : originRouter;
    }

    public void onEventMainThread(UnbindDoneEvent event) {
        showVerifyBindFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
