package com.valsaro.beishop.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.model.SettingDatasModel;
import com.valsaro.beishop.mine.settings.model.SettingModel;
import com.valsaro.beishop.mine.settings.request.GetSettingInfoRequest;
import com.valsaro.beishop.mine.settings.request.LogoutRequest;
import com.valsaro.beishop.mine.settings.view.SettingItemView;

/**
 * Settings list from the server (rows open their target; the notice row opens the system
 * notification settings) and logout. The list is loaded on every resume, so the notice status
 * follows changes made in the system settings.
 */
@Router(bundleName = "Mine", value = {"obm/user/setting"})
public class SettingsActivity extends BdBaseActivity {
    private LinearLayout container;
    private GetSettingInfoRequest settingRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setCenterTitle("设置");
        container = findViewById(R.id.setting_container);
        View logoutView = findViewById(R.id.tv_logout);
        // Set once per creation. A session gained or lost while the page stays open does not
        // change it.
        logoutView.setVisibility(AccountManager.hasSession() ? View.VISIBLE : View.GONE);
        logoutView.setOnClickListener(v -> logout());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load from an earlier resume is finished before the new one is queued, so at most one
        // settings load belongs to this page at a time.
        if (settingRequest != null) {
            settingRequest.finish();
        }
        settingRequest = new GetSettingInfoRequest();
        settingRequest.setRequestListener(new ResultCallback<SettingModel>() {
            @Override
            public void onSuccess(SettingModel model) {
                showSettings(model);
            }

            @Override
            public void onError(Exception e) {
                handleException(e);
            }

            @Override
            public void onComplete() {
            }
        });
        addRequestToQueue(settingRequest);
    }

    final void showSettings(SettingModel model) {
        // Cleared first so every resume rebuilds the whole list. A null model or list leaves it
        // empty.
        container.removeAllViews();
        if (model == null || model.settingList == null) {
            return;
        }
        // SettingDatasModel entries become rows. Anything else becomes a 12 dp gap in the base
        // background colour; these are the divider markers SettingModel puts before each group.
        for (Object entry : model.settingList) {
            if (entry instanceof SettingDatasModel) {
                final SettingDatasModel data = (SettingDatasModel) entry;
                SettingItemView itemView = new SettingItemView(this);
                itemView.setData(data);
                // data is final per iteration, so each row's click opens its own item.
                itemView.setOnClickListener(v -> openItem(data));
                container.addView(itemView);
            } else {
                View divider = new View(this);
                divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonUtil.dpToPxAppContext(12f)));
                divider.setBackgroundColor(getResources().getColor(R.color.bg_base));
                container.addView(divider);
            }
        }
    }

    private void openItem(SettingDatasModel data) {
        // The "notice" key wins over any target the row carries.
        if (TextUtils.equals("notice", data.key)) {
            // This action and EXTRA_APP_PACKAGE exist from Android 8.0 (API 26).
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        } else if (!TextUtils.isEmpty(data.target)) {
            HBRouter.open(this, data.target);
        }
    }

    /**
     * The session is dropped locally once the server call ends, whatever its answer.
     */
    private void logout() {
        LogoutRequest request = new LogoutRequest();
        request.setRequestListener(new ResultCallback<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
                // The session is cleared before the login page opens, so that page starts logged
                // out.
                AccountManager.logout();
                HBRouter.open(SettingsActivity.this, BeidianUtils.toRouterUrl("obm/user/login"));
                finish();
            }
        });
        // The dialog shows before the call is queued; only onComplete dismisses it.
        showLoadingDialog();
        addRequestToQueue(request);
    }
}
