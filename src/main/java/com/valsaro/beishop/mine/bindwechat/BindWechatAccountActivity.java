/*
 * Shows a screen asking the user to bind a WeChat account, either as a first bind or after an
 * unbind, chosen by the "status" extra. Tapping the bind row prepares share channel 2, and the
 * answer comes back as a ShareEvent on the default EventBus. onEventMainThread hands that event to
 * WechatBindPresenter. The presenter reads the two oauth extras through getOathSecurity and
 * getOauthAccessType, sends the bind request, and reports back through onBindResult and the
 * loading methods. Leaving by success, "bind later" or back posts ClosePanelEvent when the screen
 * was opened from order detail; otherwise it returns to AccountSecuritySettingActivity.
 */
package com.valsaro.beishop.mine.bindwechat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.channel.ChannelFactory;
import com.minebex.common.share.event.ShareEvent;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.beishop.bdbase.BdBaseActivity;
import com.valsaro.beishop.bdbase.event.ClosePanelEvent;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.bindwechat.model.WechatBindData;
import com.valsaro.beishop.mine.security.AccountSecuritySettingActivity;

import de.greenrobot.event.EventBus;

@Router(value = "obm/wechat/bind", bundleName = "Mine", login = true)
public class BindWechatAccountActivity extends BdBaseActivity implements WechatBindView {

    private TextView titleText;
    private TextView descText;
    private LinearLayout bindWechatLayout;
    private TextView bindLaterText;
    private ImageView backIcon;

    /**
     * Decides every exit path: when true a ClosePanelEvent is posted, and when false the security
     * settings screen is opened.
     */
    Boolean fromOrderDetail = false;
    private WechatBindPresenter presenter;

    /**
     * Time of the last accepted bind tap in milliseconds; it starts at 0, so the first tap always
     * passes the one-second guard.
     */
    long lastClickTime;

    /**
     * Raw extras kept for the presenter; the getters below turn null or empty into an empty
     * string.
     */
    private String oathSecurity;
    private String oauthAccessType;
    private TextView toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_bind_wechat);
        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_desc);
        bindWechatLayout = (LinearLayout) findViewById(R.id.ll_wechat_bind);
        bindLaterText = (TextView) findViewById(R.id.tv_bind_latter);
        backIcon = (ImageView) findViewById(R.id.iv_back_icon);
        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);

        // 注册事件，接收微信授权回调
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Only the text "true" in any case makes this true, so "TRUE" counts, but a missing extra
        // or "yes" does not.
        fromOrderDetail = "true".equalsIgnoreCase(getIntent().getStringExtra("from_order_detail"));

        oathSecurity = getIntent().getStringExtra("oath_security");
        oauthAccessType = getIntent().getStringExtra("oauth_access_type");

        presenter = new WechatBindPresenter(this);

        String status = getIntent().getStringExtra("status");

        // Only an exact, case-sensitive "unbind" picks the rebind texts; null, empty or any other
        // value, such as "Unbind", falls into the first-bind branch, which also hides the title
        // line.
        if (TextUtils.isEmpty(status) || !"unbind".equals(status)) {
            // 首次绑定
            toolbarTitle.setText("绑定微信");
            descText.setText("为了更好地为您服务，请绑定微信");
            titleText.setVisibility(View.GONE);
        } else {
            // 更换绑定
            toolbarTitle.setText("解绑成功");
            titleText.setText("您的PINMALL账户已与原微信解绑");
            descText.setText("为了更好地为您服务，请绑定新的微信");
            titleText.setVisibility(View.VISIBLE);
        }

        bindWechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Drops taps less than a second after the last accepted one: a tap at 5000 ms
                // followed by one at 5600 ms gives 600 < 1000, so the second is ignored and
                // lastClickTime stays 5000.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Channel 2 matches the event type WechatBindPresenter accepts, and its answer
                // reaches onEventMainThread through the EventBus registration made above.
                ChannelFactory.create(2).prepare(BindWechatAccountActivity.this);

                // The tracking name follows the same "unbind" test as the screen texts, read again
                // from the intent.
                String status = getIntent().getStringExtra("status");
                if ("unbind".equals(status)) {
                    PageTracker.getInstance().trackPageEvent(null, "解绑成功页面_一键绑定按钮点击", null);
                } else {
                    PageTracker.getInstance().trackPageEvent(null, "重新绑定页面_一键绑定按钮点击", null);
                }
            }
        });

        bindLaterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Same exit as the back icon and a successful bind: inside an order-detail panel
                // the panel is asked to close; otherwise the settings screen is brought forward.
                if (fromOrderDetail) {
                    EventBus.getDefault().post(new ClosePanelEvent());
                } else {
                    Intent intent = new Intent(BindWechatAccountActivity.this, AccountSecuritySettingActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing settings instance in the task
                    // and finishes the activities above it, this one included, instead of stacking
                    // a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

                String status = getIntent().getStringExtra("status");
                if ("unbind".equals(status)) {
                    PageTracker.getInstance().trackPageEvent(null, "解绑成功页面_稍后再绑定按钮点击", null);
                } else {
                    PageTracker.getInstance().trackPageEvent(null, "重新绑定页面_稍后再绑定按钮点击", null);
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (fromOrderDetail) {
                    EventBus.getDefault().post(new ClosePanelEvent());
                } else {
                    Intent intent = new Intent(BindWechatAccountActivity.this, AccountSecuritySettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The method name follows the greenrobot EventBus convention, so ShareEvents are delivered on
     * the main thread; the presenter filters them by type.
     */
    public void onEventMainThread(ShareEvent event) {
        presenter.onEventReceived(event);
    }

    @Override
    public final void onBindResult(WechatBindData data) {
        // A null reply is ignored and the screen stays as it is; hiding the loading dialog is left
        // to the presenter's onComplete.
        if (data == null) {
            return;
        }

        if (data.isSuccess) {
            if (fromOrderDetail) {
                EventBus.getDefault().post(new ClosePanelEvent());
            } else {
                Intent intent = new Intent(BindWechatAccountActivity.this, AccountSecuritySettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } else {
            // On failure the server message is shown and the user stays here to try again.
            ToastUtils.showToast(data.message);
        }
    }

    @Override
    public final void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public final void showLoading(String err) {
        showLoadingDialog(err);
    }

    @Override
    public final String getOathSecurity() {
        // Never returns null, so the presenter always puts a string into the request parameters; a
        // missing extra becomes an empty string.
        if (!TextUtils.isEmpty(oathSecurity)) {
            return oathSecurity;
        }
        return "";
    }

    @Override
    public final String getOauthAccessType() {
        if (!TextUtils.isEmpty(oauthAccessType)) {
            return oauthAccessType;
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops holding and calling this
        // destroyed activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
