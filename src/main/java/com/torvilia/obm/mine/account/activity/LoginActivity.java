/*
 * Login screen offering WeChat authorization, phone login and a visitor entry; phone login uses
 * OneKeyLogin one-tap when it is enabled and its pre-login is valid, otherwise the SMS page. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy; events close it, pass
 * share results to LoginHelper or rebuild the views after a config change. LoginHelper reports
 * back through the LoginView callbacks, chiefly onAuthCodeReceived, which either logs in with a
 * session or uses a bind token to route to phone binding. A static dialog shows an account-error
 * prompt when the activity is started with a "logout" extra.
 */
package com.torvilia.obm.mine.account.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager2;
import com.minebex.common.share.channel.ChannelFactory;
import com.minebex.common.share.event.ShareEvent;
import com.torvilia.obm.mine.MineConfig;
import com.torvilia.obm.mine.account.event.LoginFinishEvent;
import com.torvilia.obm.mine.account.model.LoginResult;
import com.torvilia.obm.mine.account.views.AgreementLinkSpan;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.TrackingConfig;
import com.valsaro.minebex.config.ConfigConstants;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.CommonUtil;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.StatusBarStyler;
import com.valsaro.beishop.bdbase.BeidianUtils;
import com.valsaro.beishop.bdbase.geyan.OneClickLoginConfig;
import com.valsaro.beishop.bdbase.geyan.OneKeyLogin;
import com.valsaro.beishop.mine.R;
import com.valsaro.beishop.mine.account.login.LoginHelper;
import com.valsaro.beishop.mine.account.login.LoginView;
import com.valsaro.beishop.mine.account.model.AuthCodeData;
import com.valsaro.beishop.mine.account.model.UpSmsCheck;
import com.valsaro.beishop.mine.account.model.UpstreamSMS;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@TrackingConfig(name = "登录页")
@Router(bundleName = "Mine", value = {"obm/user/login", "obm/user/login"})
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    private LinearLayout usePhoneLoginButton;
    private Button phoneLoginButton;
    private TextView weixinTextView;
    private LinearLayout weixinLayout;
    private TextView visitorTextView;
    /**
     * 用户协议富文本
     */
    private TextView richTextView;

    // Time of the last accepted WeChat click, used for the one-second debounce in onClick.
    private long lastClickTime;
    private LoginHelper loginHelper;
    // Token from WeChat authorization, kept so the one-tap bind path and its fallbacks can pass it
    // to quickLogin or startBindPhone later.
    private String bindToken;
    // Static so a new login page can dismiss a prompt left by an earlier instance; onDestroy uses
    // the owner activity to decide who clears it.
    private static AlertDialog errorDialog;
    private CheckBox privacyCheckBox;

    // 是否开启一键登录
    private boolean geyanEnabled;

    // initViews runs after setContentView because it looks up views; the SDK is initialised only
    // under the same flag that onDestroy checks before calling release, so init and release stay
    // paired.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.layout_activity_login);
        EventBus.getDefault().register(this);
        StatusBarStyler.setStatusBarColor(this, 0, false);
        initViews();
        loginHelper = new LoginHelper(this, "quick_access");
        geyanEnabled = OneClickLoginConfig.isOneClickLoginEnabled();
        if (geyanEnabled) {
            OneKeyLogin oneKeyLogin = OneKeyLogin.INSTANCE;
            oneKeyLogin.initSdk(this);
        }
    }

    private void initViews() {
        // Top padding equal to the status bar height keeps the content below the status bar, whose
        // colour is set to 0 just above.
        findViewById(R.id.rl_container).setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);

        phoneLoginButton = findViewById(R.id.btn_phone_with_bg);
        usePhoneLoginButton = findViewById(R.id.btn_use_phone_login);
        weixinTextView = findViewById(R.id.tv_weixin);
        weixinLayout = findViewById(R.id.ll_weixin);
        visitorTextView = findViewById(R.id.tv_to_visitor);
        richTextView = findViewById(R.id.tv_rich_text);
        privacyCheckBox = findViewById(R.id.cb_login_privacy);

        visitorTextView.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        usePhoneLoginButton.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);

        // 富文本
        setupRichText();

        // Any earlier prompt is dismissed before a new one is built, so only one is referenced at
        // a time; the finishing checks keep a dialog from being shown on an activity that is
        // closing. Both buttons and the dismiss listener reset the static field to null.
        if (getIntent().getBooleanExtra("logout", false)) {
            if (!BeidianUtils.isActivityFinishing(this)) {
                if(errorDialog != null){
                    errorDialog.dismiss();
                }
            }
            if (!BeidianUtils.isActivityFinishing(this)) {
                errorDialog = new AlertDialog.Builder(this).setCancelable(false).setTitle("提示")
                        .setMessage(R.string.error_account)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                errorDialog = null;
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                errorDialog = null;
                            }
                        }).show();
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        errorDialog = null;
                    }
                });
                // Recording the owner lets onDestroy tell whether this instance created the
                // dialog.
                errorDialog.setOwnerActivity(this);
            }
        }
        // With WeChat installed the secondary "use phone" entry is shown; otherwise the prominent
        // phone button is shown. onClick handles both the same way.
        if (BeidianUtils.isWeChatInstalled()) {
            usePhoneLoginButton.setVisibility(View.VISIBLE);
        } else {
            phoneLoginButton.setVisibility(View.VISIBLE);
        }

        // Only the value 0 hides the visitor entry; any other value, including the default 1,
        // shows it.
        if (MineConfig.getShowNoLoginEntry() == 0) {
            visitorTextView.setVisibility(View.GONE);
        } else {
            visitorTextView.setVisibility(View.VISIBLE);
        }
    }

    // The first 《…》 pair becomes the user agreement link and the last pair the privacy policy;
    // adding 1 makes each span include the closing bracket. For "同意《用户协议》和《隐私政策》" the spans are
    // [2,8) and [9,15). With a single pair, both links cover the same range. Spans are applied
    // only when a MineConfig exists; otherwise the layout text stays plain.
    private void setupRichText() {
        String text = richTextView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        int userAgreementStart = text.indexOf("《");
        int userAgreementEnd = text.indexOf("》") + 1;
        int privacyPolicyStart = text.lastIndexOf("《");
        int privacyPolicyEnd = text.lastIndexOf("》") + 1;
        MineConfig config = ConfigManager.getInstance().getConfig(MineConfig.class);
        if (config != null) {
            spannableString.setSpan(new AgreementLinkSpan(this, HBRouter.URL_SCHEME + "://hb/base/user_agreement", false)
                    , userAgreementStart, userAgreementEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AgreementLinkSpan(this, HBRouter.URL_SCHEME + "://hb/base/privacy_policy", true)
                    , privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    userAgreementStart, userAgreementEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            richTextView.setText(spannableString);
            // A transparent highlight hides the tap highlight, and LinkMovementMethod is needed
            // for the clickable spans to receive touches.
            richTextView.setHighlightColor(getResources().getColor(R.color.transparent));
            richTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads getIntent(), which super.onNewIntent sets to the new intent. A "visitor" extra
        // suppresses the dialog here but not in initViews.
        if (getIntent() != null && getIntent().getBooleanExtra("logout", false)
                && !getIntent().getBooleanExtra("visitor", false)) {
            if (!BeidianUtils.isActivityFinishing(this)) {
                if (errorDialog != null) {
                    errorDialog.dismiss();
                }
            }
            if (!BeidianUtils.isActivityFinishing(this)) {
                errorDialog = new AlertDialog.Builder(this).setCancelable(false).setTitle("提示")
                        .setMessage(R.string.error_account)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                errorDialog = null;
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                errorDialog = null;
                            }
                        }).show();
                errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        errorDialog = null;
                    }
                });
                errorDialog.setOwnerActivity(this);
            }
        }
    }

    // The caller's extras are reused so incoming parameters reach the bind page, with type 5, the
    // token and the title added. Request code 100 matches onActivityResult, which finishes this
    // page on RESULT_OK.
    private static void startBindPhone(Activity activity, String token) {
        Bundle extras;
        if (activity.getIntent() == null || activity.getIntent().getExtras() == null) {
            extras = new Bundle();
        } else {
            extras = activity.getIntent().getExtras();
        }
        extras.putInt("type", 5);
        extras.putString("token", token);
        extras.putString("title", "绑定手机号");

        Intent intent = new Intent();
        intent.setClass(activity, HBRouter.getActivityName(BeidianUtils.getRouterUrl("obm/user/phone_login")));
        intent.putExtras(extras);
        activity.startActivityForResult(intent, 100);
    }

    // Both phone buttons try one-tap login first and use the SMS page when it is unavailable.
    @Override
    public void onClick(View v) {
        if (v == phoneLoginButton || v == usePhoneLoginButton) {
            trackLoginEvent("使用手机号登陆");
            if (geyanEnabled && OneKeyLogin.INSTANCE.getPreLoginValid()) {
                startOneKeyLogin(false);
            } else {
                startPhoneLogin();
            }
        } else if (v == weixinLayout) {
            final long thisClickTime = System.currentTimeMillis();
            // Debounce: with lastClickTime at 10000, a click at 10600 is ignored (600 < 1000) and
            // a click at 11200 goes on. The timestamp is stored only after the privacy check
            // passes, so a rejected click does not start the window.
            if (thisClickTime - lastClickTime < 1000) {
                return;
            }
            if (!privacyCheckBox.isChecked()) {
                com.dovar.dtoast.c.a(this, "请先阅读并同意页面协议");
                return;
            }
            lastClickTime = thisClickTime;
            trackLoginEvent("微信一键登陆点击");
            ChannelFactory.create(2).prepare(this);
            // The flag is set on the helper after the WeChat channel is prepared; the result comes
            // back as a ShareEvent that onEventMainThread forwards to the same helper.
            loginHelper.waitingWeixinAuth = true;
        } else if (v == visitorTextView) {
            // A user with an existing session and a stored login type of 1 goes straight to the
            // invite page, and no visitor tracking event is sent.
            if (AccountManager.hasSession()
                    && PreferenceUtils.getInt2(this, "bd_login_type") == 1) {
                HBRouter.open(this, BeidianUtils.getRouterUrl("obm/user/invite"));
                return;
            }
            trackLoginEvent("登录页_游客入口_点击");
            HBRouter.open(this, HBRouter.URL_SCHEME + "://obm/mart/home");
        }
    }

    public void onEventMainThread(LoginFinishEvent event) {
        // 登录页关闭
        finish();
    }

    public void onEventMainThread(ShareEvent event) {
        loginHelper.onEventReceived(event);
    }

    @Override
    public void onDestroy() {
        // Only the instance that showed the dialog dismisses it, so a prompt shown by a newer
        // login page survives this page's destruction.
        if (errorDialog != null && errorDialog.getOwnerActivity() == this) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (geyanEnabled) {
            OneKeyLogin oneKeyLogin = OneKeyLogin.INSTANCE;
            oneKeyLogin.release(this);
        }
    }

    // This screen has no phone or code inputs, so these LoginView methods return null, and the
    // countdown, SMS and bind callbacks below do nothing.
    @Override
    public final String getPhone() {
        return null;
    }

    @Override
    public final String getCode() {
        return null;
    }

    @Override
    public final void updateCountdown(long secs) {
    }

    @Override
    public final void onCountdownFinished() {
    }

    @Override
    public final void onUpSmsChecked(UpSmsCheck data) {
    }

    @Override
    public final void onUpstreamSmsReceived(UpstreamSMS data) {
    }

    @Override
    public final void onBindSuccess(CommonData data) {
    }

    // A null result, or a successful result without data, is ignored. On success the uid is stored
    // encrypted and the session goes to LoginHelper.onLoginSuccess; on failure the server message
    // is shown as a toast.
    @Override
    public final void onLoginSuccess(LoginResult loginResult) {
        if (loginResult == null) {
            return;
        }
        if (loginResult.success) {
            LoginResult.LoginModel data = loginResult.data;
            if (data != null) {
                PreferenceUtils.putEncryptedString(this, "CURRENT_USER_ID", String.valueOf(data.uid));
                LoginHelper.onLoginSuccess(this, data.session, "", data.userLoginType);
            }
        } else {
            com.dovar.dtoast.c.a(this, loginResult.message);
        }
    }

    // Any request that returns RESULT_OK closes the page; both the phone login and bind screens
    // are started with request code 100.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    // A non-empty token means the WeChat account still needs a phone number, so one-tap bind runs
    // when available and the bind screen runs otherwise. Without a token, a non-empty session logs
    // in directly.
    @Override
    public final void onAuthCodeReceived(AuthCodeData loginAuthCodeData) {
        final int type = loginAuthCodeData.userLoginType;
        if (loginAuthCodeData != null) {
            if (!TextUtils.isEmpty(loginAuthCodeData.token)) {
                bindToken = loginAuthCodeData.token;
                if (geyanEnabled && OneKeyLogin.INSTANCE.getPreLoginValid()) {
                    startOneKeyLogin(true);
                } else {
                    startBindPhone(this, loginAuthCodeData.token);
                }
            } else if (!TextUtils.isEmpty(loginAuthCodeData.session)) {
                LoginHelper.onLoginSuccess(this, loginAuthCodeData.session, null, type);
            }
        }

        // When a uid is present it is stored encrypted and reported as a "login" event, whichever
        // branch above was taken.
        if (!TextUtils.isEmpty(loginAuthCodeData.mUid)) {
            String uid = loginAuthCodeData.mUid;
            PreferenceUtils.putEncryptedString(this, "CURRENT_USER_ID", uid);
            Map<String, Object> params = new HashMap<>();
            params.put("router", "obm/user/phone_login");
            params.put("uid", uid);
            params.put("log_type", "微信授权登录");
            AnalyseManager2.getTracker().onEventWithParams("login", params);
        }

        // Login types 2 and 3 close the page at once; for other types it stays open.
        if (loginAuthCodeData.userLoginType == 2 || loginAuthCodeData.userLoginType == 3) {
            finish();
        }
    }

    // LoginHelper's progress messages appear in the base activity's loading dialog, which
    // hideLoading dismisses.
    @Override
    public final void showMessage(String msg) {
        showLoadingDialog(msg);
    }

    @Override
    public final void hideLoading() {
        dismissLoadingDialog();
    }

    // The incoming extras are forwarded to the SMS login page, and request code 100 lets
    // onActivityResult close this page when that page succeeds.
    private void startPhoneLogin() {
        Intent intent = new Intent(this, LoginPhoneActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 100);
    }

    // The bind flag decides whether quickLogin receives bindToken and which page the fallbacks
    // open. The loading dialog is dismissed here only on failure or switch; on success LoginHelper
    // is left to end it through hideLoading.
    private void startOneKeyLogin(final boolean bind) {
        showLoadingDialog("正在登录");
        OneKeyLogin oneKeyLogin = OneKeyLogin.INSTANCE;
        oneKeyLogin.login(this, bind, new OneKeyLogin.LoginCallback() {
            @Override
            public void onSuccess2(String phone, String accessToken) {
                if (bind) {
                    loginHelper.quickLogin(phone, accessToken, bindToken);
                } else {
                    loginHelper.quickLogin(phone, accessToken, null);
                }
            }

            @Override
            public void onFailed2(int errCode) {
                dismissLoadingDialog();
                // Codes -20302 and -20301 only send a tracking event and leave the user here;
                // -20202 and 30005 fall back to SMS login or binding without a message; any other
                // code shows a toast first and then falls back.
                switch (errCode) {
                    case -20302:
                    case -20301:
                        if (bind) {
                            trackLoginEvent("一键绑定页_返回上级_点击");
                        } else {
                            trackLoginEvent("一键登录页_返回上级_点击");
                        }
                        break;
                    case -20202:
                    case 30005:
                        if (bind) {
                            startBindPhone(LoginActivity.this, bindToken);
                        } else {
                            startPhoneLogin();
                        }
                        break;
                    default: {
                        // 其他导致一键登录失败的异常
                        if (bind) {
                            com.dovar.dtoast.c.a(LoginActivity.this, "一键绑定失败，请使用手机验证码绑定");
                            startBindPhone(LoginActivity.this, bindToken);
                        } else {
                            com.dovar.dtoast.c.a(LoginActivity.this, "一键登录失败，请使用手机验证码登录");
                            startPhoneLogin();
                        }
                    }
                    break;
                }
            }

            @Override
            public void onSwitchClick() {
                dismissLoadingDialog();

                if (bind) {
                    startBindPhone(LoginActivity.this, bindToken);
                } else {
                    startPhoneLogin();
                }

            }
        });
    }

    // Each event is reported as a page start carrying this page's router path.
    private static void trackLoginEvent(String event) {
        Map<String, Object> map = new HashMap<>();
        map.put("router", "obm/user/login");
        AnalyseManager2.getTracker().onPageStartWithParams(event, map);
    }

    // Rebuilding the views applies a changed config to the visitor entry and the agreement links;
    // it also checks the logout extra again, so the error prompt can be shown again.
    public void onEventMainThread(ConfigConstants event) {
        initViews();
    }
}
