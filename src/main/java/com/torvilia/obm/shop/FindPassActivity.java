/*
 * Opens the payment password setup screen with a top bar whose back icon finishes the activity. A
 * PhoneBindFragment, given the phone number and an analytics target, is placed into ll_main. On
 * destroy the activity posts a DismissDialogEvent on the default EventBus.
 */
package com.torvilia.obm.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.compat.R;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.event.DismissDialogEvent;

import de.greenrobot.event.EventBus;

/**
 * 设置支付密码
 */
@TrackingConfig(name = "密码设置")
@Router(bundleName = "Compat", value = "obm/shop/withdraw_setPayPassword")
public class FindPassActivity extends BdBaseActivity {

    private HBTopbar topbar;
    private String telephone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.obm_activity_change_pass);
        topbar = findViewById(R.id.hb_topbar);
        topbar.setTitle("设置支付密码");
        final FindPassActivity activity = this;
        topbar.setLeftIcon(R.drawable.ic_actbar_back, new HBTopbar.TopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                activity.finish();
            }
        });
        // A non-empty "tel" extra wins; a missing or empty extra falls back to the telephone
        // stored on AccountManager's user info.
        telephone = TextUtils.isEmpty(getIntent().getStringExtra("tel"))?AccountManager.getUserInfo().mTelephone:getIntent().getStringExtra("tel");
        Fragment f = new PhoneBindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tel", telephone);
        // Same string as this activity's @Router path.
        bundle.putString("analyse_target", "obm/shop/withdraw_setPayPassword");
        f.setArguments(bundle);
        // Uses replace, not add, so whatever fragment is already in ll_main is swapped out rather
        // than stacked under the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_main, f).commit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including a finish from the back icon, so the event fires
        // however the screen closes.
        EventBus.getDefault().post(new DismissDialogEvent());
    }

}
