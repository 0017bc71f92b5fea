package com.valsaro.beishop.mine.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.net.ResultCallback;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.settings.model.AboutModel;
import com.valsaro.beishop.mine.settings.model.SettingDatasModel;
import com.valsaro.beishop.mine.settings.request.GetAccountInfo;
import com.valsaro.beishop.mine.settings.view.SettingItemView;

/**
 * About page: the app version and the rows sent by the server, each opening its target.
 */
@Router(bundleName = "Mine", value = {"obm/about/beidian"})
public class AboutActivity extends BdBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setCenterTitle("关于");
        ((TextView) findViewById(R.id.tv_version)).setText(DeviceInfo.getAppVersionName(this));
        final LinearLayout container = findViewById(R.id.about_container);
        GetAccountInfo request = new GetAccountInfo();
        request.setRequestListener(new ResultCallback<AboutModel>() {
            @Override
            public void onSuccess(AboutModel model) {
                // Without a model or list, the page shows only the version.
                if (model == null || model.getSettingList() == null) {
                    return;
                }
                // Each entry is cast, so an entry of another type throws.
                for (Object entry : model.getSettingList()) {
                    // Final so that each row's click captures its own data.
                    final SettingDatasModel data = (SettingDatasModel) entry;
                    SettingItemView itemView = new SettingItemView(AboutActivity.this);
                    itemView.setData(data);
                    itemView.setOnClickListener(v -> {
                        // Rows without a target do nothing when tapped.
                        if (!TextUtils.isEmpty(data.target)) {
                            HBRouter.open(AboutActivity.this, data.target);
                        }
                    });
                    // Rows are appended in the order of the server list.
                    container.addView(itemView);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors go to handleException. The page keeps the version only.
                handleException(e);
            }

            @Override
            public void onComplete() {
            }
        });
        addRequestToQueue(request);
    }
}
